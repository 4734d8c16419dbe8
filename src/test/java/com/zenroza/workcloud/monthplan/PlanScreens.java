package com.zenroza.workcloud.monthplan;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the month plan and audit tests: waiting for the replies of a path, reading lists.
 */
public final class PlanScreens {

    /** Replies Volley has handed to the app since install(), per path; main thread only. */
    private static final Map<String, Integer> REPLIES = new HashMap<>();

    private PlanScreens() {
    }

    /** Starts counting the replies of this test's application. */
    public static void install() {
        REPLIES.clear();
        try {
            Object client = WorkCloud.getListenerClient();
            Field queue = client.getClass().getSuperclass().getDeclaredField("queue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(client)).addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    REPLIES.merge(Uri.parse(request.getUrl()).getPath().substring(1), 1, Integer::sum);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int replies(String path) {
        return REPLIES.getOrDefault(path, 0);
    }

    /** Runs the main looper until the app has had that many replies of the path in all. */
    public static void settle(String path, int replies) {
        TestSupport.waitUntil(() -> replies(path) >= replies);
    }

    /** Runs the main looper until the app has had one more reply of the path than before the action. */
    public static void after(String path, Runnable action) {
        int before = replies(path);
        action.run();
        settle(path, before + 1);
    }

    /** The texts of the views of that id in the list's rows, after a layout. */
    public static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the row at that adapter position, after a layout. */
    public static View row(RecyclerView list, int position) {
        texts(list, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first view under root that shows the text. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
