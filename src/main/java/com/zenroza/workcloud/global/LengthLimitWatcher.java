/*
 * Caps an EditText at a weighted length and shows usage as "used/max" in an optional counter view.
 * onTextChanged records the trimmed text. afterTextChanged detaches this watcher, cuts the text
 * with truncateToLimit, writes it back if it shrank, and reattaches the watcher.
 */
package com.zenroza.workcloud.global;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroza.workcloud.util.LogUtil;

import java.io.UnsupportedEncodingException;

public class LengthLimitWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength = 60;
    private String text;

    private TextView counterView;

    public LengthLimitWatcher(EditText editText, int maxLength, TextView textView) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.counterView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detaching keeps the setText below from calling this watcher again.
        editText.removeTextChangedListener(this);

        if (!TextUtils.isEmpty(text)) {
            String result = truncateToLimit(text);

            if (!TextUtils.isEmpty(result) && !result.equals(text)) {
                editText.setText(result);
                editText.setSelection(result.length());
                // Runs again because the cutting call returned before updating the counter; this
                // pass refreshes the counter for the shortened text.
                truncateToLimit(result);
            }
        } else if (counterView != null) {
            counterView.setText("0/" + maxLength);
        }

        editText.addTextChangedListener(this);
    }

    /**
     * Counts a char that takes three UTF-8 bytes as 2 units and any other char as 1, and cuts
     * before the first char that pushes the total past maxLength * 2. Example with maxLength 3:
     * "中文中a" reaches 2, 4, 6, then 7 at index 3, so it returns "中文中". The counter shows units / 2
     * rounded down, so "abc" reads 1/3.
     */
    private String truncateToLimit(String content) {
        String resultText = content;
        int resultLen = 0;
        int len = resultText.length();


        for (int i = 0; i < len; i++) {
            String temp = resultText.substring(i, i + 1);
            try {
                int temlen = temp.getBytes("utf-8").length;

                if (temlen == 3) {
                    resultLen += 2;
                } else {
                    resultLen++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (resultLen > (maxLength * 2)) {
                resultText = resultText.substring(0, i);
                return resultText;
            }
        }

        LogUtil.debug("resultLen = " + resultLen);

        if (counterView != null) {
            LogUtil.debug("textView resultLen = " + resultLen);

            counterView.setText((resultLen / 2) + "/" + maxLength);
        }


        return resultText;
    }
}
