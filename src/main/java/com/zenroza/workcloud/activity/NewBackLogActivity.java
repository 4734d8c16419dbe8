/*
 * Builds and submits a new to-do item. The user enters a title and a description, picks start and
 * end dates on wheel pickers, and can choose an assignee through AssignedToActivity. Both pickers
 * share the start and end fields: the timestamp strings show whether a date has been picked, and
 * the year, month and day ints let each picker bound the other between today and January 31 of
 * next year. Pressing save checks the fields in order and sends a SaveTaskRequest. The save button
 * stays disabled while the request is running. Back, from either the hardware key or the title
 * bar, closes at once only when nothing has been entered, and otherwise asks for confirmation.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.SaveTaskRequest;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewBackLogActivity extends BaseActivity implements View.OnClickListener {
    private final String title = "新建待办事项";
    private TextView contactNameText;
    private RelativeLayout assignedToLayout;
    /**
     * Set only from an AssignedToActivity result, so it stays null if no assignee is picked. It is
     * passed to the request as it is and counts as entered data in the exit check.
     */
    private String contactId;
    private EditText titleEdit;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    private EditText descEdit;
    /**
     * Timestamp strings from DateUtil. Null means that side has not been picked yet. Validation
     * and the back check test them, and each picker tests the other side's string before trusting
     * its year, month and day ints.
     */
    private String startDate;
    private String endDate;
    //获取当前日期
    private final int currentYear;
    private final int currentMonth;
    private final int currentDay;
    /**
     * Fixed when the activity is constructed, so the picker upper bound is always January 31 of
     * the year after construction.
     */
    private final int defaultEndYear;
    private final int defaultEndMonth;
    private final int defaultEndDay;
    /**
     * Mirror the last pick on each side. They start at today and at the default end so they always
     * hold valid numbers, but the pickers read them only after the matching date string is set.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * "Today" is read once, when the activity is created, and is not refreshed if the screen stays
     * open past midnight.
     */
    public NewBackLogActivity() {
        final Date date = new Date();
        // The single-letter pattern gives no leading zeros, so splitting on "-" gives plain
        // numbers: March appears as "3" and December as "12", and each parses directly with
        // parseInt.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        String dateStr = format.format(date);
        currentYear = Integer.parseInt(dateStr.split("-")[0]);
        currentMonth = Integer.parseInt(dateStr.split("-")[1]);
        currentDay = Integer.parseInt(dateStr.split("-")[2]);
        //默认结束日期为次年1月31日
        defaultEndYear = currentYear + 1;
        defaultEndMonth = 1;
        defaultEndDay = 31;
        startYear = currentYear;
        startMonth = currentMonth;
        startDay = currentDay;
        endYear = defaultEndYear;
        endMonth = defaultEndMonth;
        endDay = defaultEndDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_back_log);
        // Registered here and removed in onDestroy, so the registry only holds activities that are
        // still alive.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        // initData attaches click listeners to these layouts, so they must be looked up before it
        // runs.
        titleEdit = (EditText) findViewById(R.id.backlog_title);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        endTimeText = (TextView) findViewById(R.id.end_time);
        assignedToLayout = (RelativeLayout) findViewById(R.id.assigned_to_layout);
        contactNameText = (TextView) findViewById(R.id.contact_name);
        descEdit = (EditText) findViewById(R.id.desc_text);
        //显示本地保存的用户名
        String name = UserPrefs.getPersonalName(this);
        // If no name is stored, the layout's default text stays. Even when a stored name is shown,
        // contactId is still null until an assignee is chosen.
        if (!TextUtils.isEmpty(name)) {
            contactNameText.setText(name);
        }
    }

    @Override
    protected void initData() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        assignedToLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                //弹出日期选择
                showStartDatePicker();
                break;
            case R.id.end_time_layout:
                //弹出日期选择控件
                showEndDatePicker();
                break;
            case R.id.assigned_to_layout:
                //跳转到分配给谁页面
                Intent intent = new Intent(this, AssignedToActivity.class);
                // Request code 10 is the one onActivityResult checks for to read the chosen
                // contact.
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    //结束日期选择控件
    private void showEndDatePicker() {
        // The upper bound is always the default end, not the current end pick. The lower bound is
        // the chosen start date if one exists, otherwise today. With a start picked, the wheel
        // opens on that start date.
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setResetWhileWheel(false);
        picker.setUseWeight(true);

        // Five dp of top padding, converted to pixels for the current screen density.
        picker.setTopPadding(ConvertUtils.toPx(this, 5.0F));
        picker.setRangeEnd(defaultEndYear, defaultEndMonth, defaultEndDay);
        if (!TextUtils.isEmpty(startDate)) {
            picker.setRangeStart(startYear, startMonth, startDay);
            picker.setSelectedItem(startYear, startMonth, startDay);
        } else {
            picker.setRangeStart(currentYear, currentMonth, currentDay);
            picker.setRangeStart(currentYear, currentMonth, currentDay);
        }

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Builds a year年month月day日 string, the same shape the start picker passes to
                // DateUtil.dateToTimestamp. The int copies stored below let the start picker cap
                // its range at this date.
                String endTime = year + "年" + month + "月" + day + "日";
                endTimeText.setText(year + "年" + month + "月" + day + "日");
                endDate = DateUtil.dateToTimestamp(endTime);
                endYear = Integer.parseInt(year);
                endMonth = Integer.parseInt(month);
                endDay = Integer.parseInt(day);
            }
        });
        // While scrolling, the title shows the date that would be picked, in year-month-day form.
        // It combines the wheel just moved with the current values of the other two wheels.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                picker.setTitleText(item + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                picker.setTitleText(picker.getSelectedYear() + "-" + item + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + item);
            }
        });
        picker.show();
    }

    //开始日期选择控件
    public void showStartDatePicker() {
        // The lower bound is always today. The upper bound is the picked end date if there is one,
        // otherwise the default end. The wheel always opens on today, even after a start date was
        // picked.
        final DatePicker picker = new DatePicker(this);
        picker.setResetWhileWheel(false);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);

        picker.setTopPadding(ConvertUtils.toPx(this, 5.0F));
        if (!TextUtils.isEmpty(endDate)) {
            picker.setRangeEnd(endYear, endMonth, endDay);
        } else {
            picker.setRangeEnd(defaultEndYear, defaultEndMonth, defaultEndDay);
        }
        picker.setRangeStart(currentYear, currentMonth, currentDay);
        picker.setSelectedItem(currentYear, currentMonth, currentDay);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String startTime = year + "年" + month + "月" + day + "日";
                startTimeText.setText(startTime);
                // Storing the ints along with the timestamp lets the end picker start its range at
                // this date the next time it opens.
                startDate = DateUtil.dateToTimestamp(startTime);
                startYear = Integer.parseInt(year);
                startMonth = Integer.parseInt(month);
                startDay = Integer.parseInt(day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                picker.setTitleText(item + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                picker.setTitleText(picker.getSelectedYear() + "-" + item + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + item);
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 8) {
                    String name = data.getStringExtra("contact_name");
                    contactId = data.getStringExtra("contact_id");
                    contactNameText.setText(name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightButtonClick(View rightButton) {
        // Checks title, start date, end date, then description, in that order. The first missing
        // one shows a toast and stops. Only when all are present is the request sent.
        super.onRightButtonClick(rightButton);
        //保存
        if (isTextEmpty(titleEdit)) {
            //标题为空
            ToastUtil.show(this, "请填写标题");
        } else if (TextUtils.isEmpty(startDate)) {
            //开始时间为空
            ToastUtil.show(this, "请选择开始时间");
        } else if (TextUtils.isEmpty(endDate)) {
            //结束时间为空
            ToastUtil.show(this, "请选择结束时间");
        }  else if (TextUtils.isEmpty(endDate)) {
            //结束时间为空
            ToastUtil.show(this, "请选择结束时间");
        } else if (isTextEmpty(descEdit)) {
            ToastUtil.show(this, "请填写代办事项描述");
        } else {
            //可以提交请求了
            submitBacklog(rightButton);
        }
    }

    private void submitBacklog(View rightButton) {
        //请求中禁用选项
        rightButton.setEnabled(false);
        String userId = UserPrefs.getPersonalId(this);
        // Trimmed values are sent, so leading and trailing spaces entered by the user are dropped.
        String title = getTrimmedText((TextView) titleEdit);
        String desc = getTrimmedText((TextView) descEdit);
        SaveTaskRequest request = new SaveTaskRequest(userId, contactId, title, startDate, endDate, desc);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                ToastUtil.show(getApplicationContext(), "添加成功");
                // Closing the screen on success returns to the caller. No result is set for it.
                finish();
            }

            @Override
            protected void onError(Meta response) {
                super.onError(response);
                // Codes -4, -5 and -6 are treated as a failed login: local user data is cleared
                // and the login screen opens with jump_key token_error. Codes 1 and -1 are only
                // logged. Any other code shows the server message.
                switch (response.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        //清理本地用户登陆数据
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        //跳转到登陆页面
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                    case -1:
                        LogUtil.debug(response.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), response.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                //请求结束后恢复可点击
                rightButton.setEnabled(true);
            }
        });
        //发送请求
        request.execute();
    }

    @Override
    public boolean isBackHandled() {
        String title = getTrimmedText((TextView) titleEdit);
        String desc = getTrimmedText((TextView) descEdit);
        if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)
                && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            finish();
        } else {
            showExitDialog();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled, using the same empty check as
        // isBackHandled. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String title = getTrimmedText((TextView) titleEdit);
            String desc = getTrimmedText((TextView) descEdit);
            if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)
                    && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                finish();
            } else {
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The width is set after the dialog is shown, at 70% of the display width: a 1080-pixel-wide
     * display gives a 756-pixel dialog. Only confirming closes the screen; dismissing the dialog
     * keeps the entered data.
     */
    public void showExitDialog() {
        final CancelLabelDialog cancelDialog = new CancelLabelDialog(this);
        cancelDialog.showCenter();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = cancelDialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);
        cancelDialog.getWindow().setAttributes(lp);
        cancelDialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }
}
