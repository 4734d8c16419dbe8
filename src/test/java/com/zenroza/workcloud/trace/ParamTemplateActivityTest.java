/*
 * Robolectric tests for adding and editing a parameter template reached from 我的产品, and for the
 * order in which the form asks for its fields. The 我的产品 controller is kept in a field: tapRow
 * pauses it before building the template form from the started Intent, and save resumes it after
 * the form finishes. Resuming is the step after which the tests poll until the list shows the
 * saved template. Products are picked by running ChooseProductActivity and handing its result back
 * by hand, and what was saved is read from the StubServer's templates table.
 */
package com.zenroza.workcloud.trace;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.ChooseProductActivity;
import com.zenroza.workcloud.activity.MyProductActivity;
import com.zenroza.workcloud.activity.ParamTemplateActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parameter templates: adding one and changing one from 我的产品, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamTemplateActivityTest {

    /**
     * Text boxes of the form in the order the form checks them. boxes(), type() and the validation
     * test all index into this array.
     */
    private static final int[] BOXES = {R.id.template_name, R.id.product_standard, R.id.quantitative, R.id.diameter,
            R.id.strength_heng1, R.id.strength_heng2, R.id.strength_zong1, R.id.strength_zong2,
            R.id.water_absorbing_zheng1, R.id.water_absorbing_zheng2, R.id.water_absorbing_fan1,
            R.id.water_absorbing_fan2, R.id.heat_penetration};

    private StubServer server;
    /**
     * Kept across calls so tapRow can pause and save can resume the same instance.
     */
    private ActivityController<MyProductActivity> myProducts;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Narrows the stub's tables through TestSupport.keepOnly before each test. The row lists
        // asserted below depend on what it leaves.
        TestSupport.keepOnly(server, "templates", "15");
        TestSupport.keepOnly(server, "products", "15");
    }

    /** 我的产品 as the home tile opens it, for a user logged in first. */
    private MyProductActivity open(String phone) {
        TestSupport.login(phone);
        // Drops Intents started earlier, such as during login, so tapRow's getNextStartedActivity
        // returns the one from its own click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        myProducts = Robolectric.buildActivity(MyProductActivity.class,
                new Intent().putExtra("jump_key", "HomeFragment")).setup();
        return myProducts.get();
    }

    /** The rows of 我的产品 as "name product", the add row as its text. */
    private static List<String> rows(MyProductActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.template_name);
            // A row without a template_name view is the add row, so the text of its first child is
            // used. For example, the empty list reads as just the add row's text.
            rows.add(name == null ? ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString()
                    : ((TextView) name).getText() + " " + ((TextView) row.findViewById(R.id.product_name)).getText());
        }
        return rows;
    }

    /** Taps a row of 我的产品 and opens the template screen it starts. */
    private ParamTemplateActivity tapRow(MyProductActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(row).performClick();
        // Pausing moves 我的产品 into the background, so the save helper's later resume brings it back
        // the way returning from the form would.
        myProducts.pause();
        return Robolectric.buildActivity(ParamTemplateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static List<String> boxes(ParamTemplateActivity activity) {
        List<String> texts = new ArrayList<>();
        for (int id : BOXES) texts.add(((TextView) activity.findViewById(id)).getText().toString());
        return texts;
    }

    private static void type(ParamTemplateActivity activity, String... texts) {
        // Fills only the first texts.length boxes, so type(form, "x") changes just the template
        // name and leaves the rest as loaded.
        for (int i = 0; i < texts.length; i++) ((TextView) activity.findViewById(BOXES[i])).setText(texts[i]);
    }

    /** Picks the product through ChooseProductActivity and hands its result back. */
    private static void chooseProduct(ParamTemplateActivity activity, String name) {
        activity.findViewById(R.id.choose_product_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseProductActivity.class.getName(), started.intent.getComponent().getClassName());
        ChooseProductActivity choose = Robolectric.buildActivity(ChooseProductActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.recyclerview);
        // Waits until the product list has loaded (more than two items) before laying it out and
        // picking a row.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.product_name);
            // Clicks every row whose name matches exactly; rows without a product_name view are
            // skipped.
            if (text != null && name.equals(text.getText().toString())) list.getChildAt(i).performClick();
        }
        // The chooser finishes with result code 6, and that same code is forwarded to the form.
        assertEquals(6, shadowOf(choose).getResultCode());
        shadowOf(activity).receiveResult(started.intent, 6, shadowOf(choose).getResultIntent());
    }

    private void save(ParamTemplateActivity activity) {
        activity.findViewById(R.id.right_btn).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Resuming 我的产品 is what lets it reload; callers then poll the rows until the change shows.
        myProducts.resume();
    }

    private static String saved(JsonObject row) {
        StringBuilder fields = new StringBuilder();
        for (String field : new String[]{"title", "product_id", "product_name", "specification", "quantitative", "diameter",
                "core_diameter", "volume_way", "strength_horizontal", "strength_vertical", "water_absorption_positive",
                "water_absorption_anti", "heat_penetration", "userId"}) {
            // Joins the 14 fields with single spaces, with no leading space, into one line that a
            // test compares in one assertion.
            fields.append(fields.length() == 0 ? "" : " ").append(StubServer.str(row, field));
        }
        return fields.toString();
    }

    @Test
    public void aNewTemplateIsSavedWithTheChosenValuesAndListed() {
        MyProductActivity activity = open("13800000001");
        assertEquals(Arrays.asList("添加参数模板"), rows(activity));
        ParamTemplateActivity form = tapRow(activity, 0);
        // A new template shows a save label; an existing one shows a change label instead.
        assertEquals("保存", ((TextView) form.findViewById(R.id.right_text)).getText().toString());

        type(form, "箱板常用", "1800", "170", "1100", "5", "6", "7", "8", "25", "30", "40", "45", "10");
        chooseProduct(form, "牛皮箱板纸");
        assertEquals("牛皮箱板纸", ((TextView) form.findViewById(R.id.product_name)).getText().toString());
        ((RadioButton) form.findViewById(R.id.six)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.guali)).setChecked(true);
        save(form);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Each pair of range boxes is stored as "low~high"; for example, 5 and 6 become "5~6".
        // With six and guali checked, core_diameter and volume_way read 6 and 2.
        assertEquals("箱板常用 1502 牛皮箱板纸 1800 170 1100 6 2 5~6 7~8 25~30 40~45 10 2",
                saved(server.find("templates", "title", "箱板常用")));
        TestSupport.waitUntil(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("箱板常用 牛皮箱板纸", "添加参数模板"), rows(activity));
    }

    @Test
    public void aChangedTemplateKeepsTheValuesItWasOpenedWith() {
        MyProductActivity activity = open("13800000000");
        TestSupport.waitUntil(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("常用高强 高强瓦楞纸", "添加参数模板"), rows(activity));
        ParamTemplateActivity form = tapRow(activity, 0);
        assertEquals("修改", ((TextView) form.findViewById(R.id.right_text)).getText().toString());
        // The stored ranges are split back into two boxes each; for example, "4.5~5.5" fills 4.5
        // and 5.5.
        assertEquals(Arrays.asList("常用高强", "1600", "120", "1200", "4.5", "5.5", "6", "7", "30", "40", "45", "55", "12"),
                boxes(form));
        assertEquals("高强瓦楞纸", ((TextView) form.findViewById(R.id.product_name)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.six)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.guali)).isChecked());

        type(form, "高强加厚");
        save(form);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only the name changed. Every other field is saved back with the value the form was
        // opened with, on the same row id.
        assertEquals("高强加厚 1501 高强瓦楞纸 1600 120 1200 6 2 4.5~5.5 6~7 30~40 45~55 12 1",
                saved(server.find("templates", "id", "1511")));
        TestSupport.waitUntil(() -> rows(activity).get(0).startsWith("高强加厚"));
        assertEquals(Arrays.asList("高强加厚 高强瓦楞纸", "添加参数模板"), rows(activity));
    }

    @Test
    public void theFormAsksForEachFieldInTurnAndBothEndsOfEachRange() {
        MyProductActivity activity = open("13800000001");
        ParamTemplateActivity form = tapRow(activity, 0);
        View save = form.findViewById(R.id.right_btn);
        String[] values = {"箱板常用", null, "1800", "170", "1100", "5", "6", "7", "8", "25", "30", "40", "45"};
        String[] messages = {"请填写模板名称", "请选择产品", "请填写产品规格", "请填写定量", "请填写直径", "请填写横向强度",
                "请填写横向强度", "请填写纵向强度", "请填写纵向强度", "请填写正向吸水性", "请填写正向吸水性", "请填写反向吸水性",
                "请填写反向吸水性"};
        // box advances only when a text box is filled, because the product step at index 1 has no
        // box of its own.
        int box = 0;
        for (int i = 0; i < values.length; i++) {
            save.performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Each range is asked for twice with the same message, once for its low box and once
            // for its high box. A null value marks the product step.
            if (values[i] == null) {
                chooseProduct(form, "高强瓦楞纸");
            } else {
                ((TextView) form.findViewById(BOXES[box++])).setText(values[i]);
            }
        }
        // None of the refused attempts reached the server.
        assertTrue(server.received("user/saveProductTemplate").isEmpty());
        // heat_penetration is left empty, and the save still goes through.
        save.performClick();
        TestSupport.waitUntil(form::isFinishing);
        // With neither radio button touched, core_diameter is saved as 3.
        assertEquals("3", StubServer.str(server.find("templates", "title", "箱板常用"), "core_diameter"));
    }
}
