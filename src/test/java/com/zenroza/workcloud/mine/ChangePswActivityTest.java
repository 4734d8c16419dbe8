/*
 * Drives a password change end to end against the stub server. The settings screen opens the
 * change screen for a result, and four incomplete or mismatched entries are refused on the device
 * with a toast and no request. A wrong old password is then refused by the server, and the right
 * one stores the new password and ends the session. Result code 4 travels from the change screen
 * back through the settings screen, and a fresh login with the new password succeeds.
 */
package com.zenroza.workcloud.mine;

import android.content.Intent;
import android.widget.EditText;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.ChangePswActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.SetActivity;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the password from the settings, then logging in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePswActivityTest {

    /**
     * Fills all three fields and presses the title bar's right button, which submits the form;
     * each call overwrites every field, so no case carries text over into the next.
     */
    private static void type(ChangePswActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.input_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.input_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
        activity.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void checksTheFieldsRefusesAWrongOldPasswordThenLogsOutForTheNewOne() {
        final StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.change_psw).performClick();
        // The settings screen starts the change screen for a result; keeping this intent lets the
        // result be handed back to the settings screen further down.
        Intent intent = shadowOf(set).getNextStartedActivityForResult().intent;
        final ChangePswActivity activity = Robolectric.buildActivity(ChangePswActivity.class, intent).setup().get();

        String[][] cases = {{"", "a", "a", "旧密码不能为空!"}, {"1", "", "a", "新密码不能为空!"},
                {"1", "a", "", "请确认您的密码!"}, {"1", "abc", "abd", "两次输入的密码不一致，请确认！"}};
        for (String[] c : cases) {
            type(activity, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four cases above reached the server, so these checks run before any request
        // is sent.
        assertEquals(0, server.received("user/changePassword").size());

        // The confirmation has spaces around it yet still counts as matching "abc123", so the
        // comparison ignores them; the old password is wrong here, so only the server refuses it.
        type(activity, "654321", "abc123", " abc123 ");
        TestSupport.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, "123456", "abc123", " abc123 ");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shadowOf(activity).getResultCode());
        // The account of 13800000001 is user 2 on the stub server, and it now stores the
        // new-password field's value, without the confirmation's spaces.
        assertEquals("abc123", StubServer.str(server.find("users", "id", "2"), "password"));
        shadowOf(set).receiveResult(intent, 4, null);
        assertTrue(set.isFinishing());
        assertEquals(4, shadowOf(set).getResultCode());
        // By this point the stored personal id is empty, so the session is gone and the next login
        // has to use the new password.
        assertEquals("", UserPrefs.getPersonalId(WorkCloud.getContext()));

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_psw)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("2", UserPrefs.getPersonalId(WorkCloud.getContext()));
    }
}
