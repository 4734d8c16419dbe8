/*
 * Sends a real LoginRequest while the stub server is stopped and checks that the callback reports
 * error and then finish, with the network error code and message. The callback records each hook
 * it gets in events, and its onError and onFinish call super first. login sends the request once,
 * checks that a second execute returns null, and waits until finish is recorded.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.bean.LoginBean;
import com.zenroza.workcloud.server.StubServer;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The request layer, through the real LoginRequest against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    /**
     * Hook calls in arrival order, so the test can check that error comes before finish and
     * success never occurs.
     */
    private final List<String> events = new ArrayList<>();
    private Meta error;

    private final ResponseCallback<LoginBean> callback = new ResponseCallback<LoginBean>() {
        @Override
        protected void onSuccess(LoginBean response) {
            events.add("success");
        }

        @Override
        protected void onError(Meta meta) {
            super.onError(meta);
            events.add("error");
            // Keeps the Meta given to onError so its code and message can be checked afterwards.
            error = meta;
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            events.add("finish");
        }
    };

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private void login(String phone, String password) {
        LoginRequest request = new LoginRequest(phone, password);
        // Loading display is turned off so no dialog is shown.
        request.setShowLoading(false);
        assertNotNull(request.execute(callback));
        // After execute(callback), a second execute on the same request returns null.
        assertNull("a request is sent once", request.execute());
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return events.contains("finish");
            }
        });
    }

    @Test
    public void serverNotListeningReachesErrorWithAMessage() {
        server.stop();
        try {
            login("13800000001", "123456");
        } finally {
            StubServer.startOnce();
        }
        assertEquals("[error, finish]", events.toString());
        assertEquals(ResponseCallback.CODE_NETWORK_ERROR, error.getCode());
        assertEquals("网络连接失败，请检查网络", error.getMsg());
    }
}
