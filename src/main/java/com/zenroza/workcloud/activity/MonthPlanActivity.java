/*
 * Shows one user's month plans for a chosen year and month: a horizontal picker of twelve months,
 * two year arrows, a task list, plan and finish weight labels, and a progress ring. Year and month
 * start at the device's current date. loadMonths rebuilds the picker for displayedYear and sets
 * selectedMonth. onExtraInit then requests tasks for that year and month and refills monthTasks,
 * the labels and the ring. initViews, a picker tap and each year arrow all end in onExtraInit, so
 * every change of year or month reloads the data, and tapping a task opens
 * MonthPlanDetailsActivity with its id.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.MonthAdapter;
import com.zenroza.workcloud.adapter.PlanAdapter;
import com.zenroza.workcloud.request.GetMonthTaskByMonthRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskByMonthBean;
import com.zenroza.workcloud.bean.GetMonthTaskByMonthInfo;
import com.zenroza.workcloud.bean.MonthBean;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.view.CircleScaleView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 月计划Activity
 */
public class MonthPlanActivity extends BaseActivity implements View.OnClickListener {
    private final String title = "月计划";
    private RecyclerView monthSelector;
    private LRecyclerView planRecycler;
    private MonthAdapter monthPickerAdapter;
    private ArrayList<MonthBean> months;
    private PlanAdapter planAdapter;
    private ArrayList<GetMonthTaskByMonthInfo> monthTasks;
    private FrameLayout yearUp;
    private FrameLayout yearDown;
    private TextView showYear;
    /**
     * Fixed when the instance is built, so they always hold the year and month at which the
     * activity was created, even if it stays open across a month boundary.
     */
    private final int currentYear, currentMonth;
    /**
     * displayedYear is the year shown and requested. selectedMonth runs 1 to 12 and is the month
     * sent with every task request.
     */
    private int displayedYear, selectedMonth;
    private TextView planWeight, finishWeight;
    private CircleScaleView circleView;

    {
        // Calendar.MONTH counts from zero, so the +1 below makes January 1 and December 12, which
        // is the numbering the month picker and the request use.
        Calendar instance = Calendar.getInstance();
        Calendar calendar = (Calendar) instance.clone();
        displayedYear = currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        selectedMonth = currentMonth;
        LogUtil.debug("currentMonth = " + currentMonth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_plan);
        // Paired with the removal in onDestroy so the registry only holds live instances.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "新建");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        planRecycler = findViewById(R.id.recyclerview);
        monthSelector = findViewById(R.id.month_recycler);
        yearUp = findViewById(R.id.year_up);
        yearDown = findViewById(R.id.year_down);
        showYear = findViewById(R.id.show_year);
        planWeight = findViewById(R.id.plan_weight);
        finishWeight = findViewById(R.id.finish_weight);
        circleView = findViewById(R.id.circle_view);
        // Both weight labels share this font loaded from the app assets.
        Typeface time = Typeface.createFromAsset(getAssets(),
                "Undertaker.otf");
        planWeight.setTypeface(time);
        finishWeight.setTypeface(time);
        showYear.setText(String.valueOf(displayedYear));
        yearUp.setEnabled(true);
        yearDown.setEnabled(true);
        // Both lists must exist before initAdapters, because the adapters are built around these
        // same list objects and later clear/addAll calls rely on that.
        monthTasks = new ArrayList<>();
        months = new ArrayList<>();
        // Must come before loadMonths, which calls notifyDataSetChanged on monthPickerAdapter and
        // would fail if it were still null.
        initAdapters();
        // Builds the picker for the current year with the current month checked, and onExtraInit
        // then loads that month's tasks.
        loadMonths(currentMonth);
        onExtraInit();
    }

    /**
     * @param currentMonth 当前月份
     * @note 装载月份数据, 设置当前月份
     */
    private void loadMonths(int currentMonth) {
        // Rebuilds all twelve entries in descending order, so position 0 is December and position
        // 11 is January; for example position 3 holds month 9. Exactly one entry is checked when
        // currentMonth is between 1 and 12. For any other value none is checked and selectedMonth
        // keeps its old value.
        months.clear();
        for (int month = 12; month >= 1; month--) {
            MonthBean monthBean = new MonthBean();
            monthBean.setYear(String.valueOf(displayedYear));
            monthBean.setMonth(String.valueOf(month));
            if (month == currentMonth) {
                monthBean.setCheck(true);
                selectedMonth = month;
            }
            else {
                monthBean.setCheck(false);
            }
            months.add(monthBean);
        }
        monthPickerAdapter.notifyDataSetChanged();
    }

