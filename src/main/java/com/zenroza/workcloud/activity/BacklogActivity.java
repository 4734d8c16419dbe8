/*
 * Shows the user's tasks on a swipeable month calendar and lists the tasks that start on the
 * selected day. On every onResume, onExtraInit requests all tasks, and fillBacklogData groups them
 * by start day into backlogBeans. The request's onFinish then gives the groups to the calendar
 * adapter and calls showBacklogForDate for the day held in CalendarUtils' static zYear/zMonth/zDay
 * fields, or for today when those are empty. Horizontal flings change monthOffset and rebuild the
 * calendar adapter. Tapping a day stores it in those static fields and filters the list.
 * currentScale, derived from the selected grid row, sets how far the header moves as
 * ScrollableLayout scrolls.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kayroc.scrollcalendarlib.custom.ScrollableLayout;
import com.kayroc.scrollcalendarlib.utils.CalendarUtils;
import com.kayroc.scrollcalendarlib.utils.SpecialCalendar;
import com.nineoldandroids.view.ViewHelper;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.BacklogAdapter;
import com.zenroza.workcloud.adapter.CalendarAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.BacklogBean;
import com.zenroza.workcloud.bean.FindTaskByUserIdBean;
import com.zenroza.workcloud.bean.FindTaskByUserIdData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.FindTaskByUserIdRequest;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 待办事项列表，按日历选中的日期显示待办
 */
public class BacklogActivity extends BaseActivity {
    private final String title = "待办事项";
    private GridView gridView;
    private RecyclerView recyclerView;

    /**
     * Positive values are later months and negative values earlier ones. The value is passed to
     * every CalendarAdapter and read by updateScale.
     */
    private int monthOffset = 0; // 与当前月的偏差量
    /**
     * Always 0 in this class. It is passed unchanged to each CalendarAdapter.
     */
    private static int weekOffset = 0;
    private CalendarAdapter calendarAdapter;
    private GestureDetector gestureDetector;
    private RelativeLayout headLayout;
    private ScrollableLayout scrollableLayout;
    /**
     * Factor for today's row, set once by computeInitialScale and used whenever monthOffset
     * returns to 0.
     */
    private float defaultScale;//首次计算的缩放倍数
    /**
     * Multiplier that onScroll applies to the scroll offset when it translates headLayout.
     */
    private float currentScale;
    /**
     * Factor of the last tapped day, restored by updateScale when the shown month matches the
     * stored selection.
     */
    private float savedScale;
    private FrameLayout noBacklogLayout;//暂无待办时显示的布局

    /**
     * Today's date as unpadded numbers, set in the constructor and never changed afterwards.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private String today = "";

    private TextView monthText;

    private BacklogAdapter backlogAdapter;

    /**
     * Holds one group per start day, in the order each day first appears in the server data.
     */
    private ArrayList<BacklogBean> backlogBeans;//按日期分组的待办数据集合
    private ArrayList<FindTaskByUserIdData> taskList;//要显示列表的待办数据集合

