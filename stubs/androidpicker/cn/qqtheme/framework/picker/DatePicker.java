/*
 * Stand-in for AndroidPicker's DatePicker: year, month and day wheels (or year and month) bounded by
 * a start and an end date. Items are zero-padded as the library gives them: "2026", "03", "07".
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    private final int mode;
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    // -1 until setSelectedItem is called; the range start is selected then.
    private int selectedYear = -1, selectedMonth = -1, selectedDay = -1;
    private final ArrayList<String> years = new ArrayList<>();
    private final ArrayList<String> months = new ArrayList<>();
    private final ArrayList<String> days = new ArrayList<>();
    private int yearIndex, monthIndex, dayIndex;
    private boolean resetWhileWheel = true;
    private WheelView monthView, dayView;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    /**
     * When true, turning the year wheel goes back to the first month and day, and turning the month
     * wheel to the first day; when false, the month and day stay where they were if still in range.
     */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return years.get(yearIndex);
    }

    public String getSelectedMonth() {
        return months.get(monthIndex);
    }

    public String getSelectedDay() {
        return days.get(dayIndex);
    }

    @Override
    protected View makeCenterView() {
        years.clear();
        for (int year = startYear; year <= endYear; year++) {
            years.add(String.valueOf(year));
        }
        yearIndex = Math.max(0, years.indexOf(String.valueOf(selectedYear)));
        fillMonths();
        monthIndex = Math.max(0, months.indexOf(fillZero(selectedMonth)));
        fillDays();
        dayIndex = Math.max(0, days.indexOf(fillZero(selectedDay)));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        WheelView yearView = createWheelView();
        yearView.setItems(years, yearIndex);
        yearView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                yearIndex = index;
                changeMonths();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(index, years.get(index));
                }
            }
        });
        layout.addView(yearView);

        monthView = createWheelView();
        monthView.setItems(months, monthIndex);
        monthView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                monthIndex = index;
                changeDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(index, months.get(index));
                }
            }
        });
        layout.addView(monthView);

        if (mode == YEAR_MONTH_DAY) {
            dayView = createWheelView();
            dayView.setItems(days, dayIndex);
            dayView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    dayIndex = index;
                    if (onWheelListener != null) {
                        onWheelListener.onDayWheeled(index, days.get(index));
                    }
                }
            });
            layout.addView(dayView);
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(),
                    getSelectedMonth(), getSelectedDay());
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(getSelectedYear(),
                    getSelectedMonth());
        }
    }

    private void changeMonths() {
        String oldMonth = months.get(monthIndex);
        fillMonths();
        monthIndex = resetWhileWheel ? 0 : keptIndex(months, oldMonth, monthIndex);
        monthView.setItems(months, monthIndex);
        changeDays();
    }

    private void changeDays() {
        String oldDay = days.get(dayIndex);
        fillDays();
        dayIndex = resetWhileWheel ? 0 : keptIndex(days, oldDay, dayIndex);
        if (dayView != null) {
            dayView.setItems(days, dayIndex);
        }
    }

    // The same item if the new list has it, else the old position kept inside the list.
    private int keptIndex(ArrayList<String> list, String oldItem, int oldIndex) {
        int index = list.indexOf(oldItem);
        return index >= 0 ? index : Math.min(oldIndex, list.size() - 1);
    }

    private void fillMonths() {
        int year = Integer.parseInt(years.get(yearIndex));
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        months.clear();
        for (int month = first; month <= last; month++) {
            months.add(fillZero(month));
        }
    }

    private void fillDays() {
        int year = Integer.parseInt(years.get(yearIndex));
        int month = Integer.parseInt(months.get(monthIndex));
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        days.clear();
        for (int day = first; day <= last; day++) {
            days.add(fillZero(day));
        }
    }

    private static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
