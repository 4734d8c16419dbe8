/*
 * Robolectric tests for product trace: reading a trace code from the camera preview, showing the
 * trace of one code, showing the trace of every roll on a shipped car, and the error paths. The
 * scanner test feeds a generated NV21 frame through the shadow camera's preview callback. It
 * reaches the camera through reflection on the activity's private captureManager field. The trace
 * screens are built from Intent extras, and the tests wait until the StubServer's answer has
 * filled the views. FIGURES lists the inspection views in one fixed order so that one-code and
 * per-car pages can be compared as flat string lists.
 */
package com.zenroza.workcloud.trace;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.ProductRootActivity;
import com.zenroza.workcloud.activity.RootInfoActivity;
import com.zenroza.workcloud.activity.TraceNumRootsInfoActivity;
import com.zenroza.workcloud.server.StubServer;
import com.zenroza.workcloud.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product trace: scanning a trace code, the trace of a code and the trace of a shipped car.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTraceTest {

    /**
     * Inspection figure views in the order figures() reads them and the expected lists are
     * written.
     */
    private static final int[] FIGURES = {R.id.product_name, R.id.product_number, R.id.product_grade, R.id.standard_num,
            R.id.product_line, R.id.ration, R.id.horizontal_ration_sub, R.id.thickness, R.id.tightness, R.id.hygroscopicity,
            R.id.hygroscopicity_back, R.id.horizontal_chroma, R.id.vertical_chroma, R.id.anti_damaging, R.id.smoothness,
            R.id.water_content, R.id.weight};

    private StubServer server;

    /** A camera that another app holds: opening it fails, as Camera.open does then. */
    @Implements(Camera.class)
    public static class ShadowCameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Throws as Camera.open does when the camera cannot be connected, so the screen's
            // error path runs.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000000");
        // Clears Intents started during login, so the first started Intent a test reads is the one
        // from its own screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the exact runtime class, not its superclasses, so the
        // name must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 preview frame, white, with a QR code of the text in its middle. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // The code takes half the shorter side and is centred. For example, in a 480 x 640 frame
        // it is 240 pixels square, offset 120 across and 200 down.
        int size = Math.min(width, height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // hence width * height * 3 / 2 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only luminance bytes are written; dark modules become 0 on the white 255
                // background.
                if (qr.get(x, y)) frame[(y + (height - size) / 2) * width + x + (width - size) / 2] = 0;
            }
        }
        return frame;
    }

    /** The inspection figures shown, in the order of FIGURES. */
    private static List<String> figures(View root) {
        List<String> texts = new ArrayList<>();
        for (int id : FIGURES) texts.add(((TextView) root.findViewById(id)).getText().toString());
        return texts;
    }

    /** The trace steps shown by a list, each as "month day time text user". */
    private static List<String> steps(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a date_day view are not steps and are skipped.
            if (row.findViewById(R.id.date_day) == null) continue;
            StringBuilder step = new StringBuilder();
            for (int id : new int[]{R.id.date_month, R.id.date_day, R.id.date_time, R.id.title_text, R.id.contact_name}) {
                step.append(step.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            steps.add(step.toString());
        }
        return steps;
    }

    /**
     * Builds the expected text of a step through the same DateUtil calls used for display, so the
     * test does not depend on the time zone.
     */
    private static String step(String created, String text, String user) {
        return DateUtil.getMonth(created) + "月 " + DateUtil.getDay(created) + " "
                + DateUtil.formatTime(DateUtil.FORMAT_TIME, created) + " " + text + " " + user;
    }

    @Test
    public void theScannerReadsATraceCodeFromTheCameraAndOpensItsTrace() throws Exception {
        ActivityController<ProductRootActivity> controller = Robolectric.buildActivity(ProductRootActivity.class).setup();
        ProductRootActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_scan_layout).getVisibility());
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.no_scan_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_container).getVisibility());

        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.capture_preview);
        // A surface change is what starts the camera and its preview; the format argument is 0.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        Camera camera = (Camera) field(field(activity, "captureManager"), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame is sized to the preview size the camera reports, not to the surface size
        // passed above.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(
                frameWithQrCode("http://trace.example/t?trace_no=QW20250901001", size.width, size.height));

        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(TraceNumRootsInfoActivity.class.getName(), trace.getComponent().getClassName());
        // Only the trace number, taken from the code's trace_no parameter, is passed on to the
        // trace screen.
        assertEquals("QW20250901001", trace.getStringExtra("root_trace_num"));
        controller.pause();
        // Pausing the scanner releases the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    @Config(shadows = ShadowCameraInUse.class)
    public void aCameraThatCannotBeOpenedShowsWhyAndHidesThePreview() {
        ProductRootActivity activity = Robolectric.buildActivity(ProductRootActivity.class).setup().get();
        assertEquals("相机打开出错，请检查是否授予相机权限", ShadowToast.getTextOfLatestToast());
        // After the failure the preview is made invisible, not gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.capture_preview).getVisibility());
    }

    @Test
    public void theTraceOfACodeShowsTheRollsFiguresAndSteps() {
        Intent intent = new Intent().putExtra("root_trace_num", "QW20250901001");
        TraceNumRootsInfoActivity activity = Robolectric.buildActivity(TraceNumRootsInfoActivity.class, intent).setup().get();
        // Waits until at least one step is shown, which means the server's answer has been bound.
        TestSupport.waitUntil(() -> !steps(activity.getWindow().getDecorView()).isEmpty());

        assertEquals(Arrays.asList("高强瓦楞纸", "20250901001", "A", "1600 / 120", "3#", "120", "2.1", "0.18", "0.66",
                "35", "48", "1.2", "1.4", "420", "32", "7.5", "1.25"), figures(activity.getWindow().getDecorView()));
        assertEquals(Arrays.asList(step("1756692000000", "下线检验合格", "王五"), step("1756864800000", "装车发货", "王五")),
                steps(activity.getWindow().getDecorView()));
        // The code from the extra is sent to the server as the traceId parameter.
        assertEquals("QW20250901001", server.received("user/getTraceInfoByTraceCode").get(0).get("traceId"));
    }

    @Test
    public void theTraceOfAShippedCarHasOnePagePerRollWithItsFiguresAndSteps() {
        // as DeliveryPlanDetailsActivity opens it for a shipped car
        Intent intent = new Intent().putExtra("car_id", "1201").putExtra("contact_name", "赵六")
                .putExtra("month_plan_title", "九月高强纸计划").putExtra("receive_company", "华东包装厂")
                .putExtra("car_number", "沪A12345");
        RootInfoActivity activity = Robolectric.buildActivity(RootInfoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Waits until the pager has built both pages, not only until its adapter knows the count.
        TestSupport.waitUntil(() -> pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());

        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            List<String> shown = figures(page);
            for (int id : new int[]{R.id.contact_name, R.id.plan_title, R.id.car_number, R.id.receive_company}) {
                shown.add(((TextView) page.findViewById(id)).getText().toString());
            }
            shown.addAll(steps(page));
            pages.add(shown);
        }
        // Pages are sorted by product number (index 1), so the assertions do not depend on the
        // order in which the pager added its children.
        pages.sort((a, b) -> a.get(1).compareTo(b.get(1)));
        assertEquals(Arrays.asList("高强瓦楞纸", "20250901001", "A", "1600 / 120", "3#", "120", "2.1", "0.18", "0.66",
                "35", "48", "1.2", "1.4", "420", "32", "7.5", "1.25", "赵六", "九月高强纸计划", "沪A12345", "华东包装厂",
                step("1756692000000", "下线检验合格", "王五"), step("1756864800000", "装车发货", "王五")), pages.get(0));
        assertEquals(Arrays.asList("高强瓦楞纸", "20250901002", "B", "1600 / 125", "3#", "125", "2.4", "0.19", "0.65",
                "36", "50", "1.1", "1.5", "410", "31", "7.8", "1.31", "赵六", "九月高强纸计划", "沪A12345", "华东包装厂",
                step("1756695600000", "下线检验合格", "王五"), step("1756864800000", "装车发货", "李四")), pages.get(1));
    }

    @Test
    public void unknownCodesAndCarsShowTheServersMessageAndAnUnknownUserIsSentBackToLogin() {
        Intent intent = new Intent().putExtra("root_trace_num", "QW000");
        Robolectric.buildActivity(TraceNumRootsInfoActivity.class, intent).setup();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有该溯源码的信息", ShadowToast.getTextOfLatestToast());

        // Reset between cases so each waitUntil sees the toast of its own screen and not an
        // earlier one.
        ShadowToast.reset();
        intent = new Intent().putExtra("car_id", "1549").putExtra("car_number", "沪A00000");
        RootInfoActivity car = Robolectric.buildActivity(RootInfoActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该车辆没有溯源信息", ShadowToast.getTextOfLatestToast());
        // With no trace data, the pager's adapter is left empty.
        assertEquals(0, ((ViewPager) car.findViewById(R.id.viewpager)).getAdapter().getCount());

        ShadowToast.reset();
        // Removing the logged-in user on the server makes the next trace request fail on identity.
        server.table("users").remove(server.find("users", "id", "1"));
        intent = new Intent().putExtra("root_trace_num", "QW20250901001");
        TraceNumRootsInfoActivity activity = Robolectric.buildActivity(TraceNumRootsInfoActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
    }
}