    /**
     * @note 初始化adapter
     */
    private void initAdapters() {
        // A tapped row passes its task id under the key "month_Plan_id", which
        // MonthPlanDetailsActivity reads back with the same key.
        planAdapter = new PlanAdapter(monthTasks, new OnItemClickListener<PlanAdapter.
                PlanViewHolder>() {
            @Override
            public void onItemClick(PlanAdapter.PlanViewHolder holder, int position) {
                String id = monthTasks.get(position).getId();
                Intent intent = new Intent(getApplicationContext(), MonthPlanDetailsActivity.class);
                intent.putExtra("month_Plan_id", id);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The plan adapter is wrapped in an LRecyclerViewAdapter because planRecycler is an
        // LRecyclerView; pull-to-refresh is turned off, so the list is refreshed only through
        // onExtraInit.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(planAdapter);
        planRecycler.setAdapter(adapter);
        planRecycler.setLayoutManager(layoutManager);
        planRecycler.setPullRefreshEnabled(false);
        final DividerDecoration decoration = new DividerDecoration.Builder(this).setHeight(1.0F).setPadding(4.0F).setColorResource
                (R.color.stroke).build();
        planRecycler.addItemDecoration(decoration);
        monthPickerAdapter = new MonthAdapter(months, new OnItemClickListener<MonthAdapter.MonthViewHolder>() {
            @Override
            public void onItemClick(MonthAdapter.MonthViewHolder holder, int position) {
                // The tapped row's look is set from its check state before the loop below changes
                // it. The notifyDataSetChanged call after the loop then rebinds every row from the
                // new states.
                if (months.get(position).isCheck()) {
                    holder.month.setBackgroundResource(R.drawable.shape_blue_oval_bg);
                    holder.month.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
                else {
                    holder.month.setBackgroundColor(ContextCompat.getColor
                            (getApplicationContext(), R.color.white));
                    holder.month.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                }
                // Leaves only the tapped entry checked and parses its month string into
                // selectedMonth before onExtraInit sends the request.
                for (int i = 0; i < months.size(); i++) {
                    if (i == position) {
                        months.get(i).setCheck(true);
                        selectedMonth = Integer.parseInt(months.get(position).getMonth());
                    }
                    else {
                        months.get(i).setCheck(false);
                    }
                }
                monthPickerAdapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // Horizontal layout so the twelve months scroll sideways in a single row.
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        monthSelector.setLayoutManager(layoutManager1);
        monthSelector.setAdapter(monthPickerAdapter);
    }

    @Override
    protected void initData() {
        yearUp.setOnClickListener(this);
        yearDown.setOnClickListener(this);
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        startActivity(new Intent(this, NewMonthPlanActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.year_up:
                // year_up moves back one year. Returning to the current year re-checks the current
                // month; any other year checks December, the entry at position 0.
                displayedYear--;
                LogUtil.debug("showYear = " + displayedYear);
                yearUp.setEnabled(true);
                yearDown.setEnabled(true);
                if (displayedYear == currentYear) {
                    loadMonths(currentMonth);
                }
                else {
                    loadMonths(12);
                }
                showYear.setText(String.valueOf(displayedYear));
                onExtraInit();
                break;
            case R.id.year_down:
                // year_down moves forward one year. Reaching currentYear + 1 disables the button,
                // so the view cannot move past one year ahead. Clicking year_up enables it again.
                displayedYear++;
                if (displayedYear == currentYear) {
                    yearUp.setEnabled(true);
                    yearDown.setEnabled(true);
                    loadMonths(currentMonth);
                }
                else if (displayedYear == currentYear + 1) {
                    yearUp.setEnabled(true);
                    yearDown.setEnabled(false);
                    loadMonths(12);
                }
                else {
                    yearUp.setEnabled(true);
                    yearDown.setEnabled(true);
                    loadMonths(12);
                }
                showYear.setText(String.valueOf(displayedYear));
                onExtraInit();
                LogUtil.debug("showYear = " + displayedYear);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // The list is emptied and redrawn before the request goes out, so the previous month's
        // tasks are not shown while the new ones load.
        monthTasks.clear();
        planAdapter.notifyDataSetChanged();
        String personId = UserPrefs.getPersonalId(this);
        GetMonthTaskByMonthRequest request = new GetMonthTaskByMonthRequest(
                personId, String.valueOf(displayedYear), String.valueOf(selectedMonth));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetMonthTaskByMonthBean>() {
            @Override
            protected void onSuccess(GetMonthTaskByMonthBean bean) {
                LogUtil.debug("data = " + bean.toString());
                ArrayList<GetMonthTaskByMonthInfo> monthTask = bean.getData().getMonthTask();
                // A null task list adds nothing, and the else branch below then resets the labels
                // and ring.
                if (monthTask != null) {
                    monthTasks.addAll(monthTask);
                }
                // When the month has no tasks, the weight labels and ring are reset to zero.
                if (monthTask != null && !(monthTask.size() == 0)) {
                    String plan = bean.getData().getPlanWeight();
                    // An empty plan or finish string leaves that label showing its previous text.
                    // The ring is only updated when both strings are present.
                    if (!TextUtils.isEmpty(plan)) {
                        planWeight.setText(plan);
                    }
                    String finish = bean.getData().getFinishWeight();
                    if (!TextUtils.isEmpty(finish)) {
                        finishWeight.setText(finish);
                    }
                    // Progress is finish / plan as a truncated whole percent: plan 8 and finish 3
                    // give 37. When finish is not below plan, the ring is set to 100.
                    if (!TextUtils.isEmpty(plan) && !TextUtils.isEmpty(finish)) {
                        double finishWeight = Double.parseDouble(finish);
                        double weight = Double.parseDouble(plan);
                        // When plan and finish are both 0, finish is not below plan, so the ring
                        // shows 100.
                        if (finishWeight < weight) {
                            int progress = (int) ((finishWeight / weight) * 100);
                            circleView.setProgress(progress);
                        }
                        else {
                            circleView.setProgress(100);
                        }
                    }
                }
                else {
                    planWeight.setText("0");
                    finishWeight.setText("0");
                    circleView.setProgress(0);
                }
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Any error also resets the labels and ring to zero, so they never show figures
                // from an earlier month.
                planWeight.setText("0");
                finishWeight.setText("0");
                circleView.setProgress(0);
                switch (meta.getCode()) {
                    // These codes show a re-login toast, clear the stored user data and open
                    // LoginActivity with jump_key "token_error". Code 1 is only logged, and every
                    // other code shows the server message.
                    case -1:
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Redraws the task list after the request so that tasks added in onSuccess appear.
                planAdapter.notifyDataSetChanged();
            }
        });
        request.execute();
    }
}
