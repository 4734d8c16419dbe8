/*
 * Drives the login screen under Robolectric against the stub server. One test walks through the
 * validation toasts, a rejected password and a successful login, then checks the profile stored in
 * UserPrefs and the JPush alias. The other checks two things: a saved token skips straight to the
 * main screen, and a login opened with the token_error jump key finishes without starting
 * anything.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.widget.EditText;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, the start screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Resets the stub to its seed data and logs the app out, so neither test depends on what
        // the other left behind.
        TestSupport.server();
    }

    @Test
    public void loginValidatesThenStoresTheProfileSetsTheAliasAndOpensMain() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.input_number);
        EditText password = (EditText) activity.findViewById(R.id.input_psw);

        // Empty fields are rejected before any reply is awaited, so these toasts are asserted at
        // once. No phone gives the first toast; a phone without a password gives the second.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        password.setText("bad");
        activity.findViewById(R.id.login_btn).performClick();
        // A wrong password needs the server's reply, which arrives on the main looper, so the test
        // polls for the error toast instead of asserting right away.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen must re-enable the button after a failed attempt, or the retry below would
        // meet a disabled button.
        assertTrue("the button is enabled again", activity.findViewById(R.id.login_btn).isEnabled());

        password.setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // The one-element array lets the anonymous Condition hand the started Intent out, because
        // captured locals must be effectively final.
        final Intent[] started = new Intent[1];
        final LoginActivity login = activity;
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity removes the intent it returns, so the intent is kept here
                // the moment it appears.
                started[0] = shadowOf(login).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        WorkCloud context = (WorkCloud) WorkCloud.getContext();
        // Phone 13800000001 is the seed user with id 2. The name, type and head image checked here
        // are that user's seed values, with the image as the stub's file address. The alias is
        // checked to be alias_2.
        assertTrue(UserPrefs.getToken(context).length() > 0);
        assertEquals("2", UserPrefs.getPersonalId(context));
        assertEquals("李四", UserPrefs.getPersonalName(context));
        assertEquals("1", UserPrefs.getPersonalType(context));
        assertEquals(StubServer.startOnce().fileUrl("head_2.png"), UserPrefs.getHeadImg(context));
        assertEquals("alias_2", JPushInterface.getAlias());
    }

    @Test
    public void aSavedTokenOpensMainAndATokenErrorLoginJustReturns() {
        // A saved token alone sends the screen to MainActivity during setup, before any input.
        UserPrefs.setToken(WorkCloud.getContext(), "saved");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clearing the token first makes the second login screen show its form instead of jumping
        // on to MainActivity.
        UserPrefs.clearUserData(WorkCloud.getContext());
        // This is the extra that the main screen's tabs send once the server rejects the token
        // (see MainActivityTest).
        Intent intent = new Intent(WorkCloud.getContext(), LoginActivity.class).putExtra("jump_key", "token_error");
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.input_number)).setText("13800000000");
        ((EditText) again.findViewById(R.id.input_psw)).setText("123456");
        again.findViewById(R.id.login_btn).performClick();
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return again.isFinishing();
            }
        });
        // After the token_error login, nothing new is started. Finishing just returns the user to
        // the screen underneath rather than opening a second main screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
