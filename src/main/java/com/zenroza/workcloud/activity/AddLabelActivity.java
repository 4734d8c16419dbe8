/*
 * Lets the user build a list of text labels, each shown as a LabelView in a FlowLayout, starting
 * from any "label" string list passed in the intent. labels and labelViews are kept index-aligned:
 * every add appends to both, and tapping a label removes the same index from both. A long press on
 * any label switches the right title button to "完成" and shakes every label view; pressing "完成"
 * hides them and restores "保存". Pressing "保存" commits any typed text, then uses jump_key to either
 * return the list as an activity result or send it comma-joined to the server. Back compares the
 * label count with the starting count to decide between a discard dialog and a plain exit.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.UpdateTagByContactIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.view.FlowLayout;
import com.zenroza.workcloud.view.LabelView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class AddLabelActivity extends BaseActivity {
    private final String title = "添加标签";
    /**
     * Label strings in display order; index i here matches labelViews index i.
     */
    private ArrayList<String> labels;
    private FlowLayout flowLayout;
    private EditText labelInput;
    /**
     * Views for the labels, index-aligned with labels so a click can remove the same position from
     * both.
     */
    private ArrayList<LabelView> labelViews;
    private Animation shakeAnimation;
    /**
     * Only "NewContactActivity" and "ContactDetailsActivity" give the save button an action; any
     * other value leaves the screen open after committing input.
     */
    private String jumpKey;
    /**
     * Count of labels passed in; back uses it to detect changes, so with 3 passed in, adding one
     * and removing another gives 3 again and back exits without the dialog.
     */
    private int initialLabelCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);

        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        labelInput = (EditText) findViewById(R.id.edit_label);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        labelViews = new ArrayList<>();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_label_shake);
        // The cursor stays hidden until the input is tapped, where the click listener turns it on.
        labelInput.setCursorVisible(false);

        jumpKey = getIntent().getStringExtra("jump_key");

        if (getIntent().getStringArrayListExtra("label") != null) {
            // The extra list becomes the working list that later adds and removals change.
            labels = getIntent().getStringArrayListExtra("label");
            LogUtil.debug("AddLabelActivity mLabels = " + labels.toString());
        } else {
            labels = new ArrayList<>();
        }

        // Only the views are built here, because labels already holds these strings and adding
        // them again would create duplicates.
        if (labels != null && labels.size() != 0) {
            initialLabelCount = labels.size();
            for (int i = 0; i < labels.size(); i++) {
                addLabelView(labels.get(i));
            }
        }

    }

    @Override
    protected void initData() {
        labelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to an Enter key-down that arrives with a KeyEvent; editor actions
                // with a null event return false and get default handling.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isTextEmpty(labelInput)) {
                        addInputLabel();
                    }
                    // The Enter press is consumed even when the input is empty, so nothing is
                    // added in that case.
                    return true;
                }
                return false;
            }
        });

        // A tap on the input shows the cursor and, if it already holds text, commits that text as
        // a label.
        labelInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelInput.setCursorVisible(true);
                if (!isTextEmpty(labelInput)) {
                    addInputLabel();
                }

            }
        });
    }

    /**
     * Adds the input's text as a label and clears the input. A duplicate is refused with a toast
     * and the input text is kept.
     */
    private void addInputLabel() {
        String label = getTrimmedText(labelInput);
        // The comparison uses the trimmed text, so "abc " and "abc" count as the same label.
        if (labels.contains(label)) {
            ToastUtil.show(getApplicationContext(), "不能添加重复标签");
        } else {
            addLabelView(label);
            labels.add(label);
            clearText(labelInput);
        }
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // The button text selects the mode: "保存" saves, while "完成" is set by a label long press
        // and ends that mode.
        switch (getTrimmedText(rightTextView)) {
            case "保存":
                // Typed but uncommitted text is added before saving; a duplicate is dropped
                // without a toast, and the input is cleared in both cases.
                if (!isTextEmpty(labelInput)) {
                    String label = getTrimmedText(labelInput);
                    if (!labels.contains(label)) {
                        addLabelView(label);
                        labels.add(label);
                    }
                    clearText(labelInput);
                }

                switch (jumpKey) {
                    case "NewContactActivity":
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("label", labels);
                        // Result code 1 carries the current label list back to the caller.
                        setResult(1, intent);
                        finish();
                        break;
                    case "ContactDetailsActivity":
                        saveLabels();
                        break;
                }

                break;
            case "完成":
                rightTextView.setText("保存");
                // Every label view gets INVISIBLE here, undoing the VISIBLE set by the long-press
                // listener.
                for (int i = 0; i < labelViews.size(); i++) {
                    labelViews.get(i).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 保存标签
     */
    private void saveLabels() {
        // Labels are joined with commas in list order, e.g. ["A","B","C"] gives "A,B,C" and an
        // empty list gives "".
        String userId = UserPrefs.getPersonalId(this);
        String contactId = getIntent().getStringExtra("contact_id");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0) {
                sb.append(labels.get(i));
            } else {
                sb.append("," + labels.get(i));
            }
        }

        UpdateTagByContactIdRequest addTagRequest =
                new UpdateTagByContactIdRequest(userId, contactId, sb.toString());
        addTagRequest.setShowLoading(true);
        addTagRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta meta) {
                // The screen closes only on success; on error it stays open with the labels kept.
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -1 and 1 are only logged; -4, -5 and -6 clear stored user data and open
                // LoginActivity with jump_key "token_error"; any other code shows the server
                // message.
                switch (meta.getCode()) {

                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
                        // token认证处理错误，删除用户信息
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });

        addTagRequest.execute();
    }


    /**
     * Creates and shows one label view and appends it to labelViews only; callers must add the
     * string to labels themselves to keep both lists aligned.
     */
    public void addLabelView(String label) {
        final LabelView labelView = new LabelView(this);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelView.setText(label);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelView.getLayoutParams();
        // setMargins takes pixels, so each label gets a 5 px margin on all sides.
        params.setMargins(5, 5, 5, 5);
        labelView.setLayoutParams(params);
        labelViews.add(labelView);
        flowLayout.addView(labelView);

        labelView.setOnLongClickListener(new LabelView.OnLabelLongClickListener() {
            @Override
            public void onLabelLongClick(View v) {
                rightTextView.setText("完成");
                for (int i = 0; i < labelViews.size(); i++) {
                    labelViews.get(i).setVisibility(View.VISIBLE);
                    labelViews.get(i).startAnimation(shakeAnimation);
                }
            }
        });

        labelView.setOnClickListener(new LabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick() {
                // The index is looked up at click time because earlier removals shift positions;
                // that same index is then removed from labels and labelViews.
                int index = labelViews.indexOf(labelView);
                flowLayout.removeView(labelView);
                labels.remove(index);
                labelViews.remove(index);
            }
        });
    }

    @Override
    public boolean isBackHandled() {
        // Always consumes back; with an unchanged count it finishes with result -1, which equals
        // Activity.RESULT_OK.
        if (labels.size() != initialLabelCount) {
            showDiscardDialog();
        } else {
            setResult(-1);
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as isBackHandled and is consumed; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (labels.size() != initialLabelCount) {
                showDiscardDialog();
            } else {
                setResult(-1);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the discard dialog; confirming clears the working list and returns it empty with
     * result code 1, so the caller receives no labels.
     */
    public void showDiscardDialog() {
        CancelLabelDialog cancelLabelDialog = new CancelLabelDialog(this);
        cancelLabelDialog.showCenter();

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = cancelLabelDialog.getWindow().getAttributes();
        // The dialog width is 70% of the display width, e.g. 1080 px gives 756 px.
        params.width = (int) (display.getWidth() * 0.7);
        cancelLabelDialog.getWindow().setAttributes(params);

        cancelLabelDialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                labels.clear();
                intent.putStringArrayListExtra("label", labels);
                setResult(1, intent);
                finish();
            }
        });
    }
}
