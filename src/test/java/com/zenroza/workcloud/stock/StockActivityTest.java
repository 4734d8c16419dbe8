package com.zenroza.workcloud.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.StockActivity;
import com.zenroza.workcloud.activity.UpdatePageKindActivity;
import com.zenroza.workcloud.activity.VirtualWareHouseActivity;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock screen (home tile 库存): salespeople by area, the public warehouse's paper kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    static void waitForText(final Activity activity, final String text) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return TestSupport.viewWithText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void areasListTheirPeopleAndThePublicWarehouseItsPaperKinds() {
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        waitForText(stock, "赵六");
        View root = stock.getWindow().getDecorView();
        assertNotNull(TestSupport.viewWithText(root, "张三"));
        assertEquals("8", server.received("user/getVirtualWarehousePeople").get(0).get("deptId"));

        stock.findViewById(R.id.north).performClick();
        waitForText(stock, "孙七");
        assertNotNull(TestSupport.viewWithText(root, "北区经理"));
        assertEquals(null, TestSupport.viewWithText(root, "赵六"));
        TestSupport.clickRow(TestSupport.viewWithText(root, "孙七"));
        Intent person = shadowOf(stock).getNextStartedActivity();
        assertEquals(VirtualWareHouseActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("1402", person.getStringExtra("contact_id"));
        assertEquals("孙七", person.getStringExtra("contact_name"));

        stock.findViewById(R.id.warehouse).performClick();
        waitForText(stock, "白板纸");
        assertEquals(View.VISIBLE, stock.findViewById(R.id.m_btn_add_page).getVisibility());
        TestSupport.clickRow(TestSupport.viewWithText(root, "牛卡纸"));
        Intent paper = shadowOf(stock).getNextStartedActivity();
        assertEquals(UpdatePageKindActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("1442", ((GetPublicWarehouseInfoData) paper.getSerializableExtra("warehouse_info")).getId());
    }
}
