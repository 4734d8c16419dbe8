/*
 * Shows the trace records of one car shipping as pager pages. initViews reads the contact, plan
 * title, receiving company and car number from the launching intent and passes them, with an
 * initially empty list, to InspectionPagerAdapter. If a "car_id" extra is present it calls
 * loadTraceList. That request's success callback appends the returned records to the same list,
 * and onFinish tells the adapter to refresh.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.InspectionPagerAdapter;
import com.zenroza.workcloud.request.GetTraceListByCarShippingIdRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdBean;
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class RootInfoActivity extends BaseActivity {

	private final String pageTitle = "溯源信息";
	private ArrayList<GetTraceListByCarShippingIdData> traceList;
	private InspectionPagerAdapter adapter;

	@Override
	protected void initTitleBar() {
		this.showTitleWithText(pageTitle, false, null);
		super.initTitleBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root_info);
		ActivityRegistry.getInstance().addActivity(this);
	}

	@Override
	public void initViews() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		// Any of these extras may be absent; a missing one arrives as null and is passed to the
		// adapter as is.
		String contractName = getIntent().getStringExtra("contact_name");
		String monthPlanTitle = getIntent().getStringExtra("month_plan_title");
		String receiveCompany = getIntent().getStringExtra("receive_company");
		String carNumber = getIntent().getStringExtra("car_number");

		traceList = new ArrayList<GetTraceListByCarShippingIdData>();
		adapter = new InspectionPagerAdapter(this, traceList, contractName,
				monthPlanTitle, receiveCompany, carNumber);
		viewPager.setAdapter(adapter);

		String carId = getIntent().getStringExtra("car_id");
		// isEmpty covers both a missing and an empty "car_id". In either case no request is sent
		// and the pager stays empty.
		if (!TextUtils.isEmpty(carId)) {
			loadTraceList(carId);
		}
	}

	/**
	 * carShippingId is sent together with the stored personal id. Records are appended, so calling
	 * this twice for the same id adds them twice.
	 */
	protected void loadTraceList(String carShippingId) {
		String personalId = UserPrefs.getPersonalId(this);
		GetTraceListByCarShippingIdRequest request = new GetTraceListByCarShippingIdRequest(
				personalId, carShippingId);
		request.setShowLoading(true);
		request.setCallback(new ResponseCallback<GetTraceListByCarShippingIdBean>() {

			@Override
			protected void onSuccess(GetTraceListByCarShippingIdBean bean) {
				ArrayList<GetTraceListByCarShippingIdData> trace = bean
						.getData();
				traceList.addAll(trace);
			}

			@Override
			protected void onError(Meta meta) {
				super.onError(meta);
				// Codes -1 and 1 are only logged; -4, -5 and -6 clear the stored user data and
				// send the user to LoginActivity flagged "token_error"; other codes show the
				// server message.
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
					intent.putExtra("jump_key", "token_error");// putExtra的参数是KEY/VALUE；KEY用于标记，VALUE用以传递需要传递的值。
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
				// Needed because the list was filled in place after the adapter had been set.
				adapter.notifyDataSetChanged();
			}
		});
		request.execute();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().removeActivity(this);
	}
}
