package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kayroc.scrollcalendarlib.utils.CalendarUtils;
import com.kayroc.scrollcalendarlib.utils.SpecialCalendar;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.BacklogBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 待办日历的月视图适配器
 * <p>
 * One month in a grid of seven columns whose weeks start on Sunday. The cells before the 1st and
 * after the last day show the days of the months around it in grey. The grid has five rows, or six
 * when the month needs them, the same count BacklogActivity.computeInitialScale works out.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * The first and last day positions are reported one row further on, as if a row of weekday
     * names came before the grid. BacklogActivity's tap check (first <= position + 7 && position
     * <= last - 7) takes this row off again, so it accepts exactly the days of the shown month.
     */
    private static final int HEAD_ROW = 7;

    private Context context;
    private Resources resources;
    private SpecialCalendar specialCalendar = new SpecialCalendar();

    private int todayYear;
    private int todayMonth;
    private int todayDay;

    private int showYear;
    private int showMonth;
    private int leadingDays;//1号前的空格数
    private int daysOfMonth;
    private int daysOfLastMonth;
    private int cellCount;

    private ArrayList<BacklogBean> backlogs = new ArrayList<>();

    /**
     * @param monthOffset months from the given month to the one shown; -1 shows the month before
     * @param weekOffset  weeks moved on from the given day before its month is taken
     * @param year        today's year, like 2024
     * @param month       today's month, 1 to 12
     * @param day         today's day of the month
     */
    public CalendarAdapter(Context context, Resources resources, int monthOffset, int weekOffset,
                           int year, int month, int day) {
        this.context = context;
        this.resources = resources;
        todayYear = year;
        todayMonth = month;
        todayDay = day;

        Calendar shown = new GregorianCalendar(year, month - 1, day);
        shown.add(Calendar.MONTH, monthOffset);
        shown.add(Calendar.DAY_OF_MONTH, weekOffset * 7);
        showYear = shown.get(Calendar.YEAR);
        showMonth = shown.get(Calendar.MONTH) + 1;

        leadingDays = specialCalendar.getWeekdayOfMonth(showYear, showMonth);
        if (leadingDays == 7) {
            leadingDays = 0;
        }
        daysOfMonth = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(showYear), showMonth);
        if (showMonth == 1) {
            daysOfLastMonth = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(showYear - 1), 12);
        } else {
            daysOfLastMonth = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(showYear), showMonth - 1);
        }
        // Up to 35 cells fit in five rows. The row step the day taps use follows the rows shown.
        if (leadingDays + daysOfMonth <= 35) {
            cellCount = 35;
            CalendarUtils.scale = 0.25f;
        } else {
            cellCount = 42;
            CalendarUtils.scale = 0.2f;
        }
    }

    /**
     * The list is kept, not copied. Days whose year, month and day match a group's unpadded start
     * fields get the backlog mark.
     */
    public void setBacklogs(ArrayList<BacklogBean> backlogs) {
        if (backlogs == null) {
            this.backlogs = new ArrayList<>();
        } else {
            this.backlogs = backlogs;
        }
    }

    /**
     * @return the shown year, like "2024"
     */
    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /**
     * @return the shown month without a leading zero, "3" for March
     */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /**
     * @return the position of the shown month's 1st, plus one row (see HEAD_ROW)
     */
    public int getFirstDayPosition() {
        return leadingDays + HEAD_ROW;
    }

    /**
     * @return the position of the shown month's last day, plus one row (see HEAD_ROW)
     */
    public int getLastDayPosition() {
        return leadingDays + daysOfMonth - 1 + HEAD_ROW;
    }

    /**
     * @return the date in the cell as "day.month.year", unpadded: "7.3.2024". For the cells of
     * the months around, the month and year are theirs.
     */
    public String getDayAt(int position) {
        int[] date = getDate(position);
        return date[2] + "." + date[1] + "." + date[0];
    }

    /**
     * @return year, month (1 to 12) and day of the cell
     */
    private int[] getDate(int position) {
        int index = position - leadingDays;
        int year = showYear;
        int month = showMonth;
        int day;
        if (index < 0) {
            day = daysOfLastMonth + index + 1;
            month--;
            if (month == 0) {
                month = 12;
                year--;
            }
        } else if (index >= daysOfMonth) {
            day = index - daysOfMonth + 1;
            month++;
            if (month == 13) {
                month = 1;
                year++;
            }
        } else {
            day = index + 1;
        }
        return new int[]{year, month, day};
    }

    private boolean isInShownMonth(int position) {
        return position >= leadingDays && position < leadingDays + daysOfMonth;
    }

    /**
     * The day last tapped, kept in CalendarUtils by BacklogActivity; today while none was tapped.
     */
    private boolean isSelected(int year, int month, int day) {
        if (TextUtils.isEmpty(CalendarUtils.zYear) || TextUtils.isEmpty(CalendarUtils.zMonth)
                || TextUtils.isEmpty(CalendarUtils.zDay)) {
            return year == todayYear && month == todayMonth && day == todayDay;
        }
        return String.valueOf(year).equals(CalendarUtils.zYear)
                && String.valueOf(month).equals(CalendarUtils.zMonth)
                && String.valueOf(day).equals(CalendarUtils.zDay);
    }

    private boolean hasBacklog(int year, int month, int day) {
        for (int i = 0; i < backlogs.size(); i++) {
            BacklogBean bean = backlogs.get(i);
            if (String.valueOf(year).equals(bean.getStartYear())
                    && String.valueOf(month).equals(bean.getStartMonth())
                    && String.valueOf(day).equals(bean.getStartDay())
                    && bean.getData() != null && bean.getData().size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        return getDayAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled cells keep their holder in the tag, and every look is set again on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false);
            holder = new DayHolder();
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.backlogMark = convertView.findViewById(R.id.backlog_mark);
            convertView.setTag(holder);
        } else {
            holder = (DayHolder) convertView.getTag();
        }

        int[] date = getDate(position);
        holder.dayText.setText(String.valueOf(date[2]));

        if (!isInShownMonth(position)) {
            // 非本月的日期
            holder.dayText.setTextColor(resources.getColor(R.color.color_a2a3a9));
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.backlogMark.setVisibility(View.INVISIBLE);
            return convertView;
        }

        boolean selected = isSelected(date[0], date[1], date[2]);
        boolean isToday = date[0] == todayYear && date[1] == todayMonth && date[2] == todayDay;
        if (selected) {
            // 选中的日期
            holder.dayText.setTextColor(resources.getColor(R.color.white));
            convertView.setBackgroundColor(resources.getColor(R.color.theme_color));
        } else if (isToday) {
            // 当天
            holder.dayText.setTextColor(resources.getColor(R.color.theme_color));
            convertView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.dayText.setTextColor(resources.getColor(R.color.text_color));
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // 有待办的日期加标记
        if (hasBacklog(date[0], date[1], date[2])) {
            holder.backlogMark.setVisibility(View.VISIBLE);
            holder.backlogMark.setBackgroundColor(resources.getColor(
                    selected ? R.color.white : R.color.theme_color));
        } else {
            holder.backlogMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class DayHolder {
        TextView dayText;
        View backlogMark;
    }
}
