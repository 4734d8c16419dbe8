package com.zenroza.workcloud.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AddLabelActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.ContactActivity;
import com.zenroza.workcloud.activity.ContactDetailsActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.NewContactActivity;
import com.zenroza.workcloud.activity.TeamCompanyActivity;
import com.zenroza.workcloud.activity.VisitRecordActivity;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts: the phone book, a contact's details, a new contact, its labels and a company's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.keepOnly(server, "contacts", "6");
        TestSupport.login("13800000000");
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(WorkCloud.getContext(), type)).setup().get();
    }

    /** The shown row whose view textId reads text, once the list has laid it out. */
    public static View row(final RecyclerView list, final int textId, final String text) {
        final View[] found = new View[1];
        TestSupport.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = (TextView) list.getChildAt(i).findViewById(textId);
                if (view != null && text.equals(view.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of view textId in the rows shown, top to bottom. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** What a view draws with Canvas.drawText(String, ...): the group titles, the index letters. */
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(480, 4000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void clickRight(Activity activity) {
        activity.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void enter(AddLabelActivity labels, String label) {
        type(labels, R.id.edit_label, label);
        labels.findViewById(R.id.edit_label).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void waitToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneBookSortsByInitialSearchesDialsAndOpens() {
        ContactActivity book = open(ContactActivity.class, new Intent().putExtra("jump_key", "HomeFragment"));
        book.findViewById(R.id.phone_book).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(book).getNextStartedActivityForResult();
        assertEquals("vnd.android.cursor.item/phone_v2", picker.intent.getType());
        assertEquals("the picked number comes back to request 1", 1, picker.requestCode);
        RecyclerView list = (RecyclerView) book.findViewById(R.id.recyclerview);
        row(list, R.id.contact_name, "赵敏");
        assertEquals(Arrays.asList("安琪", "陈刚", "李娜", "刘洋", "王建国", "赵敏"), texts(list, R.id.contact_name));
        List<String> groupTitled = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)) > 0) {
                groupTitled.add(((TextView) list.getChildAt(i).findViewById(R.id.contact_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("安琪", "陈刚", "李娜", "王建国", "赵敏"), groupTitled);
        assertEquals("上海宏达贸易有限公司", text(book, R.id.company_name));

        type(book, R.id.search, "李");
        TestSupport.waitUntil(() -> texts(list, R.id.contact_name).equals(Arrays.asList("李娜")));
        assertEquals("the group title", Arrays.asList("L"), drawnTexts(list));
        assertEquals(Arrays.asList("L"), drawnTexts(book.findViewById(R.id.indexBar)));
        row(list, R.id.contact_name, "李娜").performClick();
        Intent details = next(book, ContactDetailsActivity.class);
        assertEquals("602", details.getStringExtra("contact_id"));
        assertEquals("李娜", details.getStringExtra("contact_name"));
        row(list, R.id.contact_name, "李娜").findViewById(R.id.to_phone).performClick();
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000602", dial.getDataString());

        clickRight(book);
        assertEquals("ContactActivity", next(book, NewContactActivity.class).getStringExtra("jump_key"));
    }

    @Test
    public void detailsShowTheContactAndOpenCompanyVisitsAndLabels() {
        ContactDetailsActivity details = open(ContactDetailsActivity.class,
                new Intent().putExtra("contact_id", "601").putExtra("contact_name", "王建国"));
        TestSupport.waitUntil(() -> text(details, R.id.company_name).equals("上海宏达贸易有限公司"));
        assertEquals("王建国", text(details, R.id.title_text));
        assertEquals("采购经理", text(details, R.id.contact_duties));
        assertEquals("王建国", text(details, R.id.user_name));
        assertEquals(R.drawable.sex_icon_man,
                shadowOf(details.findViewById(R.id.gender).getBackground()).getCreatedFromResId());
        assertEquals("13900000601", text(details, R.id.contact_phone));
        assertEquals("上海市黄浦区人民大道100号", text(details, R.id.company_address));
        assertEquals("钓鱼", text(details, R.id.contact_hobby));
        assertEquals("已添加2个标签", text(details, R.id.label_count));

        details.findViewById(R.id.team_campany).performClick();
        Intent company = next(details, TeamCompanyActivity.class);
        assertEquals("701", company.getStringExtra("company_id"));
        assertEquals("上海宏达贸易有限公司", company.getStringExtra("company_name"));
        assertEquals("贸易", company.getStringExtra("company_industry"));
        details.findViewById(R.id.visit_record).performClick();
        Intent visits = next(details, VisitRecordActivity.class);
        assertEquals("701", visits.getStringExtra("company_id"));
        assertEquals("601", visits.getStringExtra("contact_id"));
        assertEquals("王建国", visits.getStringExtra("contact_name"));
        assertEquals("ContactDetailsActivity", visits.getStringExtra("jump_key"));
        details.findViewById(R.id.label_layout).performClick();
        Intent labels = next(details, AddLabelActivity.class);
        assertEquals(Arrays.asList("老客户", "重要"), labels.getStringArrayListExtra("label"));
        assertEquals("601", labels.getStringExtra("contact_id"));
    }

    @Test
    public void newContactWithCompanyAndLabelsShowsInTheListsAndDetails() {
        ContactActivity book = open(ContactActivity.class, new Intent().putExtra("jump_key", "HomeFragment"));
        clickRight(book);
        NewContactActivity form = open(NewContactActivity.class, next(book, NewContactActivity.class));
        type(form, R.id.contact_name, "周杰");
        type(form, R.id.contact_phone, "13900000699");
        form.findViewById(R.id.choose_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.woman).performClick();
        assertEquals("女", text(form, R.id.choose_gender));
        type(form, R.id.contact_hobby, "游泳");
        type(form, R.id.contact_jobs, "采购");

        form.findViewById(R.id.choose_company).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        CompanyActivity companies = open(CompanyActivity.class, pick.intent);
        row((RecyclerView) companies.findViewById(R.id.recyclerview), R.id.company_name, "北京华兴建材有限公司").performClick();
        assertEquals(5, shadowOf(companies).getResultCode());
        shadowOf(form).receiveResult(pick.intent, 5, shadowOf(companies).getResultIntent());
        assertEquals("北京华兴建材有限公司", text(form, R.id.company_name));
        assertEquals("建材", text(form, R.id.contact_industry));

        form.findViewById(R.id.label_layout).performClick();
        pick = shadowOf(form).getNextStartedActivityForResult();
        AddLabelActivity labels = open(AddLabelActivity.class, pick.intent);
        enter(labels, "新客户");
        clickRight(labels);
        assertEquals(1, shadowOf(labels).getResultCode());
        shadowOf(form).receiveResult(pick.intent, 1, shadowOf(labels).getResultIntent());
        assertEquals("已添加1个标签", text(form, R.id.label_count));

        clickRight(form);
        waitToast("添加成功");
        assertTrue(form.isFinishing());
        JsonObject saved = server.find("contacts", "contact_name", "周杰");
        assertEquals("[13900000699, 1, 游泳, 采购, 702, 新客户, 1]", Arrays.asList(saved.get("phone_number").getAsString(),
                saved.get("sex").getAsString(), saved.get("hobby").getAsString(), saved.get("duties").getAsString(),
                saved.get("business_id").getAsString(), saved.get("tag").getAsString(), saved.get("userId").getAsString()).toString());

        book = open(ContactActivity.class, new Intent().putExtra("jump_key", "HomeFragment"));
        row((RecyclerView) book.findViewById(R.id.recyclerview), R.id.contact_name, "周杰");
        CompanyContactActivity ofCompany = open(CompanyContactActivity.class, new Intent().putExtra("company_id", "702")
                .putExtra("jump_key", "TeamCompanyActivity"));
        row((RecyclerView) ofCompany.findViewById(R.id.recyclerview), R.id.contact_name, "周杰");
        ContactDetailsActivity details = open(ContactDetailsActivity.class,
                new Intent().putExtra("contact_id", saved.get("id").getAsString()).putExtra("contact_name", "周杰"));
        TestSupport.waitUntil(() -> text(details, R.id.company_name).equals("北京华兴建材有限公司"));
        assertEquals("已添加1个标签", text(details, R.id.label_count));
        assertEquals(R.drawable.sex_icon_woman,
                shadowOf(details.findViewById(R.id.gender).getBackground()).getCreatedFromResId());
    }

    @Test
    public void labelsAreAddedOnceEditedAndSavedForTheContact() {
        ActivityController<ContactDetailsActivity> controller =
                Robolectric.buildActivity(ContactDetailsActivity.class, new Intent(WorkCloud.getContext(),
                        ContactDetailsActivity.class).putExtra("contact_id", "601").putExtra("contact_name", "王建国")).setup();
        ContactDetailsActivity details = controller.get();
        TestSupport.waitUntil(() -> text(details, R.id.label_count).equals("已添加2个标签"));
        details.findViewById(R.id.label_layout).performClick();
        controller.pause();
        AddLabelActivity labels = open(AddLabelActivity.class, next(details, AddLabelActivity.class));
        ViewGroup chips = (ViewGroup) labels.findViewById(R.id.flowlayout);
        assertEquals(2, chips.getChildCount());

        enter(labels, "重要");
        assertEquals("不能添加重复标签", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chips.getChildCount());
        ShadowToast.reset();
        labels.findViewById(R.id.edit_label).performClick(); // a tap on the input is the same rule
        assertEquals("不能添加重复标签", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chips.getChildCount());
        enter(labels, "长期合作");
        assertEquals(3, chips.getChildCount());
        chips.getChildAt(0).performClick();
        assertEquals("a tap outside edit mode keeps the label", 3, chips.getChildCount());
        chips.getChildAt(0).performLongClick();
        assertEquals("完成", text(labels, R.id.right_text));
        chips.getChildAt(0).performClick();
        assertEquals(2, chips.getChildCount());
        clickRight(labels);
        assertEquals("保存", text(labels, R.id.right_text));
        type(labels, R.id.edit_label, "长期合作"); // left in the input: saved once
        clickRight(labels);
        TestSupport.waitUntil(labels::isFinishing);
        assertEquals("重要,长期合作", server.find("contacts", "id", "601").get("tag").getAsString());

        controller.resume();
        TestSupport.waitUntil(() -> text(details, R.id.label_count).equals("已添加2个标签"));

        controller.pause();
        server.find("contacts", "id", "601").addProperty("tag", ""); // emptied from another phone
        controller.resume();
        TestSupport.waitUntil(() -> text(details, R.id.label_count).equals("点击添加标签"));
        details.findViewById(R.id.label_layout).performClick();
        assertNull(next(details, AddLabelActivity.class).getStringArrayListExtra("label"));
    }

    @Test
    public void companyContactsOpenDetailsReturnToPickersAndAddToTheCompany() {
        Intent fromCompany = new Intent().putExtra("company_id", "701").putExtra("company_name", "上海宏达贸易有限公司")
                .putExtra("company_industry", "贸易").putExtra("jump_key", "TeamCompanyActivity");
        CompanyContactActivity contacts = open(CompanyContactActivity.class, fromCompany);
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerview);
        row(list, R.id.contact_name, "安琪");
        assertEquals(Arrays.asList("王建国", "李娜", "安琪"), texts(list, R.id.contact_name));
        row(list, R.id.contact_name, "李娜").performClick();
        assertEquals("602", next(contacts, ContactDetailsActivity.class).getStringExtra("contact_id"));

        clickRight(contacts);
        NewContactActivity form = open(NewContactActivity.class, next(contacts, NewContactActivity.class));
        assertEquals("上海宏达贸易有限公司", text(form, R.id.company_name));
        assertEquals("贸易", text(form, R.id.contact_industry));
        assertEquals(View.GONE, form.findViewById(R.id.company_arrow).getVisibility());
        assertFalse(form.findViewById(R.id.choose_company).isEnabled());

        CompanyContactActivity picker = open(CompanyContactActivity.class, new Intent().putExtra("company_id", "701")
                .putExtra("jump_key", "NewMonthPlanActivity").putExtra("index", 2));
        RecyclerView pickerList = (RecyclerView) picker.findViewById(R.id.recyclerview);
        row(pickerList, R.id.contact_name, "安琪");
        type(picker, R.id.search, "安");
        TestSupport.waitUntil(() -> texts(pickerList, R.id.contact_name).equals(Arrays.asList("安琪")));
        row(pickerList, R.id.contact_name, "安琪").performClick();
        assertEquals(7, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("605", result.getStringExtra("contact_id"));
        assertEquals("安琪", result.getStringExtra("contact_name"));
        assertEquals(2, result.getIntExtra("index", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void newContactAsksForEachFieldInOrderAndAsksBeforeLeaving() {
        NewContactActivity form = open(NewContactActivity.class, new Intent().putExtra("jump_key", "ContactActivity"));
        form.findViewById(R.id.back).performClick();
        assertTrue("nothing entered: leaves at once", form.isFinishing());

        form = open(NewContactActivity.class, new Intent().putExtra("jump_key", "ContactActivity"));
        String[] messages = {"请填写姓名", "请填写手机号码", "请选择性别", "请选择企业", "请填写职位"};
        for (int i = 0; i < messages.length; i++) {
            clickRight(form);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) type(form, R.id.contact_name, "周杰");
            if (i == 1) type(form, R.id.contact_phone, "13900000699");
            if (i == 2) ((TextView) form.findViewById(R.id.choose_gender)).setText("男");
            if (i == 3) {
                form.findViewById(R.id.choose_company).performClick();
                shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 5,
                        new Intent().putExtra("company_id", "701"));
            }
        }
        assertTrue(server.received("user/addContact").isEmpty());

        form.findViewById(R.id.back).performClick();
        assertFalse(form.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(form.isFinishing());
        assertTrue(server.received("user/addContact").isEmpty());
    }

    @Test
    public void emptyListsShowTheirNoticeAndAnUnknownUserGoesBackToLogin() {
        TestSupport.login("13800000002");
        ContactActivity book = open(ContactActivity.class, new Intent().putExtra("jump_key", "HomeFragment"));
        TestSupport.waitUntil(() -> book.findViewById(R.id.no_contact_layout).getVisibility() == View.VISIBLE);
        assertEquals(StubServer.MSG_NO_MORE, ShadowToast.getTextOfLatestToast());
        CompanyContactActivity none = open(CompanyContactActivity.class, new Intent().putExtra("company_id", "799")
                .putExtra("jump_key", "TeamCompanyActivity"));
        TestSupport.waitUntil(() -> none.findViewById(R.id.no_contact_layout).getVisibility() == View.VISIBLE);

        server.table("users").remove(server.find("users", "id", "3"));
        ContactDetailsActivity details = open(ContactDetailsActivity.class,
                new Intent().putExtra("contact_id", "601").putExtra("contact_name", "王建国"));
        TestSupport.waitUntil(() -> "用户身份异常，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = next(details, LoginActivity.class);
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("", UserPrefs.getPersonalId(details));
    }
}
