package com.zenroza.workcloud.mine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.ChangePswActivity;
import com.zenroza.workcloud.activity.DevelopingActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MainActivity;
import com.zenroza.workcloud.activity.SetActivity;
import com.zenroza.workcloud.activity.ShowBigImgActivity;
import com.zenroza.workcloud.dialog.PromptDialog;
import com.zenroza.workcloud.global.DownloadService;
import com.zenroza.workcloud.global.StoragePaths;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab and what it opens (head image, settings), the update check of the home tab and the
 * settings, the download of the update, and the placeholder and picture screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StubServer server;
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity main(String phone, int tab) {
        TestSupport.login(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (tab != 0) {
            controller.get().findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen that the login started
        }
        return controller.get();
    }

    private void newerVersion(String isMust, String url) {
        JsonObject version = server.record("version");
        version.addProperty("version_num", "2");
        version.addProperty("version_name", "1.1");
        version.addProperty("explains", "修复若干问题");
        version.addProperty("is_must", isMust);
        version.addProperty("url", url);
    }

    private static PromptDialog prompt() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (PromptDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the service the app started and waits for it to stop. */
    private Notification download(Intent started) {
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // StoragePaths keeps the storage folder of the first test in this JVM, as a device keeps its own
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.apkDir).getParentFile().getParentFile().toPath());
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void aNewerVersionPromptsThenDownloadsTheApkAndStartsTheInstallerOnce() throws Exception {
        newerVersion("1", server.fileUrl("workcloud.apk"));
        main("13800000000", 0);
        PromptDialog prompt = prompt();
        assertEquals("最新版本：V1.1\n修复若干问题", text(prompt, R.id.prompt_content));
        prompt.findViewById(R.id.yes).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(server.fileUrl("workcloud.apk"), started.getStringExtra("download_url"));

        Notification done = download(started);
        assertEquals("文件下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("the notification keeps its channel", manager.getNotificationChannel(done.getChannelId()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.zenroza.workcloud.fileprovider", installer.getData().getAuthority());
        assertNull("the installer starts once", shadowOf(app).getNextStartedActivity());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/workcloud.apk").toPath()),
                Files.readAllBytes(new File(StoragePaths.apkDir, "workcloud.apk").toPath()));
    }

    @Test
    public void isMustTwoDownloadsUnaskedSettingsAskAndAFailedDownloadInstallsNothing() {
        newerVersion("2", server.fileUrl("missing.apk"));
        main("13800000000", 0);
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertFalse("no prompt", ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Notification failed = download(started);
        assertEquals("文件下载失败", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.auto_update).performClick();
        PromptDialog prompt = prompt();
        assertEquals("最新版本：V1.1\n修复若干问题", text(prompt, R.id.prompt_content));
        prompt.findViewById(R.id.yes).performClick();
        assertEquals(server.fileUrl("missing.apk"),
                shadowOf(app).getNextStartedService().getStringExtra("download_url"));
    }

    /** The sign the mine tab fetched when it was created (an upload waits for it). */
    private static Object signOf(MineFragment mine) {
        try {
            Field sign = MineFragment.class.getDeclaredField("uploadSign");
            sign.setAccessible(true);
            return sign.get(mine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPickedPictureIsSignedUploadedAndBecomesTheHeadImageAlsoAtTheNextLogin() throws Exception {
        MainActivity main = main("13800000000", R.id.mine_layout);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        TestSupport.waitUntil(() -> signOf(mine) != null);
        assertEquals("fcrmphotos", server.received("txy/getTxwspSign.php").get(0).get("bucket"));

        main.findViewById(R.id.head_img_layout).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(); // the upload fails, and says so
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitUntil(() -> "图片上传失败，请重新选择图片".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.startOnce();
        main.findViewById(R.id.head_img_layout).performClick();
        gallery = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        JsonObject user = server.find("users", "id", "1");
        TestSupport.waitUntil(() -> !StubServer.str(user, "head_img").isEmpty()
                && StubServer.str(user, "head_img").equals(UserPrefs.getHeadImg(app)));
        String url = StubServer.str(user, "head_img");
        assertTrue(url, url.startsWith(server.getBaseUrl() + "files/fcrmphotos-"));
        assertEquals(signOf(mine), server.received("upload").get(0).get("sign"));
        ImageView head = (ImageView) main.findViewById(R.id.head_img);
        TestSupport.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);

        TestSupport.login("13800000000");
        assertEquals(url, UserPrefs.getHeadImg(app));
    }

    @Test
    public void settingsCheckTheVersionOpenChangePasswordAndLogOutBackToLogin() {
        MainActivity main = main("13800000000", R.id.mine_layout);
        main.findViewById(R.id.set_layout).performClick();
        Intent setIntent = shadowOf(main).getNextStartedActivity();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, setIntent).setup().get();
        assertEquals("设置", text(set, R.id.title_text));
        assertEquals("V1.0", text(set, R.id.version_name));

        set.findViewById(R.id.auto_update).performClick();
        PromptDialog prompt = prompt();
        assertEquals("当前已是最新版本！", text(prompt, R.id.prompt_content));
        prompt.findViewById(R.id.yes).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        set.findViewById(R.id.change_psw).performClick();
        assertEquals(ChangePswActivity.class.getName(), shadowOf(set).getNextStartedActivityForResult().intent.getComponent().getClassName());

        set.findViewById(R.id.exit_app).performClick();
        assertTrue(set.isFinishing());
        assertEquals(4, shadowOf(set).getResultCode());
        assertEquals("", UserPrefs.getToken(app));
        shadowOf(main).receiveResult(setIntent, 4, null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
    }

    @Test
    public void placeholderTilesShowTheirTitleAndBigPicturesPageFromTheGivenOne() {
        MainActivity main = main("13800000000", 0);
        for (String[] tile : new String[][]{{"报表", "report"}, {"人际关系", "relationships"}}) {
            main.findViewById(main.getResources().getIdentifier(tile[1], "id", main.getPackageName())).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<DevelopingActivity> developing = Robolectric.buildActivity(DevelopingActivity.class, intent).setup();
            assertEquals(tile[0], text(developing.get(), R.id.title_text));
            developing.pause().stop().destroy();
        }

        ArrayList<String> photos = new ArrayList<>(Arrays.asList(server.fileUrl("head_2.png"),
                server.fileUrl("head_2.png") + "?b", server.fileUrl("head_2.png") + "?c"));
        Intent intent = new Intent(main, ShowBigImgActivity.class).putExtra("index", 1).putExtra("photos", photos);
        ShowBigImgActivity big = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) big.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", text(big, R.id.current_page));
        assertEquals("3", text(big, R.id.count_page));
        pager.setCurrentItem(2);
        assertEquals("3", text(big, R.id.current_page));
    }
}
