package com.zenroza.workcloud;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.home.HomeFragment;
import com.zenroza.workcloud.message.MessageFragment;
import com.zenroza.workcloud.mine.MineFragment;

import com.zenroza.workcloud.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the server stand-in, and waiting for replies that Volley delivers on the
 * main looper.
 */
public final class TestSupport {

    public interface Condition {
        boolean holds();
    }

    private TestSupport() {
    }

    /**
     * The server stand-in, started once and back to its seed data; the app as in a new process:
     * logged out, no screen open, new tab fragments (these singletons outlive a test).
     */
    public static StubServer server() {
        StubServer server = StubServer.startOnce();
        server.reset();
        UserPrefs.clearUserData(WorkCloud.getContext());
        ActivityRegistry.getInstance().finishAll();
        for (Class<?> tab : new Class<?>[]{MessageFragment.class, HomeFragment.class, MineFragment.class}) {
            try {
                Field instance = tab.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /**
     * Leaves in the table only the rows whose id starts with one of the prefixes (the id ranges of
     * an area's seed), for a test that checks a whole list against its own area's seed.
     */
    public static void keepOnly(StubServer server, String table, final String... idPrefixes) {
        Iterator<JsonObject> rows = server.table(table).iterator();
        while (rows.hasNext()) {
            String id = StubServer.str(rows.next(), "id");
            boolean keep = false;
            for (String prefix : idPrefixes) {
                keep |= id.startsWith(prefix);
            }
            if (!keep) {
                rows.remove();
            }
        }
    }

    /**
     * Logs in through the login screen with the seed password.
     */
    public static void login(String phone) {
        UserPrefs.clearUserData(WorkCloud.getContext());
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.input_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.input_psw)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        // The main screen it started is the caller's to open; a test then sees only what it starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds.
     */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The shown TextView under root whose text is exactly text, or null.
     */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the list row (the child of the innermost RecyclerView) that holds the view.
     */
    public static void clickRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The value of a field the object keeps without showing it (e.g. a screen's upload sign).
     */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the add tile, then plays the gallery it opened: hands back copies of the files (paths
     * from the project's root) as the picked pictures.
     */
    public static void pickPictures(Activity screen, View addTile, String... files) throws Exception {
        addTile.performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        ClipData clip = null;
        for (String file : files) {
            File copy = File.createTempFile("picked", file.substring(file.lastIndexOf('.')));
            Files.copy(Paths.get(file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(copy));
            if (clip == null) {
                clip = new ClipData("pictures", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, data);
    }
}
