/*
 * Collects a new delivery plan and saves it. The user picks a month order, a company and a
 * purchaser in child screens opened for a result, types the receiving factory, and adds car
 * entries returned from another screen. Chosen ids are kept in fields and copied into the shared
 * day-task object, and returned cars go into the list the adapter shows. The title bar's right
 * button checks every input, turns the cars and day task into JSON, and sends it with a save
 * request. Back always asks for confirmation before the screen closes.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.DeliveryPlanCarAdapter;
import com.zenroza.workcloud.request.SaveDayTaskRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.DeliveryPlanCars;
import com.zenroza.workcloud.bean.DeliveryPlanData;
import com.zenroza.workcloud.bean.DeliveryPlanDayTask;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 *
 * 新增发货计划
 */
public class NewDeliveryPlanActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout monthOrderLayout;

	private RecyclerView carRecyclerView;
	private TextView monthOrderTitle;
	private TextView monthOrderExplain;

	private RelativeLayout companyLayout;
	private TextView companyExplain;
	private TextView companyName;

	private RelativeLayout contactLayout;
	private TextView contactExplain;
	private TextView contactName;

	private TextView addCarButton;
	private EditText receiveCompany;

	/**
	 * Handed to the adapter when it is built; onActivityResult appends cars here, and the save
	 * check reads this list's size.
	 */
	private ArrayList<DeliveryPlanCars> cars;
	private DeliveryPlanCarAdapter carAdapter;
	/**
	 * Collects the month order, company, contact and factory name as they are chosen;
	 * buildPlanJson serializes it next to the cars.
	 */
	private DeliveryPlanDayTask dayTask;

	private String monthOrderId;
	private String companyId;
	/**
	 * Reset to null when a different company is picked, so a purchaser from the old company is
	 * never saved.
	 */
	private String contactId;

	private final String title = "新增发货计划";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_delivery_plan);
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
		monthOrderLayout = (RelativeLayout)findViewById(R.id.choose_month_order);
		monthOrderExplain = (TextView) findViewById(R.id.month_order_title_explain);
		monthOrderTitle = (TextView) findViewById(R.id.month_order_title);

		companyLayout = (RelativeLayout) findViewById(R.id.choose_company_layout);
		companyExplain = (TextView) findViewById(R.id.company_name_explain);
		companyName = (TextView) findViewById(R.id.company_name);

		contactLayout = (RelativeLayout) findViewById(R.id.choose_contact_layout);
		contactExplain = (TextView) findViewById(R.id.contact_name_explain);
		contactName = (TextView) findViewById(R.id.contact_name);

		receiveCompany = (EditText) findViewById(R.id.receive_company);
		addCarButton = (TextView) findViewById(R.id.add_car);
		carRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		dayTask = new DeliveryPlanDayTask();
		// Must exist before initRecyclerView, which passes it to the adapter.
		cars = new ArrayList<>();
		initRecyclerView();
	}

	private void initRecyclerView(){
		carAdapter = new DeliveryPlanCarAdapter(cars, null);
		// Turns off the list's own vertical scrolling.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		carRecyclerView.setLayoutManager(layoutManager);
		carRecyclerView.setAdapter(carAdapter);
	}

	@Override
	protected void initData() {
		// Uses carAdapter, so it relies on initViews having already built it.
		addCarButton.setOnClickListener(this);
		monthOrderLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		carAdapter.setOnDeleteListener(new DeliveryPlanCarAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int position) {
				carAdapter.getItems().remove(position);
				carAdapter.notifyItemRemoved(position);
				// Cards after the removed one are redrawn so they pick up their new positions. For
				// example, deleting position 1 from 4 cars leaves 3 and refreshes positions 1 and
				// 2. Deleting the last card makes position equal the new size, so nothing is
				// refreshed.
				if(position != carAdapter.getItems().size()){
					carAdapter.notifyItemRangeChanged(position, carAdapter.getItems().size() - position);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Request codes are 13 for the month order, 7 for the company, 9 for the contact and 14
		// for a car; onActivityResult matches each one against its own result code.
		switch (v.getId()){
			case R.id.choose_month_order:
				Intent monthOrderListIntent = new Intent(this, MonthOrderListActivity.class);
				startActivityForResult(monthOrderListIntent, 13);
				break;
			case R.id.choose_company_layout:
				Intent intent = new Intent(getApplicationContext(), CompanyActivity.class);
				intent.putExtra("jump_key", "NewDeliveryPlanActivity");
				startActivityForResult(intent, 7);
				break;
			case R.id.choose_contact_layout:
				// The contact list is filtered by company, so without a company id only a toast is
				// shown and no screen opens.
				if(TextUtils.isEmpty(companyId)){
					ToastUtil.show(getApplicationContext(), "请先选择企业");
					break;
				}
				Intent contactIntent = new Intent(getApplicationContext(), CompanyContactActivity.class);
				contactIntent.putExtra("company_id", companyId);
				contactIntent.putExtra("jump_key", "NewDeliveryPlanActivity");
				startActivityForResult(contactIntent,9);
				break;
			case R.id.add_car:
				Intent deliveryProductIntent = new Intent(this, DeliveryProductActivity.class);
				startActivityForResult(deliveryProductIntent, 14);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only when its result code matches, so any other code, such as a
		// cancel, leaves the fields unchanged.
		switch (requestCode){
			case 13:
				if(resultCode == 11){
					monthOrderId = data.getStringExtra("month_order_id");
					String monthOrderTitleStr = data.getStringExtra("month_order_title");
					monthOrderTitle.setVisibility(View.VISIBLE);
					monthOrderTitle.setText(monthOrderTitleStr);
					monthOrderExplain.setText("月订单：");
					dayTask.setMonthtask_id(monthOrderId);
				}
				break;
			case 7:
				if(resultCode == 5) {
					String company_name = data.getStringExtra("company_name");
					String newCompanyId = data.getStringExtra("company_id");
					// TextUtils.equals accepts null, so the first pick also takes this branch and
					// clears an already empty contact. Picking the same company again keeps the
					// chosen purchaser.
					if(!TextUtils.equals(newCompanyId, companyId)){
						contactId = null;
						dayTask.setContact_id(null);
						contactName.setVisibility(View.GONE);
						contactExplain.setText("选择采购人");
					}
					companyId = newCompanyId;
					companyName.setVisibility(View.VISIBLE);
					companyName.setText(company_name);
					companyExplain.setText("企业：");
					dayTask.setBusiness_id(companyId);
				}
				break;
			case 9:
				if (resultCode == 7) {
					String contact_name = data.getStringExtra("contact_name");
					contactId = data.getStringExtra("contact_id");
					contactName.setVisibility(View.VISIBLE);
					contactName.setText(contact_name);
					contactExplain.setText("采购人：");
					dayTask.setContact_id(contactId);

				}
				break;
			case 14:
				if(resultCode == 12){
					// The car arrives as a Serializable extra and is appended;
					// notifyDataSetChanged redraws the whole list.
					DeliveryPlanCars car = (DeliveryPlanCars) data.getSerializableExtra("car_delivery_info");
					cars.add(car);
					carAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public boolean isBackHandled() {
		// Returns true so the caller treats back as consumed; only the dialog decides whether to
		// close.
		showExitDialog();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes to onBackPressed, so it opens the confirmation dialog instead
		// of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	public void showExitDialog(){
		CancelLabelDialog dialog = new CancelLabelDialog(this);
		dialog.showCenter();
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is sized to 70% of the display width after it is shown, e.g. a 1080 px wide
		// screen gives 756 px.
		lp.width = (int) (defaultDisplay.getWidth() * 0.7);
		dialog.getWindow().setAttributes(lp);
		dialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Only confirming closes the screen; dismissing the dialog keeps the unsaved plan.
				finish();
			}
		});
	}

	/**
	 * 保存发货计划
	 */
	@Override
	protected void onRightButtonClick(View v){
		super.onRightButtonClick(v);
		// The checks run in a fixed order: month order, company, purchaser, factory name, then
		// cars. The first missing item shows a toast and returns before any request is built.
		if(TextUtils.isEmpty(monthOrderId)){
			ToastUtil.show(this, "请选择月订单");
			return;
		}
		if(TextUtils.isEmpty(companyId)){
			ToastUtil.show(this, "请选择企业");
			return;
		}
		if(TextUtils.isEmpty(contactId)){
			ToastUtil.show(this, "请选择采购人");
			return;
		}
		String receiveCompanyStr = getTrimmedText((TextView) receiveCompany);
		if(TextUtils.isEmpty(receiveCompanyStr)){
			ToastUtil.show(this, "请填写收货厂家");
			return;
		}
		// Stored before the car check, so the typed factory name is kept on dayTask even when no
		// car has been added yet.
		dayTask.setFactory_name(receiveCompanyStr);
		if(cars.size() == 0){
			ToastUtil.show(this, "请添加车辆");
			return;
		}
		submitPlan(v);
	}

	/**
	 * 提交发货计划
	 */
	private void submitPlan(final View v){
		// Disabled so repeated taps cannot send the plan twice; onFinish re-enables it once the
		// request ends.
		v.setClickable(false);
		String user_id = UserPrefs.getPersonalId(this);
		String deliverPlanData = buildPlanJson();
		LogUtil.debug("deliverPlanData = " + deliverPlanData);
		// The plan goes as a single JSON string with the user id taken from saved preferences.
		SaveDayTaskRequest request = new SaveDayTaskRequest(user_id, deliverPlanData);
		request.setShowLoading(true);
		request.execute(new ResponseCallback<Meta>(){
			@Override
			protected void onSuccess(Meta obj) {
				ToastUtil.show(getApplicationContext(), "保存成功");
				// Only a successful save closes the screen.
				finish();
			}
			@Override
			protected void onFinish() {
				super.onFinish();
				v.setClickable(true);
			}
			@Override
			protected void onError(Meta result) {
				super.onError(result);
				int code = result.getCode();
				// Codes -4 to -6 show an identity error, clear the stored user data and open login
				// with jump_key token_error. Codes -1 and 1 are only logged, and any other code
				// shows the server's message.
				switch (code){
					case -6:
					case -5:
					case -4:
						ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
						UserPrefs.clearUserData(WorkCloud.getContext());
						Intent jumpLogin = new Intent(getApplicationContext(), LoginActivity.class);
						jumpLogin.putExtra("jump_key", "token_error");
						startActivity(jumpLogin);
						break;
					case -1:
					case 1:
						LogUtil.debug(result.getMsg());
						break;
					default:
						ToastUtil.show(WorkCloud.getContext(), result.getMsg());
						break;
				}
			}
		});
		// no request was dispatched, so the finish callback will not re-enable the button
		if(request.getTag() == null)
			v.setClickable(true);
	}

	private String buildPlanJson(){
		// Wraps the car list and the day task in one object so Gson writes both into a single JSON
		// document from their fields.
		DeliveryPlanData deliveryPlanData = new DeliveryPlanData();
		deliveryPlanData.setCars(cars);
		deliveryPlanData.setDaytask(dayTask);
		Gson serializer = new Gson();
		String deliveryPlanJson = serializer.toJson(deliveryPlanData);
		return deliveryPlanJson;
	}

}