    /**
     * The "yyyy-M-d" pattern gives months and days without leading zeros, so the third day parses
     * to 3. This matches the unpadded strings compared in showBacklogForDate.
     */
    public BacklogActivity() {
        Date date = new Date();
        //通过SimpleDateFormat类取出年月日
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        today = format.format(date);
        year = Integer.parseInt(today.split("-")[0]);
        month = Integer.parseInt(today.split("-")[1]);
        day = Integer.parseInt(today.split("-")[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 新打开的日历选中今天
        CalendarUtils.zYear = CalendarUtils.zMonth = CalendarUtils.zDay = "";
        // The selection fields cleared just above are static and outlive this activity, so a
        // selection from an earlier visit would otherwise carry over.
        setContentView(R.layout.activity_backlog);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // Shows a right button labelled "新建". onRightButtonClick handles it by opening
        // NewBackLogActivity.
        showTitleWithText(title, true, "新建");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        noBacklogLayout = (FrameLayout) findViewById(R.id.no_backlog_layout);

        // Both lists must exist before initAdapter, because the list adapter holds taskList
        // directly.
        backlogBeans = new ArrayList<>();
        taskList = new ArrayList<>();

        initAdapter();//初始化已创建的待务数据适配

        computeInitialScale();// 首次计算缩放的倍数

        // Registers the RecyclerView as the scroll container that ScrollableLayout tracks.
        scrollableLayout.getHelper().setCurrentContainer(recyclerView);//监听日历的滑动实现效果
        gestureDetector = new GestureDetector(this, new FlingListener());
        calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset,
                weekOffset, year, month, day);
        updateScale();
        gridView.setAdapter(calendarAdapter);
        // monthText is filled only after calendarAdapter exists, because updateMonthText reads the
        // shown year and month from the adapter.
        monthText = (TextView) findViewById(R.id.tv_month);
        //更新标题
        updateMonthText(monthText);
    }


    /**
     * 在onResume中更新待办的每月数据显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Requests the data again each time the screen returns to the foreground, including the
        // first time it is shown.
        onExtraInit();
    }

    /**
     * 请求当前用户的待办数据
     */
    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(BacklogActivity.this);
        // The request carries only the user id. Grouping by day and filtering by date happen
        // locally.
        FindTaskByUserIdRequest request = new FindTaskByUserIdRequest(userId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<FindTaskByUserIdBean>() {
            @Override
            protected void onSuccess(FindTaskByUserIdBean bean) {
                ArrayList<FindTaskByUserIdData> backLogs = bean.getData();
                fillBacklogData(backLogs);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Same handling as on other screens: -4, -5 and -6 send the user to login, and -1
                // and 1 are logged. Code 2 is ignored silently here, and other codes are shown as
                // toasts.
                switch (meta.getCode()) {
                    case -5:
                    case -6:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        loginIntent.putExtra("jump_key", "token_error");
                        startActivity(loginIntent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                // Runs after success or error. On error, backlogBeans still holds its previous
                // groups (empty on first load), and the calendar and list are refreshed from them.
                super.onFinish();
                //更新日历
                calendarAdapter.setBacklogs(backlogBeans);
                calendarAdapter.notifyDataSetChanged();
                //选中相应的日期数据显示待办
                if (TextUtils.isEmpty(CalendarUtils.zYear)
                        && TextUtils.isEmpty(CalendarUtils.zMonth)
                        && TextUtils.isEmpty(CalendarUtils.zDay)) {
                    // With no tapped day, the list shows today's tasks from the constructor
                    // fields, whatever month is displayed.
                    showBacklogForDate(year, month, day);
                } else {
                    // These static strings come from the last tap and must be plain integers, or
                    // Integer.parseInt throws.
                    showBacklogForDate(Integer.parseInt(CalendarUtils.zYear),
                            Integer.parseInt(CalendarUtils.zMonth),
                            Integer.parseInt(CalendarUtils.zDay));
                }

            }
        });
        request.execute();
    }

    /**
     * 显示当前日期中的待办数据
     */
    private void showBacklogForDate(int year, int month, int day) {
        // Fields are compared as unpadded strings, so month 3 matches "3" but not "03". The loop
        // has no break, so if several groups share a day the last one wins. With no groups at all,
        // the empty view is shown.
        LogUtil.debug("year = " + year + "; month = " + month + "; day = " + day);

        // -1 marks that no group matches the requested day.
        int position = -1;
        for (int i = 0; i < backlogBeans.size(); i++) {
            BacklogBean bean = backlogBeans.get(i);
            LogUtil.debug("i = " + i + "getStartYear() = " + bean.getStartYear() + "; getStartMonth() = " +
                    bean.getStartMonth() + "; getStartDay() = " + bean.getStartDay());
            // addToBacklog strips leading zeros before storing, so a stored "03" is kept as "3"
            // and matches String.valueOf(3).
            if (bean.getStartYear().equals(String.valueOf(year))) {
                if (bean.getStartMonth().equals(String.valueOf(month))) {
                    if (bean.getStartDay().equals(String.valueOf(day))) {
                        position = i;
                    }
                }
            }
        }
        LogUtil.debug("position = " + position);
        if (position != -1) {
            BacklogBean b = backlogBeans.get(position);
            // taskList is the same instance the adapter and its click handler use, so it is
            // cleared and refilled in place.
            taskList.clear();
            taskList.addAll(b.getData());
            LogUtil.debug("mBacklogLists = " + taskList.toString());
            backlogAdapter.notifyDataSetChanged();
            //隐藏暂无数据的背景图
            noBacklogLayout.setVisibility(View.GONE);
            //控制列表显示
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // Clearing here keeps item positions from pointing at the previous day's tasks while
            // the list is hidden.
            taskList.clear();
            backlogAdapter.notifyDataSetChanged();
            //显示暂无数据的背景图
            noBacklogLayout.setVisibility(View.VISIBLE);
            //控制列表显示
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充待办数据
     *
     * @param backLogs 全部拿到的待办数据
     */
    private void fillBacklogData(ArrayList<FindTaskByUserIdData> backLogs) {
        // Groups tasks by start day. Each group's startTime holds formatted text, so the raw
        // start_time of the next task is formatted the same way before comparing. The first task
        // always opens a group. A later task is added to every group whose day matches, or opens
        // a new group if none does.
        backlogBeans.clear();
        // The list is cleared just above so that each reload rebuilds the groups instead of
        // appending duplicates.
        for (int i = 0; i < backLogs.size(); i++) {
            // A fresh bean is made on every pass but is used only when the task opens a new group.
            BacklogBean bean = new BacklogBean();

            FindTaskByUserIdData data = backLogs.get(i);
            String time = data.getStart_time();
            if (i == 0) {
                addToBacklog(false, bean, data, time);
            } else {
                boolean isBebeen = false;
                for (int j = 0; j < backlogBeans.size(); j++) {
                    // The raw time is formatted again against each group, because stored group
                    // times are already in FORMAT_CN_DATE form.
                    if (backlogBeans.get(j).getStartTime().equals(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, time))) {
                        addToBacklog(true, backlogBeans.get(j), data, time);
                        isBebeen = true;
                    }
                }
                if (!isBebeen) {
                    addToBacklog(false, bean, data, time);
                }
            }

        }
        LogUtil.debug("待办事项 数据集合 mData = " + backlogBeans.toString());
    }

    /**
     * 添加到list集合里
     */
    private void addToBacklog(boolean isBebeen, BacklogBean bean, FindTaskByUserIdData data, String time) {
        //格式化日期
        String formaStr = DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, time);
        //填充该时间
        bean.setStartTime(formaStr);
        // Overwrites the task's own start and end times with formatted text, so the detail screen
        // receives the formatted values.
        data.setStart_time(formaStr);
        //操作end_time
        String timeEnd = data.getEnd_time();
        data.setEnd_time(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, timeEnd));

        //截取年月日，去掉月、日前面的0
        String year = formaStr.substring(0, 4);
        // Assumes the formatted text has the year at positions 0–3, the month at 5–6 and the day
        // at 8–9. Shorter text throws StringIndexOutOfBoundsException.
        bean.setStartYear(year);
        String m = formaStr.substring(5, 7);
        // Drops a single leading zero: "07" becomes "7" and "12" stays "12". The day below is
        // handled the same way, so "05" becomes "5".
        if (m.charAt(0) == '0') {
            m = m.substring(1, 2);
        }
        bean.setStartMonth(m);
        String d = formaStr.substring(8, 10);
        if (d.charAt(0) == '0') {
            d = d.substring(1, 2);
        }
        bean.setStartDay(d);
        //添加到data
        bean.getData().add(data);
        // When isBebeen is true, the bean is an existing group already in the list, so only the
        // task is appended to it.
        if (!isBebeen) {
            //添加到集合
            backlogBeans.add(bean);
        }

    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // A tap opens BacklogDetailsActivity with the task at that position in taskList, sent as a
        // Serializable extra.
        backlogAdapter = new BacklogAdapter(taskList, new OnItemClickListener<BacklogAdapter.BacklogViewHolder>() {
            @Override
            public void onItemClick(BacklogAdapter.BacklogViewHolder vh, int position) {
                Intent intent = new Intent(getApplicationContext(), BacklogDetailsActivity.class);
                intent.putExtra("backlog_info", (Serializable) taskList.get(position));
                startActivity(intent);
            }
        });

        //设置recyclerview
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(backlogAdapter);
    }

    /**
     * 刷新日历，更新缩放倍数
     */
    private void updateScale() {
        // The current month starts from today's row factor. Any other month uses 1, which moves
        // the header by the full scroll distance.
        if (monthOffset == 0) {
            currentScale = defaultScale;
        } else {
            currentScale = 1f;
        }
        // Restores the tapped day's factor when the shown month number matches the stored one. For
        // example, month 5 with offset 1 gives "6", which is compared with zMonth.
        if (("" + (monthOffset + month)).equals(CalendarUtils.zMonth)) {
            currentScale = savedScale;
        }
    }

    /**
     * 滑动时，月份切换，更新日历，更新标题
     */
    private void refreshCalendar() {
        // The scale is updated first. A new adapter is then built for the new offset, with the
        // existing groups attached when there are any.
        updateScale();
        calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset,
                weekOffset, year, month, day);
        if (backlogBeans != null && backlogBeans.size() != 0) {
            calendarAdapter.setBacklogs(backlogBeans);
        }
        gridView.setAdapter(calendarAdapter);
        updateMonthText(monthText);
    }

    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A horizontal movement of more than 120 pixels counts as a swipe: right to left shows
            // the next month, left to right the previous one. Shorter flings return false and are
            // not consumed.
            if (e1.getX() - e2.getX() > 120) { // 向左滑动
                monthOffset++;
                refreshCalendar();
                return true;
            } else if (e1.getX() - e2.getX() < -120) { // 向右滑动
                monthOffset--;
                refreshCalendar();
                return true;
            }
            return false;
        }
    }

    public void updateMonthText(TextView tv) {
        // Builds the title as year + "年" + month + "月" + a tab, using the month the adapter
        // currently shows.
        StringBuffer sb = new StringBuffer();
        sb.append(calendarAdapter.getShowYear()).append("年").append(
                calendarAdapter.getShowMonth()).append("月").append("\t");

        tv.setText(sb);
    }


    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        startActivity(new Intent(this, NewBackLogActivity.class));
    }

    /**
     * 必须执行的数据，比如对组件点击事件的绑定
     */
    @Override
    public void initData() {
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The header moves by scroll offset × currentScale. For example, 100 px at 0.6
                // moves it 60 px, and a factor of 0 keeps it still.
                ViewHelper.setTranslationY(headLayout, (float) currentY * currentScale);
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the grid goes to the fling detector, and its return value tells
                // the grid whether the event was consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int firstPosition = calendarAdapter.getFirstDayPosition();
                int lastPosition = calendarAdapter.getLastDayPosition();
                // Sets a first value for any tap using the six-row formula. Position 15 is in row
                // 2, giving (5 - 2) × 0.2 = 0.6.
                currentScale = (float) ((5 - position / 7) * 0.2);
                //只处理本月范围内的日期
                if (firstPosition <= position + 7 && position <= lastPosition - 7) {
                    String scheduleDay = calendarAdapter.getDayAt(position); // 选中日期
                    // The text before the first dot of the cell is used as the day number.
                    String[] sp = scheduleDay.split("\\.");
                    String scheduleDayEdit = sp[0];

                    String scheduleYear = calendarAdapter.getShowYear();
                    String scheduleMonth = calendarAdapter.getShowMonth();

                    // The selection is stored in static fields so that later reloads in onFinish
                    // and updateScale can find it.
                    CalendarUtils.zYear = scheduleYear;
                    CalendarUtils.zMonth = scheduleMonth;
                    CalendarUtils.zDay = scheduleDayEdit;
                    // computeInitialScale assigns exactly 0.2f for a six-row month or 0.25f for a
                    // five-row month, so the exact compare matches the literal. The scale is (rows
                    // - 1 - row) x scale. In a six-row grid, a tap in row 2 gives (5 - 2) x 0.2
                    // = 0.6, and a tap in the last row gives 0.
                    if (CalendarUtils.scale == 0.2f) {//6排日历
                        currentScale = (5 - position / 7) * CalendarUtils.scale;
                    } else {//5排日历
                        currentScale = (4 - position / 7) * CalendarUtils.scale;
                    }

                    // Kept so that updateScale can restore this factor after the user swipes away
                    // and comes back to the month.
                    savedScale = currentScale;
                    calendarAdapter.notifyDataSetChanged();
                    LogUtil.debug("点击了" + scheduleYear + "-" + scheduleMonth + "-" + scheduleDayEdit);
                    //刷新待办列表信息
                    showBacklogForDate(Integer.parseInt(scheduleYear),
                            Integer.parseInt(scheduleMonth),
                            Integer.parseInt(scheduleDayEdit));
                }
            }
        });
    }

    /**
     * 根据某月最大行确定网格大小
     *
     * @see GridView
     */
    private void computeInitialScale() {
        // 需要展示的日历
        int year = this.year;
        int month = this.month;

        // Finds today's row in the grid to derive defaultScale, and sets the row step scale for the
        // rest of the screen.
        SpecialCalendar cc = new SpecialCalendar();
        // 展示日历的大小
        int dayNumber = cc.getDaysOfMonth(cc.isLeapYear(year), month);
        // 展示日历之前的空格
        int empty = cc.getWeekdayOfMonth(year, month);

        // Example: with 3 leading blanks, 31 days and today the 10th, dayNumber = 34 and index = 2
        // + 10 = 12, which is row 1. Since 34 <= 35 the grid has five rows, so scale = 0.25 and
        // defaultScale = (4 - 1) x 0.25 = 0.75.
        int selectInitialDate = day;
        int index;
        // When getWeekdayOfMonth returns 7, the month is treated as having no leading blanks. For
        // example, today the 10th gives index 9, which is row 1.
        if (empty != 7) {
            dayNumber += empty;
            empty--;
            index = empty + selectInitialDate;
        } else {
            index = selectInitialDate - 1;
        }
        if (dayNumber <= 35) {
            CalendarUtils.scale = 0.25f;
            defaultScale = (4 - index / 7) * CalendarUtils.scale;
        } else {
            CalendarUtils.scale = 0.2f;
            defaultScale = (5 - index / 7) * CalendarUtils.scale;
        }
        // Header movement starts at today's row factor until a day is tapped or the month changes.
        currentScale = defaultScale;
    }
}
