/*
 * Three-wheel picker built on WheelPicker for choosing a year, a month and an approval status. The
 * constructor fills fixed label lists, and makeCenterView builds one equal-width wheel per list,
 * each starting at its stored index. Scrolling a wheel updates that index. On submit the indices
 * are converted: year and month lose their trailing unit character, the status label maps to a
 * code string, and all three go to OnSelectedListener.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.zenroza.workcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 自定义选择器
 * 显示年、月和状态
 */

public class YearMonthStatusPicker extends WheelPicker {

    /**
     * Indexes into the three lists. They start at 0 and are set by setSelectedValues before the
     * view is built, and by wheel scrolling after that.
     */
    private int yearIndex, monthIndex, statusIndex;
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> statuses = new ArrayList<>();
    private OnWheelChangeListener callback;
    private OnSelectedListener listener;

    public YearMonthStatusPicker(Activity activity) {
        super(activity);
        // Only the year is read from the current calendar, to centre the year list around it.
        int thisYear = ((Calendar) Calendar.getInstance().clone()).get(Calendar.YEAR);
        addYears(thisYear);
        addMonths();
        addStatuses();
    }

    /**
     * The wheels read yearIndex, monthIndex and statusIndex only here. setSelectedValues must
     * therefore run before this view is built to change the initial positions.
     */
    @NonNull
    @Override
    protected View makeCenterView() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        WheelView yearWheel = createWheelView();
        WheelView monthWheel = createWheelView();
        WheelView statusWheel = createWheelView();
        yearWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        statusWheel.setTextSize(textSize);
        // 使用weight属性平分宽度
        yearWheel.setUseWeight(true);
        monthWheel.setUseWeight(true);
        statusWheel.setUseWeight(true);

        yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        yearWheel.setItems(years, yearIndex);
        yearWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Storing the index here is what onSubmit and the getters later read.
                yearIndex = index;
                if (callback != null) {
                    callback.onYearSelected(index, getSelectedYear());
                }
            }
        });
        content.addView(yearWheel);

        monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        monthWheel.setItems(months, monthIndex);
        monthWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                monthIndex = index;
                if (callback != null) {
                    callback.onMonthSelected(index, getSelectedMonth());
                }
            }
        });
        content.addView(monthWheel);

        statusWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        statusWheel.setItems(statuses, statusIndex);
        statusWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                statusIndex = index;
                if (callback != null) {
                    callback.onStatusSelected(index, getSelectedStatus());
                }
            }
        });
        content.addView(statusWheel);
        return content;
    }

    /**
     * Five entries, oldest first. For current year Y they are Y-3 through Y+1, so Y sits at index
     * 3, while yearIndex still defaults to 0, which is Y-3.
     */
    private void addYears(int thisYear) {
        years.add((thisYear - 3) + "年");
        years.add((thisYear - 2) + "年");
        years.add((thisYear - 1) + "年");
        years.add(thisYear + "年");
        years.add((thisYear + 1) + "年");
    }

    private void addMonths() {
        months.add("1月");
        months.add("2月");
        months.add("3月");
        months.add("4月");
        months.add("5月");
        months.add("6月");
        months.add("7月");
        months.add("8月");
        months.add("9月");
        months.add("10月");
        months.add("11月");
        months.add("12月");
    }

    /**
     * Order and exact text matter: getSelectedStatus maps these labels, and index 0, 全部状态, is the
     * default.
     */
    private void addStatuses() {
        statuses.add("全部状态");
        statuses.add("被驳回");
        statuses.add("待审核");
        statuses.add("已通过");
    }

    /**
     * Runs the base submit first, then reports the three converted values; status is null when
     * 全部状态 is selected.
     */
    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (listener != null) {
            listener.onSelected(getSelectedYear(), getSelectedMonth(), getSelectedStatus());
        }
    }

    /**
     * 选中回调,主体为String类型
     *
     */
    public interface OnSelectedListener {
        /**
         * 监听处理
         *
         * @param year  年
         * @param month 月
         * @param status 状态
         */
        void onSelected(String year, String month, String status);
    }

    /**
     * 滚动回调，主体为int类型
     */
    public interface OnWheelChangeListener {
        /**
         * The int is the wheel index, not the value: picking 3月 passes 2 and "3".
         */
        void onYearSelected(int year, String selectedYear);

        void onMonthSelected(int month, String selectedMonth);

        void onStatusSelected(int status, String selectedStatus);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the last character, the 年 suffix added in addYears, leaving only the digits.
     */
    public String getSelectedYear() {
        String year = years.get(yearIndex);
        year = year.substring(0, year.length() - 1);
        return year;
    }

    /**
     * Same trimming for months: "10月" becomes "10", and "3月" gives "3" with no zero padding.
     */
    public String getSelectedMonth() {
        String month = months.get(monthIndex);
        month = month.substring(0, month.length() - 1);
        return month;
    }

    /**
     * Maps labels to code strings: 被驳回 gives "-2", 待审核 gives "-1", 已通过 gives "0", and 全部状态 gives
     * null.
     */
    public String getSelectedStatus() {
        String statuString = statuses.get(statusIndex);

        String returnString = null;
        switch (statuString) {
            case "全部状态":
                returnString = null;
                break;
            case "被驳回":
                returnString = "-2";
                break;
            case "待审核":
                returnString = "-1";

                break;
            case "已通过":
                returnString = "0";

                break;
        }
        return returnString;
    }

    /**
     * 默认选中的项
     *
     * @param year  2016
     * @param month 6
     * @param statuString 待审核
     */
    public void setSelectedValues(String year, String month, String statuString) {
        // Appends the same suffixes used in the lists, so year and month must be bare numbers such
        // as "6"; a padded "06" matches nothing and falls back to 1月. The status is passed as its
        // label.
        yearIndex = findIndex(years, year + "年");
        monthIndex = findIndex(months, month + "月");
        statusIndex = findIndex(statuses, statuString);

        LogUtil.debug("selectedYearIndex = " + yearIndex + "; selectedMonthIndex = " + monthIndex + "; selectedStatusIndex = "
                + statusIndex);
    }

    /**
     * indexOf returns -1 for a missing item; clamping to 0 keeps the later list.get calls in
     * range.
     */
    private int findIndex(ArrayList<String> list, String str) {
        int index = list.indexOf(str);
        if (index < 0) {
            index = 0;
        }
        return index;
    }

}
