/*
 * Shows a tappable field that, when clicked, drops a PopupWindow list under its text, with rows
 * built from the item count and ItemTextProvider given to setup. Each click inflates a fresh list
 * and popup, rotates the arrow up and, after a short delay, swaps the text background to a
 * top-rounded shape; dismissal restores the normal background and turns the arrow back. Picking a
 * row stores its index, writes its text into the field, closes the popup and then notifies the
 * listener. XML attributes can add a left icon, default text and a display mode.
 */
package com.zenroza.workcloud.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.util.DensityUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * PopupWindow Spinner
 * 加入图标功能
 */

public class PopSpinnerView extends AutoRelativeLayout {

    private ImageView arrowView;
    private ImageView leftImageView;
    private TextView contentView;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Popup height in dp, recomputed from itemCount on every open and converted to pixels only
     * when the window is built.
     */
    private int popupHeight;
    private String defaultText;
    private Drawable leftDrawable;
    private int displayMode;
    private ItemTextProvider textProvider;
    private OnItemSelectedListener selectListener;
    /**
     * Row count the adapter reports; it stays 0 until setup is called, which gives an empty list.
     */
    private int itemCount;
    /**
     * Extra left padding in raw pixels placed between the left icon and the text.
     */
    private final int iconPadding = 12;
    /**
     * -1 means nothing picked yet; item clicks and setSelectIndex change it, but setSelectIndex
     * does not change the shown text.
     */
    private int selectIndex = -1;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface ItemTextProvider {
        String getItemText(int position);
    }

    public PopSpinnerView(Context context) {
        super(context);
        initViews(context);
    }

    public PopSpinnerView(Context context, AttributeSet attribute) {
        super(context, attribute);
        initViews(context);
        // Attributes are read after initViews because they write into the icon and text views that
        // initViews looks up.
        readAttributes(attribute);
    }

    public PopSpinnerView(Context context, AttributeSet attribute, int defaultStyle) {
        super(context, attribute, defaultStyle);
        initViews(context);
        readAttributes(attribute);
    }

    /**
     * Must be called before the first click, since the adapter and the item click handler both ask
     * the provider for row text.
     */
    public void setup(int itemCount, int displayMode, ItemTextProvider provider) {
        this.displayMode = displayMode;
        this.itemCount = itemCount;
        this.textProvider = provider;
    }

    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pop_spinner, this);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        leftImageView = (ImageView) findViewById(R.id.iv_leftImage);
        contentView = (TextView) findViewById(R.id.tv_content);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(context).inflate(R.layout.view_pop_spinner_layout, null);
                setupList(context, popView);
                showPopup(popView, context);
                rotateArrow(0, -180);
                // The background swap runs 220 ms after the click, while the 500 ms arrow rotation
                // is still going.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setIconBackground(R.drawable.shape_button_pure_white10pxtop_nobottom);
                    }
                }, 220);
            }
        });
    }

    private void setupList(final Context context, View popView) {
        listView = (ListView) popView.findViewById(R.id.lv);
        SpinnerAdapter adapter = new SpinnerAdapter(context);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The index and text are updated before the listener runs, so getSelectIndex and
                // getContent already return the new choice inside the callback.
                selectIndex = pos;
                contentView.setText(textProvider.getItemText(pos));
                popupWindow.dismiss();
                if (selectListener != null) {
                    selectListener.onItemSelected(pos);
                }
            }
        });
    }

    private void showPopup(View popView, Context context) {
        // Height in dp follows the item count: 8 or more items give 200; 3 items give 3*80-50=190,
        // which is at least 80, so 240-75=165; 1 item gives 30, which is under 80, so the minimum
        // of 80 is used.
        if (itemCount >= 8) {
            popupHeight = 200;
        } else {
            if (itemCount * 80 - 50 >= 80) {
                popupHeight = (itemCount * 80 - 75);
            } else {
                popupHeight = 80;
            }
        }

        popupWindow = new PopupWindow(popView,
                this.getWidth(), DensityUtil.dpToPx(context, popupHeight));
        // Because the popup is focusable, touchable outside and has a background, a touch outside
        // it closes it, and that runs the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(contentView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setIconBackground(R.drawable.shape_button_pure_white10px_normal);
                rotateArrow(-180, 0);
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        CharSequence chars = contentView.getText();
        // A null text is returned as an empty string, so callers never get null.
        return chars == null ? "" : chars.toString();
    }

    private void readAttributes(AttributeSet attribute) {
        TypedArray array = getContext().obtainStyledAttributes(attribute,
                R.styleable.PopSpinnerView);
        // Styleable index 2 is the left icon, 0 is the default text and 1 is the display mode,
        // which defaults to 0.
        leftDrawable = array.getDrawable(2);
        if (leftDrawable != null) {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(leftDrawable);
            // Shifts the text right by the icon width plus 12 px; for example, a 40 px icon with
            // 10 px of existing padding gives 62. Top, right and bottom padding become 0.
            contentView.setPadding(contentView.getPaddingLeft() + leftDrawable.getIntrinsicWidth() + iconPadding, 0, 0, 0);
        } else {
            leftImageView.setVisibility(View.GONE);
        }
        defaultText = array.getString(0);
        if (!TextUtils.isEmpty(defaultText)) {
            contentView.setText(defaultText);
        }
        displayMode = array.getInt(1, 0);
        array.recycle();
    }

    class ViewHolder {
        TextView nameView;
    }

    class SpinnerAdapter extends BaseAdapter {

        private Context context;

        public SpinnerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int i) {
            // Rows carry no data object; their text comes only from the provider by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and then reused, with the holder kept in the view tag so
            // findViewById runs only once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_spinner_lv_pop, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(textProvider.getItemText(pos));
            return convertView;
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    private void rotateArrow(float from, float to) {
        // Spins the arrow between the given angles over 500 ms; 0 to -180 points it up on open and
        // -180 to 0 turns it back on close.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", from, to);
        animator.setDuration(500);
        animator.start();
    }

    private void setIconBackground(int drawableRes) {
        // Setting a background can replace the view's padding with the drawable's own, so the left
        // padding is read first and put back to keep the text clear of the icon.
        int left = contentView.getPaddingLeft();
        contentView.setBackgroundResource(drawableRes);
        contentView.setPadding(left, 0, 0, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * set text
     */
    public void setText(String text) {
        contentView.setText(text);
    }
}
