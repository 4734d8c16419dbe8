/*
 * Lists to-do tasks, one row per FindTaskByUserIdData, showing a title, start and end times, a
 * node description and a finish icon. bindData sets each text only when its value is non-empty. It
 * wires the icon by the task's status: "0" makes it a button that calls finishTask, while "1"
 * shows the finished image and removes the click. finishTask sends a TaskFinishRequest carrying
 * the stored personal id. Its callbacks mark the icon and the item finished on success, handle
 * error codes, and re-enable the icon afterwards only while the task is still open. The item
 * object is shared by the row and the callbacks, so a later rebind sees the updated status.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindTaskByUserIdData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.TaskFinishRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.List;

/**
 * Function:待办适配器
 */

public class BacklogAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same holder type, whatever viewType is passed.
        return createItemViewHolder(parent, viewType);
    }

    public BacklogAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    public BacklogViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BacklogViewHolder(parent, R.layout.item_backlog);
    }


    /**
     * One row of the list; view references are found once in the constructor and reused across
     * rebinds.
     */
    public class BacklogViewHolder extends BaseViewHolder<FindTaskByUserIdData> {
        private TextView titleText;
        private TextView startTimeText;
        private TextView endTimeText;
        private ImageView finishIcon;
        private TextView nodeText;


        public BacklogViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            titleText = (TextView) itemView.findViewById(R.id.backlog_title);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            endTimeText = (TextView) itemView.findViewById(R.id.end_time);
            finishIcon = (ImageView) itemView.findViewById(R.id.is_finish);
            nodeText = (TextView) itemView.findViewById(R.id.node_text);
        }

        /**
         * An empty title, time or node text skips setText, so the view keeps its previous content.
         * A status other than "0" or "1", or an empty one, leaves the icon's image and click
         * handling as they were.
         */
        @Override
        public void bindData(final FindTaskByUserIdData item, int position) {
            // 标题赋值
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }

            // 开始时间赋值
            String start_time = item.getStart_time();
            if (!TextUtils.isEmpty(start_time)) {
                startTimeText.setText(start_time);
            }

            // 结束时间赋值
            String end_time = item.getEnd_time();
            if (!TextUtils.isEmpty(end_time)) {
                endTimeText.setText(end_time);
            }

            // 完结按钮赋值
            String status = item.getStatus();
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "0":
                        finishIcon.setBackgroundResource(R.drawable.btn_waitwork_finish_normal);
                        // Setting a click listener also makes the ImageView clickable again, which
                        // undoes setClickable(false) from an earlier "1" bind of a recycled
                        // holder. The id is read when the icon is tapped, and the tap does nothing
                        // if the id is empty.
                        finishIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = item.getId();
                                if (!TextUtils.isEmpty(id)) {
                                    finishTask(id, item, finishIcon);
                                }
                            }
                        });
                        break;
                    case "1":
                        finishIcon.setBackgroundResource(R.drawable.btn_waitwork_finish_press);
                        // Both the listener and clickability are cleared, so a finished task
                        // cannot be submitted again from this row.
                        finishIcon.setOnClickListener(null);
                        finishIcon.setClickable(false);
                        break;
                }
            }

            // 节点描述赋值
            String node_text = item.getText();
            if (!TextUtils.isEmpty(node_text)) {
                nodeText.setText(node_text);
            }

        }

        // 任务完结接口
        private void finishTask(String id, final FindTaskByUserIdData data, final ImageView finishIcon) {
            // Taps are blocked before the request starts, so repeated taps while it is pending
            // cannot send a second finish request for the same task.
            finishIcon.setClickable(false);
            String userId = UserPrefs.getPersonalId(getContext());
            TaskFinishRequest request = new TaskFinishRequest(userId, id);
            request.setShowLoading(true);
            request.setCallback(new ResponseCallback<Meta>() {
                @Override
                protected void onSuccess(Meta metaRet) {
                    finishIcon.setBackgroundResource(R.drawable.btn_waitwork_finish_press);
                    data.setStatus("1");
                }

                @Override
                protected void onError(Meta metaRet) {
                    super.onError(metaRet);
                    // super.onError runs first. Codes -4, -5 and -6 show a re-login toast, clear
                    // the stored user data and start LoginActivity with jump_key "token_error".
                    // Codes -1 and 1 are only written to the debug log, and any other code shows
                    // its message as a toast.
                    switch (metaRet.getCode()) {
                        case -4:
                        case -5:
                        case -6:
                            ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                            UserPrefs.clearUserData(WorkCloud.getContext());
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            intent.putExtra("jump_key", "token_error");
                            getContext().startActivity(intent);
                            break;
                        case -1:
                        case 1:
                            LogUtil.debug(metaRet.getMsg());
                            break;
                        default:
                            ToastUtil.show(WorkCloud.getContext(), metaRet.getMsg());
                            break;
                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    // This runs after both success and failure; the icon becomes clickable again
                    // only while the task is still open.
                    if (!"1".equals(data.getStatus())) {
                        finishIcon.setClickable(true);
                    }
                }

            });
            // A null result from execute re-enables the icon at once instead of leaving that to
            // onFinish.
            if (request.execute() == null) {
                finishIcon.setClickable(true);
            }
        }

    }
}
