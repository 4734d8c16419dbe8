/*
 * Shows a one-wheel picker over a fixed list of four grade strings and reports the choice through
 * two optional callbacks. The constructor fills the list, makeCenterView builds a single weighted
 * wheel over it starting at selectedIndex, and each wheel move writes the new position back into
 * selectedIndex. On submit the grade at that index goes to the GradeListener, while
 * setSelectedGrade sets the index by value and falls back to the first entry.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;

public class GradePicker extends WheelPicker {
    private ArrayList<String> grades =new ArrayList<>();
    /**
     * Position in grades shared by the wheel callback, getSelectedGrade and setSelectedGrade; it
     * starts at 0, so before any move the first grade is reported.
     */
    private int selectedIndex;
    private GradeListener gradeListener;
    private GradeIndexListener  indexListener;

    public interface GradeIndexListener {
        public void onGradeIndexChanged(int index, String grade);
    }

    public interface GradeListener {
        public void onGradeSelected( String grade);
    }

    public GradePicker(Activity activity) {
        super(activity);
        // Grades must be filled before the view is built, because the wheel is given the list in
        // makeCenterView().
        initGrades();
    }



    @NonNull
    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView wheelView = this.createWheelView();
        wheelView.setTextSize(this.textSize);
        wheelView.setUseWeight(true);

        // Width 0 with weight 1 makes the wheel take the full width of the horizontal layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheelView.setLayoutParams(params);
        // The wheel starts at whatever selectedIndex holds when the view is built, so
        // setSelectedGrade changes the starting position only if called before then.
        wheelView.setItems(grades, selectedIndex);
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Stored before the index listener runs, so getSelectedGrade inside the callback
                // returns the grade at the new index.
                selectedIndex = index;
                if (indexListener != null) {
                    indexListener.onGradeIndexChanged(index, getSelectedGrade());
                }
            }
        });
        layout.addView(wheelView);
        return layout;
    }

    private void initGrades() {
        grades.add("a'");
        grades.add("a''");
        grades.add("不良");
        grades.add("等外");
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        // Called after super.onSubmit(); nothing happens when no listener is set.
        if (gradeListener != null) {
            this.gradeListener.onGradeSelected(this.getSelectedGrade());
        }
    }

    public void setOnGradeSelectedListener(GradeListener fileListener) {
        this.gradeListener = fileListener;
    }



    /**
     * The index only comes from the wheel or from indexOfGrade, both within the list's range, so
     * this get stays in bounds.
     */
    public String getSelectedGrade() {
        return grades.get(selectedIndex);
    }

    public void setSelectedGrade(String grade) {
        selectedIndex=indexOfGrade(grades, grade);
    }

    // 未找到时默认选中第一项
    private int indexOfGrade(ArrayList<String> list, String grade) {
        int index = list.indexOf(grade);
        return index < 0 ? 0 : index;
    }

}
