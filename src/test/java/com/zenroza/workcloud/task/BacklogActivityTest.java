/*
 * Robolectric tests for the task calendar, its details screen, the new-task form and marking a
 * task done, all backed by a StubServer that each test seeds with rows through task(). Each test
 * logs in with TestSupport.login, builds the screen, and blocks in settle() until the screen's
 * LoadingDialog has been dismissed. Only then does it read the month grid and the RecyclerView of
 * rows. Dates are built from one captured Calendar, so every expected text is derived from the
 * current month rather than fixed. Screens that follow in the flow are built from the Intent the
 * previous one started, and results are handed back with receiveResult.
 */
package com.zenroza.workcloud.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kayroc.scrollcalendarlib.custom.ScrollableLayout;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AssignedToActivity;
import com.zenroza.workcloud.activity.BacklogActivity;
import com.zenroza.workcloud.activity.BacklogDetailsActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.NewBackLogActivity;
import com.zenroza.workcloud.dialog.LoadingDialog;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;
import com.zenroza.workcloud.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks: the calendar of the home tile 待办, a task's details, a new task and finishing one.
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogActivityTest {

    private StubServer server;
    private final Calendar today = Calendar.getInstance();
    /**
     * A day other than today in the current month: 2 if today is the 1st, otherwise 1. Both days
     * exist in every month, so tapping it always changes the selection.
     */
    private final int otherDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;

    @Before
    public void setUp() {
        // A fresh stub per test, so rows inserted by one test never reach another.
        server = TestSupport.server();
    }

    /**
     * Clones today rather than calling getInstance again, so year, month, seconds and milliseconds
     * match the Calendar the expected texts are computed from; only day, hour and minute change.
     */
    private long at(int day, int hour, int minute) {
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /**
     * Inserts an open task (status "0") ending exactly one day (86400000 ms) after it starts, so
     * each row's end text is the start day plus one. Times are stored as decimal strings of epoch
     * milliseconds.
     */
    private void task(String id, String userId, String title, long start) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", title);
        row.addProperty("text", title + "的描述");
        row.addProperty("status", "0");
        row.addProperty("start_time", String.valueOf(start));
        row.addProperty("end_time", String.valueOf(start + 86400000L));
        row.addProperty("user_id", userId);
        row.addProperty("publisher_id", "2");
        server.insert("tasks", row);
    }

    /** Runs the main looper until the screen's request has come back. */
    private static void settle() {
        // The loading dialog is shown while a request runs and dismissed when it returns. Waiting
        // for it to be the latest dialog and hidden means the list has been filled before the test
        // reads it.
        TestSupport.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof LoadingDialog && !dialog.isShowing();
        });
    }

    /** The task calendar as the home tile opens it (no extras), for a user logged in first. */
    private BacklogActivity open(String phone) {
        TestSupport.login(phone);
        BacklogActivity activity = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Grid index of a day in the current month: the weekday of the 1st minus 1 gives the leading
     * blank cells, counting from Sunday. For example, if the 1st is a Tuesday (DAY_OF_WEEK 3), day
     * 5 sits at 2 + 4 = 6.
     */
    private static int position(int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
    }

    private static void tapDay(BacklogActivity activity, int day) {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Passes the cell view, its position, and the position again as the id, as an AdapterView
        // click would.
        grid.performItemClick(grid.getChildAt(position(day)), position(day), position(day));
    }

    /** The task rows shown, as "title start end". */
    private static List<String> rows(BacklogActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // A RecyclerView creates child rows only after measure and layout. The 3000-pixel height
        // is tall enough for every row these tests seed, and only laid-out children are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.backlog_title) + " " + text(row, R.id.start_time) + " " + text(row, R.id.end_time));
        }
        return rows;
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Formats in FORMAT_CN_DATE, the same format the screens are expected to show for start and
     * end.
     */
    private static String day(long millis) {
        return DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, String.valueOf(millis));
    }

    /**
     * Depth-first, parent before children, so a search over the result finds the outermost,
     * earliest match first.
     */
    private static List<View> views(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Matches the whole text exactly, not a substring. Fails the test with AssertionError when no
     * view matches.
     */
    private static View withText(View root, String text) {
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The wheels of the date picker just opened, in order year, month, day. */
    private static List<WheelView> wheels() {
        List<WheelView> wheels = new ArrayList<>();
        // Collected in view-tree order, which the tests take to be year, month, day.
        for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof WheelView) {
                wheels.add((WheelView) view);
            }
        }
        return wheels;
    }

    private static void confirmPicker() {
        // Accepts whatever the wheels currently show; without moving a wheel, the picker's
        // starting date is used.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void calendarOpensOnTodayListsEveryTaskOfATappedDayAndFoldsToTodaysWeek() {
        task("951", "1", "上午拜访", at(today.get(Calendar.DAY_OF_MONTH), 9, 30));
        task("952", "1", "晚上总结", at(today.get(Calendar.DAY_OF_MONTH), 18, 45));
        // Belongs to user_id "2", so it must not appear in the list of the user logged in below;
        // only the two rows of user "1" are expected.
        task("953", "2", "别人的待办", at(today.get(Calendar.DAY_OF_MONTH), 10, 0));
        // Placed at 23:30 to check that a late task is still listed under its own day and not
        // under the next.
        task("954", "1", "深夜待办", at(otherDay, 23, 30));
        BacklogActivity activity = open("13800000000");

        // The month header ends with a tab character, which the comparison must include.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月\t",
                text(activity, R.id.tv_month));
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Asks the adapter for a fresh cell instead of reading the laid-out child, so the
        // background checked is the one the adapter assigns to today.
        View todayCell = grid.getAdapter().getView(position(today.get(Calendar.DAY_OF_MONTH)), null, grid);
        assertEquals(activity.getResources().getColor(R.color.theme_color),
                ((ColorDrawable) todayCell.getBackground()).getColor());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(position(otherDay), null, grid)
                .findViewById(R.id.backlog_mark).getVisibility());
        String todayText = day(today.getTimeInMillis()), tomorrowText = day(today.getTimeInMillis() + 86400000L);
        assertEquals("[上午拜访 " + todayText + " " + tomorrowText + ", 晚上总结 " + todayText + " " + tomorrowText + "]",
                rows(activity).toString());

        tapDay(activity, otherDay);
        assertEquals("[深夜待办 " + day(at(otherDay, 23, 30)) + " " + day(at(otherDay, 23, 30) + 86400000L) + "]",
                rows(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_backlog_layout).getVisibility());
        // Picks a day with no tasks: 28 when today is the 4th or earlier, otherwise 3. This is
        // never today, and never otherDay (1 or 2). Every month has a 28th.
        tapDay(activity, today.get(Calendar.DAY_OF_MONTH) <= 4 ? 28 : 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backlog_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());

        // Reopened, the calendar is back on today; folded up, it keeps today's week in view.
        activity = open("13800000000");
        assertEquals(2, rows(activity).size());
        ScrollableLayout layout = (ScrollableLayout) activity.findViewById(R.id.scrollableLayout);
        // An oversized scroll is clamped by the layout to its furthest position, which folds the
        // calendar up as far as it goes.
        layout.scrollTo(0, 100000);
        grid = (GridView) activity.findViewById(R.id.gridview);
        View todayRow = grid.getChildAt(position(today.get(Calendar.DAY_OF_MONTH)));
        assertTrue(layout.getScrollY() > 0);
        // When folded, the header's translation plus the top of today's cell equals the scroll
        // offset (within one pixel), which keeps today's week row pinned in view.
        assertEquals(layout.getScrollY(), activity.findViewById(R.id.rl_head).getTranslationY() + todayRow.getTop(), 1f);

        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(NewBackLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedRowOpensItsDetails() {
        task("951", "1", "上午拜访", at(today.get(Calendar.DAY_OF_MONTH), 9, 30));
        BacklogActivity activity = open("13800000000");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Called only for its measure and layout, so child 0 exists to be clicked.
        rows(activity);
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        BacklogDetailsActivity details = Robolectric.buildActivity(BacklogDetailsActivity.class, intent).setup().get();
        assertEquals("上午拜访", text(details, R.id.backlog_title));
        assertEquals(day(today.getTimeInMillis()), text(details, R.id.start_time));
        assertEquals(day(today.getTimeInMillis() + 86400000L), text(details, R.id.end_time));
        // The contact shown comes from the stub's user tables, not from the seeded task row.
        assertEquals("李四", text(details, R.id.contact_name));
        assertEquals("上午拜访的描述", text(details, R.id.desc_text));
    }

    @Test
    public void aNewTaskAssignedToAColleagueShowsOnItsDayForThem() {
        BacklogActivity backlog = open("13800000000");
        backlog.findViewById(R.id.right_btn).performClick();
        NewBackLogActivity activity = Robolectric.buildActivity(NewBackLogActivity.class,
                shadowOf(backlog).getNextStartedActivity()).setup().get();
        // A new task defaults its assignee to the logged-in user's name.
        assertEquals("张三", text(activity, R.id.contact_name));

        ((TextView) activity.findViewById(R.id.backlog_title)).setText("联系新客户");
        activity.findViewById(R.id.start_time_layout).performClick();
        // Confirming both pickers unmoved gives today as start and end, which the next two
        // assertions rely on.
        confirmPicker();
        activity.findViewById(R.id.end_time_layout).performClick();
        confirmPicker();
        String todayText = day(today.getTimeInMillis());
        assertEquals(todayText, text(activity, R.id.start_time));
        assertEquals(todayText, text(activity, R.id.end_time));

        activity.findViewById(R.id.assigned_to_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AssignedToActivity assigned = Robolectric.buildActivity(AssignedToActivity.class, intent).setup().get();
        // The staff list loads through the server; settle waits for it before laying the list out.
        settle();
        RecyclerView staff = (RecyclerView) assigned.findViewById(R.id.recyclerview);
        staff.measure(0, 0);
        staff.layout(0, 0, 1080, 3000);
        ((View) withText(staff, "李四").getParent()).performClick();
        assertTrue(assigned.isFinishing());
        // Robolectric does not deliver results by itself; the picked colleague reaches the form
        // only through this hand-back.
        shadowOf(activity).receiveResult(intent, shadowOf(assigned).getResultCode(), shadowOf(assigned).getResultIntent());
        assertEquals("李四", text(activity, R.id.contact_name));

        ((TextView) activity.findViewById(R.id.desc_text)).setText("电话约访");
        activity.findViewById(R.id.right_btn).performClick();
        // The form finishes once the save request has succeeded, so the stub's table can be read
        // after this.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.find("tasks", "title", "联系新客户");
        assertEquals("2", StubServer.str(saved, "user_id"));
        // The assignee is stored as user_id and the logged-in user as publisher_id.
        assertEquals("1", StubServer.str(saved, "publisher_id"));
        // Stored start_time is the timestamp of the picked day as DateUtil parses it back from its
        // display text, not the current time of day.
        assertEquals(DateUtil.dateToTimestamp(todayText), StubServer.str(saved, "start_time"));
        assertEquals("电话约访", StubServer.str(saved, "text"));

        // Logging in as the assignee, the new task appears on today, with start and end on the
        // same day.
        assertEquals("[联系新客户 " + todayText + " " + todayText + "]", rows(open("13800000001")).toString());
    }

    @Test
    public void finishingATaskMarksItDoneAndAGoneTaskShowsTheServersMessage() {
        task("951", "1", "上午拜访", at(today.get(Calendar.DAY_OF_MONTH), 9, 30));
        task("952", "1", "晚上总结", at(today.get(Calendar.DAY_OF_MONTH), 18, 45));
        BacklogActivity activity = open("13800000000");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        rows(activity);
        View icon = list.getChildAt(0).findViewById(R.id.is_finish);
        // The finish icon is identified by the drawable resource its background was inflated from.
        assertEquals(R.drawable.btn_waitwork_finish_normal, shadowOf(icon.getBackground()).getCreatedFromResId());

        icon.performClick();
        // Finishing a task updates its status on the server from "0" to "1" before the icon
        // changes.
        TestSupport.waitUntil(() -> "1".equals(StubServer.str(server.find("tasks", "id", "951"), "status")));
        settle();
        assertEquals(R.drawable.btn_waitwork_finish_press, shadowOf(icon.getBackground()).getCreatedFromResId());

        // Deletes the second task on the server while its row is still on screen, so the next tap
        // reaches a missing task.
        server.table("tasks").remove(server.find("tasks", "id", "952"));
        View other = list.getChildAt(1).findViewById(R.id.is_finish);
        other.performClick();
        settle();
        assertEquals("没有该待办事项", ShadowToast.getTextOfLatestToast());
        // On the server's error the icon keeps its open state; no done state is shown without the
        // server's confirmation.
        assertEquals(R.drawable.btn_waitwork_finish_normal, shadowOf(other.getBackground()).getCreatedFromResId());

        activity = open("13800000000");
        list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        rows(activity);
        // After reopening, the first row's icon still shows done, because the state was read back
        // from the server and not kept on screen.
        assertEquals(R.drawable.btn_waitwork_finish_press,
                shadowOf(list.getChildAt(0).findViewById(R.id.is_finish).getBackground()).getCreatedFromResId());
    }

    @Test
    public void newTaskChecksEachFieldKeepsTheEndFromPrecedingTheStartAndDefaultsToTheUser() {
        TestSupport.login("13800000000");
        // Built without an Intent, as opening the form directly.
        NewBackLogActivity activity = Robolectric.buildActivity(NewBackLogActivity.class).setup().get();
        View save = activity.findViewById(R.id.right_btn);
        // Checks run in this order: title, start, end, description. Each save click shows only the
        // first missing one.
        save.performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.backlog_title)).setText("年初盘点");
        save.performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.start_time_layout).performClick();
        String nextYear = String.valueOf(today.get(Calendar.YEAR) + 1);
        // Clicks the item with next year's text on the year wheel. The start then begins with that
        // year and month 01.
        withText(wheels().get(0), nextYear).performClick();
        confirmPicker();
        String start = text(activity, R.id.start_time);
        assertTrue(start, start.startsWith(nextYear + "年01月"));
        save.performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.end_time_layout).performClick();
        List<WheelView> wheels = wheels();
        ViewGroup days = (ViewGroup) wheels.get(2).getChildAt(0);
        // substring(8, 10) takes dd from the displayed "yyyy年MM月dd日". Index 2 of a wheel's item
        // group is read as its current value, so the end picker opens on the start's day and year.
        assertEquals("the end picker starts at the start", start.substring(8, 10), ((TextView) days.getChildAt(2)).getText().toString());
        assertEquals(nextYear, ((TextView) ((ViewGroup) wheels.get(0).getChildAt(0)).getChildAt(2)).getText().toString());
        confirmPicker();
        save.performClick();
        assertEquals("请填写代办事项描述", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts sent a save request.
        assertTrue(server.received("user/saveTask").isEmpty());

        ((TextView) activity.findViewById(R.id.desc_text)).setText("清点仓库");
        save.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        JsonObject saved = server.find("tasks", "title", "年初盘点");
        // With no assignee picked, the task goes to the logged-in user.
        assertEquals("1", StubServer.str(saved, "user_id"));
        // The end picker was confirmed unmoved, so the end is the same day as the start.
        assertEquals(DateUtil.dateToTimestamp(start), StubServer.str(saved, "end_time"));
    }

    @Test
    public void noTasksShowTheEmptyViewAndAnUnknownUserIsSentBackToLogin() {
        BacklogActivity activity = open("13800000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backlog_layout).getVisibility());
        // This user's list comes back with code 2 and simply shows the empty view.
        assertNull("code 2 shows no toast", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13800000000");
        // Login comes first so a token is stored; removing the user afterwards makes the next
        // request fail on identity.
        server.table("users").remove(server.find("users", "id", "1"));
        activity = Robolectric.buildActivity(BacklogActivity.class).setup().get();
        settle();
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stored token is reset as part of sending the user back to log in.
        assertEquals("", UserPrefs.getToken(WorkCloud.getContext()));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
    }
}
