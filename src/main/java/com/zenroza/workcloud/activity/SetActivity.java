/*
 * Settings screen with three actions: sign out, change password and check for a newer app version.
 * initViews shows the installed version name, initData attaches this activity as the click
 * listener, and onClick routes by view id. Sign-out and a finished password change both clear the
 * stored user data and end this screen with result code 4. The version check sends
 * FindNewVersionRequest, compares the server's version number with the installed versionCode in
 * promptUpdate, and shows a PromptDialog that, for a newer version, can start DownloadService with
 * the download URL.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.request.FindNewVersionRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.FindNewVersionApiBean;
import com.zenroza.workcloud.bean.FindNewVersionInfo;
import com.zenroza.workcloud.dialog.PromptDialog;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.DownloadService;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private final String pageTitle = "设置";
	private TextView exitButton;
	private TextView changePswButton;
	private RelativeLayout autoUpdateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ActivityRegistry.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().removeActivity(this);
	}

	@Override
	protected void initTitleBar() {
		this.showTitleWithText(pageTitle, false, null);
		super.initTitleBar();
	}

	@Override
	public void initViews() {
		exitButton = (TextView) findViewById(R.id.exit_app);
		changePswButton = (TextView) findViewById(R.id.change_psw);
		autoUpdateLayout = (RelativeLayout) findViewById(R.id.auto_update);
		TextView versionName = (TextView) findViewById(R.id.version_name);

		String name = this.getVersionName();
		// getVersionName returns an empty string if the package lookup fails, and versionName
		// itself may be null; isEmpty covers both cases, leaving the label's layout text
		// unchanged.
		if (!TextUtils.isEmpty(name)) {
			versionName.setText("V" + name);
		}

	}

	@Override
	protected void initData() {
		this.exitButton.setOnClickListener(SetActivity.this);
		this.changePswButton.setOnClickListener(SetActivity.this);
		this.autoUpdateLayout.setOnClickListener(SetActivity.this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exit_app:
			UserPrefs.clearUserData(this);
			// This is the same result code 4 that onActivityResult passes up after a password
			// change, so the caller sees one code for both sign-out paths.
			setResult(4);
			finish();
			break;
		case R.id.change_psw:
			Intent intent = new Intent(this, ChangePswActivity.class);
			// Request code 6 is matched in onActivityResult.
			startActivityForResult(intent, 6);
			break;
		case R.id.auto_update:
			// The row stays disabled until the request's onFinish re-enables it, so repeated taps
			// cannot start overlapping version checks.
			autoUpdateLayout.setClickable(false);
			checkVersion();
			break;
		}
	}

	// 版本检测
	private void checkVersion() {
		String perId = UserPrefs.getPersonalId(this.getApplicationContext());
		FindNewVersionRequest findNewVersionRequest = new FindNewVersionRequest(
				perId);
		findNewVersionRequest.setShowLoading(true);
		findNewVersionRequest
				.setCallback(new ResponseCallback<FindNewVersionApiBean>() {
					@Override
					protected void onSuccess(FindNewVersionApiBean result) {
						// An empty version_num gives nothing to compare, so no dialog is shown.
						FindNewVersionInfo info = result.getData().getVersion();
						if (!TextUtils.isEmpty(info.getVersion_num())) {
							promptUpdate(info);
						}
					}

					@Override
					protected void onError(Meta meta) {
						super.onError(meta);
						switch (meta.getCode()) {
						case -1:
							LogUtil.debug(meta.getMsg());
							break;
						case 1:
							LogUtil.debug(meta.getMsg());
							break;
						case -4:
						case -5:
						case -6:
							ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
							UserPrefs.clearUserData(WorkCloud.getContext());
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							intent.putExtra("jump_key",
									"token_error");// putExtra的参数是KEY/VALUE；KEY用于标记，VALUE用以传递需要传递的值。
							startActivity(intent);// 注意这里的intent是要传递的内容的intent
							break;
						default:
							ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
							break;
						}
					}

					@Override
					protected void onFinish() {
						super.onFinish();
						autoUpdateLayout.setClickable(true);
					}
				});
		findNewVersionRequest.execute();
	}

	private void promptUpdate(FindNewVersionInfo info) {
		// version_num is a number string, compared with the installed versionCode.
		String updateTitle = info.getVersion_num();
		// 从AndroidManifest中获取的versionCode
		int currentVer = getVersionCode();

		// For example, installed versionCode 7 with server "7" (or lower) gives the up-to-date
		// notice without a download. Installed 5 with server "7" reaches the second branch and
		// offers the download. The two conditions exclude each other, so at most one dialog opens.
		if (currentVer >= Integer.parseInt(updateTitle)) {
			showUpdateDialog(false, "当前已是最新版本！", info.getUrl());
		}
		if (currentVer != Integer.parseInt(updateTitle) && currentVer < Integer.parseInt(updateTitle)) {
			String prompt = "最新版本：V" + info.getVersion_name() + "\n"
					+ info.getExplains();
			showUpdateDialog(true, prompt, info.getUrl());
		}

	}

	// 获取应用程序的VersionCode
	private int getVersionCode() {
		// Stays 0 if the package lookup throws, which makes any positive server version count as
		// newer.
		int versionCode = 0;
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 获取应用程序的VersionName
	private String getVersionName() {
		// Falls back to an empty string when the lookup throws.
		String versionName = "";
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void showUpdateDialog(boolean canDownload, String msg,
			String downloadUrl) {

		PromptDialog dialog = new PromptDialog(this, msg);
		// The dialog is shown before its width is set. Its window attributes are then rewritten to
		// 70% of the display width, e.g. 756 px on a display 1080 px wide.
		dialog.showCentered();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (d.getWidth() * 0.7);
		dialog.getWindow().setAttributes(p);
		dialog.setConfirmListener(new PromptDialog.PromptConfirmListener() {

			@Override
			public void onConfirm() {
				// Without a download the button just closes the dialog. With one, it starts
				// DownloadService with the URL under "download_url" and leaves the dialog open.
				if (!canDownload) {
					dialog.dismiss();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							DownloadService.class);
					intent.putExtra("download_url", downloadUrl);
					startService(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6:
			// Only result code 4 from the password screen (request 6) signs out here: user data is
			// cleared and code 4 is passed up, as the sign-out button does.
			if (resultCode == 4) {
				UserPrefs.clearUserData(this.getApplicationContext());
				this.setResult(4);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

}
