/*
 * Passes an alias to JPush when a message asks for it: send calls setAlias only when the message's
 * type is TYPE_SET and enabled is true, and drops every other message. One shared instance is
 * reached through getInstance.
 */
package com.zenroza.workcloud.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands alias changes to JPush.
 */
public class PushManager {

    public static final int TYPE_SET = 2;

    public static int sequence = 1;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence given here goes to JPush unchanged; the static sequence field is not read by
     * this method.
     */
    public void send(Context context, int sequence, PushMessage message) {
        if (message.type == TYPE_SET && message.enabled) {
            JPushInterface.setAlias(context, sequence, message.alias);
        }
    }

    public static class PushMessage {
        public int type;
        public String alias;
        public boolean enabled;
    }
}
