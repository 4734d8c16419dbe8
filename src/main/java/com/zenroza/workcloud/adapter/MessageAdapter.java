/*
 * Lists a user's messages, each row showing the send time and the message text from one
 * GetMessagesListByUserIdData. newViewHolder builds a MessageViewHolder on item_message, which
 * finds the two text views once. bindData fills them on each bind.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMessagesListByUserIdData;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

/**
 * 消息的适配器
 */
public class MessageAdapter extends BaseRecyclerAdapter  {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; one holder type serves every row.
        return newViewHolder(parent,viewType);
    }

    public MessageAdapter(@Nullable List<GetMessagesListByUserIdData> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public MessageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent,R.layout.item_message);
    }


    public class MessageViewHolder extends BaseViewHolder<GetMessagesListByUserIdData> {

        private TextView time,content;//时间内容

        public MessageViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            time = (TextView) itemView.findViewById(R.id.message_time);
            content = (TextView) itemView.findViewById(R.id.message_content);
        }

        /**
         * The time goes through DateUtil.formatTime with FORMAT_CN_DATETIME, unlike the order
         * lists, which use FORMAT_CN_DATE. A null or empty field resets its view to "" so reused
         * rows start blank.
         */
        @Override
        public void bindData(GetMessagesListByUserIdData t, int position) {
            String created = t.getCreated();
            if (!TextUtils.isEmpty(created)) {
                time.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATETIME,created));
            } else {
                time.setText("");
            }
            String text = t.getText();
            if (!TextUtils.isEmpty(text)) {
                content.setText(text);
            } else {
                content.setText("");
            }
        }
    }
}
