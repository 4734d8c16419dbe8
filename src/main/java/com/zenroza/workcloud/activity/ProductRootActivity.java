/*
 * Scans a code with the camera and, when its text carries a trace number after "trace_no=", opens
 * TraceNumRootsInfoActivity for that number. The camera work sits in CaptureManager, built in
 * initViews with the preview surface, crop and scan-line views and this activity as ScanListener.
 * onResume and onPause forward the lifecycle to it, and results come back through onScanResult or
 * onScanError. The capture area appears only after the title bar's right button is pressed, which
 * also hides the no-scan layout.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.Result;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.capture.ScanListener;
import com.zenroza.workcloud.capture.CaptureManager;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.view.ScanImageView;

public class ProductRootActivity extends BaseActivity implements ScanListener {
	private final String pageTitle = "扫码添加溯源";
	private LinearLayout noScanLayout;
	private SurfaceView previewSurface;
	private View cropView;
	private ImageView scanLine;
	private ScanImageView scanImage;
	private View captureContainer;
	private CaptureManager captureManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this activity is in front, so it does not dim during
		// scanning.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_product_root);

		ActivityRegistry.getInstance().addActivity(this);
	}

	@Override
	protected void initTitleBar() {
		this.showTitleWithImage(pageTitle, true, R.drawable.grow_icon_scan);
		super.initTitleBar();
	}

	@Override
	public void initViews() {
		noScanLayout = (LinearLayout) findViewById(R.id.no_scan_layout);
		previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
		captureContainer = findViewById(R.id.capture_container);
		cropView = findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		scanImage = (ScanImageView) findViewById(R.id.scan_image);

		captureManager = new CaptureManager(this, previewSurface,
				captureContainer, cropView, scanLine, 768, this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		captureManager.onResume();
		// scanImage is hidden on every resume, including a return from the trace screen.
		scanImage.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		captureManager.onPause();
	}

	@Override
	public void onScanResult(Result result, Bundle config) {
		LogUtil.debug("扫描结果：" + result.getText());
		String traceNo = "trace_no=";
		// For example, "...?trace_no=AB12" splits into two parts and "AB12" is passed on. Text
		// without the marker, or text ending right after it, gives a single part, and nothing
		// opens. A second marker would cut num[1] short at that point.
		String[] num = result.getText().split(traceNo);
		if (num.length > 1) {
			Intent intent = new Intent(this, TraceNumRootsInfoActivity.class);
			intent.putExtra("root_trace_num", num[1]);
			startActivity(intent);
		}
	}

	@Override
	public void onScanError(Exception e) {
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		// The preview is hidden only for messages starting with 相机, and the null check guards that
		// comparison; other errors leave the preview visible.
		if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
			previewSurface.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		noScanLayout.setVisibility(View.GONE);
		captureContainer.setVisibility(View.VISIBLE);
	}
}
