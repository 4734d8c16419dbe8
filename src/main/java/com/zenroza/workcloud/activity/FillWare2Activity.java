/*
 * Runs a restock (补仓) screen: it loads the product whose id arrives as the "product_id" extra,
 * shows its owner, client, amount and parameters on the cover side, then lets the user pick an
 * adjustment source through two child screens before submitting. initViews binds the views and
 * then calls onExtraInit, whose GetVirtualProductRequest fills the cover side through
 * showProductInfo. onClick starts the choosers with request codes 18 and 19, and onActivityResult
 * stores the chosen ids and fills the adjust side through the same showProductInfo. The confirm
 * button validates the shared id fields and hands them to submitFillWare.
 */
package com.zenroza.workcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.request.GetVirtualProductRequest;
import com.zenroza.workcloud.request.SaveCallMarginRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;
import com.zenroza.workcloud.bean.GetVirtualProductBean;
import com.zenroza.workcloud.bean.GetVirtualProductData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.util.ToastUtil;

/**
 * 补仓2
 */
public class FillWare2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Text shown in the title bar by initTitleBar.
	 */
	private final String title = "补仓";
	private LinearLayout layoutAdjustObject;//调剂对象布局容器
	private LinearLayout layoutAdjustClient;//调剂客户布局容器
	private LinearLayout layoutAdjustProduct;//调剂产品布局容器
	private TextView adjustObjectView;//调剂对象控件
	private TextView adjustClientView;//调剂客户控件
	private TextView coverObjectView;//补仓对象控件
	private TextView coverClientView;//补仓客户控件
	private TextView coverProductView;//补仓产品控件
	private TextView coverProductWeightView;//补仓数量控件
	private TextView coverProductParamView;//补仓产品参数
	private TextView adjustProductView;//调剂产品控件
	private TextView adjustProductWeightView;//调剂数量控件
	private TextView adjustProductParamView;//调剂产品参数
	private EditText coverWeightInput;//补仓吨数输入框
	private EditText coverCountInput;//补仓件数输入框
	private Button confirmButton;//确定按钮

	/**
	 * Cover-side ids come from the product response in showProductInfo and stay null until that
	 * asynchronous request succeeds; submitFillWare sends them as they are at click time.
	 */
	private String userId;//补仓者id
	private String businessId;//补仓客户id
	private String coverProductId;//补仓产品id
	/**
	 * Adjust-side ids are set only from child-screen results; adjustObjectId of "-1" marks the
	 * public warehouse, and the confirm checks depend on that value.
	 */
	private String adjustObjectId;//调剂对象id
	private String adjustClientId;//调剂客户id
	private String adjustProductId;//调剂产品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_ware2);
		// The activity is added to the registry here and removed in onDestroy, so the registry
		// holds it only while it is alive.
		ActivityRegistry.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().removeActivity(this);
	}

	@Override
	protected void initTitleBar() {
		showTitleWithText(title, false, null);
		super.initTitleBar();
	}

	@Override
	public void initViews() {
		coverObjectView = (TextView) findViewById(R.id.cover_object);
		coverClientView = (TextView) findViewById(R.id.cover_client);
		coverProductView = (TextView) findViewById(R.id.cover_product);
		coverProductWeightView = (TextView) findViewById(R.id.cover_product_weight);
		coverProductParamView = (TextView) findViewById(R.id.cover_product_param);
		layoutAdjustObject = (LinearLayout) findViewById(R.id.m_layout_adjust_object);
		adjustObjectView = (TextView) findViewById(R.id.adjust_object);
		layoutAdjustClient = (LinearLayout) findViewById(R.id.m_layout_adjust_client);
		adjustClientView = (TextView) findViewById(R.id.adjust_client);
		layoutAdjustProduct = (LinearLayout) findViewById(R.id.m_layout_adjust_product);
		adjustProductView = (TextView) findViewById(R.id.adjust_product);
		adjustProductWeightView = (TextView) findViewById(R.id.adjust_product_weight);
		adjustProductParamView = (TextView) findViewById(R.id.adjust_product_param);
		coverWeightInput = (EditText) findViewById(R.id.cover_weight);
		coverCountInput = (EditText) findViewById(R.id.cover_count);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		// The product request starts only here, after every view above is bound, because its
		// callback writes into the cover views.
		onExtraInit();
	}

	@Override
	protected void onExtraInit() {
		super.onExtraInit();
		final String accessToken = UserPrefs.getPersonalId(this);

		// 获取传递过来的产品id进行请求
		String productId = this.getIntent().getStringExtra("product_id");

		// productId is passed as read from the intent, so it is null when the caller sent no
		// "product_id" extra.
		final GetVirtualProductRequest getVirtualProductRequest = new GetVirtualProductRequest(accessToken, productId);
		getVirtualProductRequest.setShowLoading(true);
		getVirtualProductRequest.setCallback(new ResponseCallback<GetVirtualProductBean>() {
			@Override
			protected void onSuccess(GetVirtualProductBean data) {
				// Passing null as the second argument limits the update to the cover side and
				// leaves the adjust side untouched.
				showProductInfo(data.getData(), null);
			}

			@Override
			protected void onError(Meta meta) {
				super.onError(meta);
				// Codes -4 to -6 are treated as an identity failure: stored user data is cleared
				// and the login screen opens with jump_key "token_error". Codes -1 and 1 are only
				// logged, and any other code shows the server message.
				switch (meta.getCode()){
					case -6:
					case -5:
					case -4:
						ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
						//用户id异常
						//清除用户认证信息
						UserPrefs.clearUserData(WorkCloud.getContext());
						//重新登录
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.putExtra("jump_key", "token_error");
						startActivity(intent);
						break;
					case -1:
					case 1:
						LogUtil.debug(meta.getMsg());
						break;
					default:
						ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
						break;
				}
			}
		});

		getVirtualProductRequest.execute();
	}

	//显示产品详情信息
	private void showProductInfo(GetVirtualProductData virtualProductData, GetMonthTaskInfo getMonthTaskInfo) {
		// Each id field is assigned even when the response value is null, but each view is written
		// only for non-empty text, so a blank value leaves the view's existing text in place.
		if (virtualProductData!=null){
			userId = virtualProductData.getUserId();
			String userName = virtualProductData.getUser_name();
			if (!TextUtils.isEmpty(userName)) {
				coverObjectView.setText(userName);
			}

			businessId = virtualProductData.getBusiness_id();
			String businessName = virtualProductData.getBusiness_name();
			if (!TextUtils.isEmpty(businessName)) {
				coverClientView.setText(businessName);
			}

			coverProductId = virtualProductData.getProduct_id();
			String productName = virtualProductData.getProduct_name();
			if (!TextUtils.isEmpty(productName)) {
				coverProductView.setText(productName);
			}

			String weight = virtualProductData.getIweight();
			String count = virtualProductData.getIcount();
			// Weight and count are shown only as a pair; for example, "12" and "30" display as
			// "12吨/30件", and if either is empty nothing is written.
			if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(count)) {
				coverProductWeightView.setText(weight + "吨/" + count + "件");
			}

			StringBuffer sb = new StringBuffer();
			String specification = virtualProductData.getSpecification();
			String quantitative = virtualProductData.getQuantitative();
			if (!TextUtils.isEmpty(specification) && !TextUtils.isEmpty(quantitative)) {
				// The parameter line is built only from the non-empty fields, and each field after
				// the first one shown is prefixed with "、". For example, spec "A", quantitative "B" and grade
				// "C" give "规格定量：A*B、产品等级：C".
				sb.append("规格定量：" + specification + "*" + quantitative);
			}
			String waterAbsorptionAnti = virtualProductData.getWater_absorption_anti();
			if (!TextUtils.isEmpty(waterAbsorptionAnti)) {
				sb.append((sb.length() > 0 ? "、" : "") + "反吸水性：" + waterAbsorptionAnti);
			}
			String waterAbsorptionPositive = virtualProductData.getWater_absorption_positive();
			if (!TextUtils.isEmpty(waterAbsorptionPositive)) {
				sb.append((sb.length() > 0 ? "、" : "") + "正吸水性：" + waterAbsorptionPositive);
			}
			String grade = virtualProductData.getGrade();
			if (!TextUtils.isEmpty(grade)) {
				sb.append((sb.length() > 0 ? "、" : "") + "产品等级：" + grade);
			}
			String color = virtualProductData.getColor();
			if (!TextUtils.isEmpty(color)) {
				sb.append((sb.length() > 0 ? "、" : "") + "颜色：" + color);
			}
			// When every parameter is empty the builder stays empty and the parameter view keeps
			// its previous text.
			String productParam = sb.toString();
			if (!TextUtils.isEmpty(productParam)) {
				coverProductParamView.setText(productParam);
			}
		}

		// The adjust side reuses the cover-side rules, and adjustProductId is taken from the
		// template here, which is how the client-result path (code 19) gets its product id.
		if (getMonthTaskInfo!=null){
			adjustProductId = getMonthTaskInfo.getProduct_id();
			String productName = getMonthTaskInfo.getProduct_name();
			if (!TextUtils.isEmpty(productName)) {
				adjustProductView.setText(productName);
			}

			String weight = getMonthTaskInfo.getIweight();
			String count = getMonthTaskInfo.getIcount();
			if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(count)) {
				adjustProductWeightView.setText(weight + "吨/" + count + "件");
			}

			// The same separator rule as the cover line applies: "、" is inserted only when
			// something has already been appended.
			StringBuffer sb = new StringBuffer();
			String specification = getMonthTaskInfo.getSpecification();
			String quantitative = getMonthTaskInfo.getQuantitative();
			if (!TextUtils.isEmpty(specification) && !TextUtils.isEmpty(quantitative)) {
				sb.append("规格定量：" + specification + "*" + quantitative);
			}
			String waterAbsorptionAnti = getMonthTaskInfo.getWater_absorption_anti();
			if (!TextUtils.isEmpty(waterAbsorptionAnti)) {
				sb.append((sb.length() > 0 ? "、" : "") + "反吸水性：" + waterAbsorptionAnti);
			}
			String waterAbsorptionPositive = getMonthTaskInfo.getWater_absorption_positive();
			if (!TextUtils.isEmpty(waterAbsorptionPositive)) {
				sb.append((sb.length() > 0 ? "、" : "") + "正吸水性：" + waterAbsorptionPositive);
			}
			String grade = getMonthTaskInfo.getGrade();
			if (!TextUtils.isEmpty(grade)) {
				sb.append((sb.length() > 0 ? "、" : "") + "产品等级：" + grade);
			}
			String color = getMonthTaskInfo.getColor();
			if (!TextUtils.isEmpty(color)) {
				sb.append((sb.length() > 0 ? "、" : "") + "颜色：" + color);
			}
			String productParam = sb.toString();
			if (!TextUtils.isEmpty(productParam)) {
				adjustProductParamView.setText(productParam);
			}
		}


	}

	/**
	 * 设置点击事件
	 */
	@Override
	protected void initData() {
		// These fields are bound in initViews, so this must run after it; the product layout gets
		// no listener and is filled only from chooser results.
		layoutAdjustObject.setOnClickListener(this);
		layoutAdjustClient.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_layout_adjust_object://调剂对象
				// Request code 18 is matched in onActivityResult, which expects result code 14
				// from this screen.
				startActivityForResult(new Intent(this, ChooseAdjustObjectActivity.class), 18);
				break;
			case R.id.m_layout_adjust_client://调剂客户
				// The client chooser needs the chosen object, which it receives as "contact_id";
				// its result comes back under request code 19.
				if (TextUtils.isEmpty(adjustObjectId)) {
					ToastUtil.show(this, "请选择调剂对象");
					return;
				}
				Intent intent = new Intent(this, AdjustProductDetailActivity.class);
				intent.putExtra("contact_id", adjustObjectId);
				startActivityForResult(intent, 19);
				break;
			case R.id.confirm_btn://确定
				if (TextUtils.isEmpty(adjustObjectId)) {
					ToastUtil.show(this, "请选择调剂对象");
					return;
				}

				// The public warehouse ("-1") has no client, because the 18 result clears
				// adjustClientId and hides the client row, so only other objects require a client.
				if (!"-1".equals(adjustObjectId)) {
					if (TextUtils.isEmpty(adjustClientId)) {
						ToastUtil.show(this, "请选择调剂客户");
						return;
					}
				}

				if (TextUtils.isEmpty(adjustProductId)) {
					ToastUtil.show(this, "请选择调剂产品");
					return;
				}
				// Only emptiness is checked after trimming; the tonnage and piece count reach the
				// request as typed strings, without any numeric parsing here.
				String weight = getTrimmedText((TextView) coverWeightInput);
				if (TextUtils.isEmpty(weight)) {
					ToastUtil.show(this, "请填写补仓数量（吨）");
					return;
				}
				String count = getTrimmedText((TextView) coverCountInput);
				if (TextUtils.isEmpty(count)) {
					ToastUtil.show(this, "请填写补仓数量（件）");
					return;
				}
				submitFillWare(weight, count);
				break;
		}
	}

	/**
	 * The request carries the cover ids from the product response, the adjust ids from the
	 * choosers, and both amounts; for the public warehouse it sends "-1" as the object and null as
	 * the client.
	 */
	private void submitFillWare(String weight, String count) {
		final String accessToken = UserPrefs.getPersonalId(this);
		final SaveCallMarginRequest request = new SaveCallMarginRequest(accessToken, userId,
				adjustObjectId, coverProductId, adjustProductId,
				weight, businessId, adjustClientId, count);
		request.setShowLoading(true);
		request.setCallback(new ResponseCallback<Meta>() {

			@Override
			protected void onSuccess(Meta data) {
				ToastUtil.show(getApplicationContext(), "补仓成功");
				// On success the activity closes, returning the user to the screen that opened it.
				finish();
			}

			@Override
			protected void onError(Meta meta) {
				super.onError(meta);
				// Error handling matches the product request: identity codes force a new login,
				// codes -1 and 1 are only logged, and other codes show the server message.
				switch (meta.getCode()){
					case -6:
					case -5:
					case -4:
						ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
						//用户id异常
						//清除用户认证信息
						UserPrefs.clearUserData(WorkCloud.getContext());
						//重新登录
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.putExtra("jump_key", "token_error");
						startActivity(intent);
						break;
					case -1:
					case 1:
						LogUtil.debug(meta.getMsg());
						break;
					default:
						ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
						break;
				}
			}
		});
		request.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel returns before data is read, since a cancelled child screen may give back no
		// intent.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode){
			case 18://调剂对象
				// Result code 14 from the object chooser carries "jump_key", which selects one of
				// the two branches below; any other key changes nothing.
				if (resultCode==14){
					String jumpKey = data.getStringExtra("jump_key");
					// Public warehouse: the client row is hidden and the product row is shown at
					// once, because the template product arrives with this result.
					if ("公共仓".equals(jumpKey)){
						layoutAdjustClient.setVisibility(View.GONE);
						layoutAdjustProduct.setVisibility(View.VISIBLE);

						GetMonthTaskInfo commonStockTemplateInfo = (GetMonthTaskInfo)data.getSerializableExtra("product_template_info");

						adjustObjectId = "-1";//公共仓的id为-1
						adjustClientId = null;
						adjustProductId = commonStockTemplateInfo.getProduct_id();

						adjustObjectView.setText("公共仓");

						//显示产品详情信息
						showProductInfo(null, commonStockTemplateInfo);
					}
					// Regional object: the client row is shown and the product row is hidden. Both
					// client and product ids are reset, so a choice made under an earlier object
					// fails the confirm checks until a client is picked again.
					if ("南北区".equals(jumpKey)){
						layoutAdjustClient.setVisibility(View.VISIBLE);
						layoutAdjustProduct.setVisibility(View.GONE);
						adjustObjectId = data.getStringExtra("contact_id");
						adjustClientId = null;
						adjustProductId = null;
						String contactName = data.getStringExtra("contact_name");
						adjustObjectView.setText(contactName);
					}
				}
				break;
			case 19://选择调剂客户
				// Result code 15 from the client chooser stores the client, shows the product row,
				// and fills the adjust product through showProductInfo, which also sets
				// adjustProductId.
				if (resultCode==15){
					layoutAdjustProduct.setVisibility(View.VISIBLE);

					adjustClientId = data.getStringExtra("contact_id");
					String adjustClientName = data.getStringExtra("contact_name");

					GetMonthTaskInfo adjustProductInfo = (GetMonthTaskInfo)data.getSerializableExtra("product_template_info");

					adjustClientView.setText(adjustClientName);

					showProductInfo(null, adjustProductInfo);
				}
				break;
		}
	}
}
