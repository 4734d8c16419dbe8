/*
 * Wraps every screen in a shared layout with a title bar. onCreate installs activity_base and
 * locks the screen to portrait. The overridden setContentView then inflates the subclass layout
 * into the content container and runs initTitleBar, initViews and initData in that order. The
 * title bar is built from state stored by the showTitleWith methods and setters, so they must be
 * called before setContentView to take effect. The back button finishes the activity unless
 * isBackHandled returns true, and the right button forwards to onRightButtonClick.
 */
package com.zenroza.workcloud.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {

	/**
	 * Holds the subclass layout. It is only looked up in onCreate, so setContentView works only
	 * after super.onCreate has run.
	 */
	private FrameLayout contentContainer;
	private boolean titleVisible;
	private boolean rightVisible;
	private String titleValue;
	private String rightTextValue;
	private TextView titleTextView;
	public TextView rightTextView;
	private ProgressDialog progressDialog;
	private boolean rightHasBackground;
	private String rightType;
	private int rightImageRes;
	private int rightBackgroundRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls the superclass version directly, because the override below would try to inflate
		// into contentContainer before it has been looked up.
		super.setContentView(R.layout.activity_base);
		//屏幕设为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		// 清除掉上次添加的view
		if (contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		}
		// 添加view
		LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
		// The subclass layout is already attached here, so initViews and initData can find its
		// views.
		initTitleBar();
		initViews();
		initData();
	}
	/**
	 * 初始化标题栏
	 */
	protected void initTitleBar(){

		// The title bar views are looked up again on each call, so titleTextView and rightTextView
		// are reassigned to the current layout.
		View titleView = findViewById(R.id.base_title);
		RelativeLayout rl = (RelativeLayout) titleView.findViewById(R.id.title_layout);
		FrameLayout backBtn = (FrameLayout) rl.findViewById(R.id.back);
		titleTextView = (TextView) rl.findViewById(R.id.title_text);
		FrameLayout rightBtn = (FrameLayout) rl.findViewById(R.id.right_btn);
		rightTextView = (TextView) rl.findViewById(R.id.right_text);
		ImageView rightImageView = (ImageView) rl.findViewById(R.id.right_img);

		if (isTitleVisible()) {
			rl.setVisibility(View.VISIBLE);
			titleTextView.setText(getTitleText());
			if (isRightVisible()) {
				rightBtn.setVisibility(View.VISIBLE);
				// "text" shows the label and hides the image, and "img" does the reverse. The
				// button background changes only when a Background variant set rightHasBackground.
				switch (rightType) {
					case "text":
						rightTextView.setVisibility(View.VISIBLE);
						rightImageView.setVisibility(View.GONE);
						rightTextView.setText(getRightText());
						if (rightHasBackground) {
							rightBtn.setBackgroundResource(rightBackgroundRes);
						}
						break;
					case "img":
						rightTextView.setVisibility(View.GONE);
						rightImageView.setVisibility(View.VISIBLE);
						// The icon is applied as the view's background, not as its image source.
						rightImageView.setBackgroundResource(rightImageRes);
						if (rightHasBackground) {
							rightBtn.setBackgroundResource(rightBackgroundRes);
						}
						break;
				}
			} else {
				rightBtn.setVisibility(View.GONE);
			}
		} else {
			rl.setVisibility(View.GONE);
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A subclass returns true to consume the tap and keep the activity open.
				if (!isBackHandled()) {
					BaseActivity.this.finish();
				}
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRightButtonClick(view);
			}
		});
	}

	//供子类复写判断返回键
	public boolean isBackHandled() {
		return false;
	}

	//处理右按钮点击事件
	protected void onRightButtonClick(View v){

	}


	//供子类复写
	protected void onExtraInit(){

	}
	//用于改变右侧按钮文字显示
	public String getRightText() {
		return rightTextValue;
	}

	/**
	 * Only stores the text; the label changes at the next setContentView, which rebuilds the title
	 * bar.
	 */
	public void setRightText(String rightTextValue) {
		this.rightTextValue = rightTextValue;
	}

	public abstract void initViews();

	protected abstract void initData();

	public String getTitleText() {
		return titleValue;
	}

	public void setTitleText(String titleValue) {
		this.titleValue = titleValue;
	}

	public void showTitleWithText(String titleText,boolean rightIsVisible,String rightText){
		// Resets the background flag so that a background chosen by an earlier call is not
		// applied.
		rightHasBackground=false;
		rightType = "text";
		setTitleVisible(true);
		setTitleText(titleText);
		setRightVisible(rightIsVisible);
		setRightText(rightText);
	}

	public void showTitleWithTextBackground(String titleText,boolean rightIsVisible,String rightText,int bgResId){
		rightHasBackground=true;
		rightType = "text";
		setTitleVisible(true);
		setTitleText(titleText);
		setRightVisible(rightIsVisible);
		setRightText(rightText);
		rightBackgroundRes=bgResId;
	}

	public void showTitleWithImage(String titleText,boolean rightIsVisible,int imageRes){
		rightHasBackground=false;
		rightType = "img";
		setTitleVisible(true);
		setTitleText(titleText);
		setRightVisible(rightIsVisible);
		// Leaves rightTextValue untouched; the text view is hidden in img mode.
		rightImageRes=imageRes;
	}

	public void showTitleWithImageBackground(String titleText,boolean rightIsVisible,int imageRes,int bgResId){
		rightHasBackground=true;
		rightType = "img";
		setTitleVisible(true);
		setTitleText(titleText);
		setRightVisible(rightIsVisible);
		rightImageRes=imageRes;
		rightBackgroundRes=bgResId;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public void setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
	}

	public boolean isRightVisible() {
		return rightVisible;
	}

	public void setRightVisible(boolean rightVisible) {
		this.rightVisible = rightVisible;
	}

	/**
	 * 处理 加载中对话框
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog = null;
	}

	public void clearText(EditText editText){
		// Whitespace-only text trims to empty and is left as it is: "  " stays, while " a " is
		// cleared.
		if(!TextUtils.isEmpty(editText.getText().toString().trim())){
			editText.setText("");
		}
	}

	public boolean isTextEmpty(EditText editText){
		// Blank input counts as empty: "  " trims to "" and returns true.
		if(TextUtils.isEmpty(editText.getText().toString().trim())){
			return true;
		}else {
			return false;
		}
	}

	public String getTrimmedText(TextView textView){
		return textView.getText().toString().trim();
	}


}
