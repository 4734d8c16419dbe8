/*
 * Shows one order's details, fetched by the order id passed in the intent, and lets the user
 * either place a pending order or open the progress of a placed one. initViews reads the id and
 * builds both lists. Their adapters hold productList and photoUrls directly, so those two lists
 * are the state that the request callback fills and onFinish redraws. Each onResume empties both
 * lists and calls onExtraInit, which sends the lookup; onSuccess copies the products in and
 * fillOrderInfo sets the text fields and photo URLs. The right title button follows the intent's
 * order_status: status 1 opens a confirm dialog that submits the order, and statuses 2 to 5 open
 * RootInfoActivity.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.AdvanceProductAdapter;
import com.zenroza.workcloud.adapter.NinePhotoAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindOrderInfo;
import com.zenroza.workcloud.bean.FindOrderInfoBean;
import com.zenroza.workcloud.bean.FindOrderProductInfo;
import com.zenroza.workcloud.dialog.OrderDownDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.FindOrderInfoRequest;
import com.zenroza.workcloud.request.OrderRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Used as the title in every branch of initTitleBar.
     */
    private final String titleText = "订单详情";
    private TextView orderStatusText, userNameText, orderIdText, contactNameText,
            phoneNumberText, companyNameText, receiveAddressText, noteText,
            totalPriceText, orderNameText;
    private RecyclerView advanceRecycler;
    /**
     * Backing list of productAdapter; it is refilled on every resume, never replaced.
     */
    private ArrayList<FindOrderProductInfo> productList;
    private AdvanceProductAdapter productAdapter;
    private RelativeLayout photoLayout;
    private RecyclerView photoRecycler;
    /**
     * Backing list of photoAdapter, built from the order's comma-separated img field. The whole
     * list is also handed to the big-image screen on a tap.
     */
    private ArrayList<String> photoUrls;
    private NinePhotoAdapter photoAdapter;
    private String orderId;
    /**
     * Taken from the intent, not from the server reply, so the title button and onRightButtonClick
     * both follow the status the screen was opened with.
     */
    private String orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // An empty or missing status gives a plain title with no button. A non-empty value outside
        // "1" to "5" reaches no show call here at all.
        orderStatus = getIntent().getStringExtra("order_status");
        if (!TextUtils.isEmpty(orderStatus)) {
            // Status "1" offers placing the order, later states show a button to the order's progress
            switch (orderStatus) {
                case "1":
                    showTitleWithTextBackground(titleText, true, "下单", R.drawable.selector_order_red_bg);
                    break;
                case "2":
                case "3":
                case "4":
                case "5":
                    showTitleWithImageBackground(titleText, true, R.drawable.iocn_grow, R.drawable.selector_order_green_bg);
                    break;
            }
        } else {
            showTitleWithText(titleText, false, null);
        }
        super.initTitleBar();
    }


    @Override
    public void initViews() {
        orderNameText = (TextView) findViewById(R.id.order_name);
        orderStatusText = (TextView) findViewById(R.id.order_status);
        userNameText = (TextView) findViewById(R.id.user_name);
        orderIdText = (TextView) findViewById(R.id.order_id);
        contactNameText = (TextView) findViewById(R.id.contact_name);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);
        companyNameText = (TextView) findViewById(R.id.company_name);
        receiveAddressText = (TextView) findViewById(R.id.receive_address);
        advanceRecycler = (RecyclerView) findViewById(R.id.advance_recycler);
        photoLayout = (RelativeLayout) findViewById(R.id.nine_icon_layout);
        photoRecycler = (RecyclerView) findViewById(R.id.nine_icon_recycler);
        noteText = (TextView) findViewById(R.id.note_text);
        totalPriceText = (TextView) findViewById(R.id.total_price);

        // Used by the details lookup, by submitOrder and by the progress screen opened from the
        // title button.
        orderId = getIntent().getStringExtra("order_id");

        productList = new ArrayList<>();
        photoUrls = new ArrayList<>();

        // Must run after both lists exist, because each adapter keeps a reference to its list.
        initRecyclers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing is needed because onSuccess appends with addAll. Without it, every return to
        // this screen would list each product again.
        productList.clear();
        photoUrls.clear();
        productAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Builds the lookup from the stored personal id and the orderId read in initViews.
        String personalId = UserPrefs.getPersonalId(this);
        FindOrderInfoRequest request = new FindOrderInfoRequest(personalId, orderId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<FindOrderInfoBean>() {
            @Override
            protected void onSuccess(FindOrderInfoBean bean) {
                FindOrderInfo orderInfo = bean.getData().getOrderInfo();
                ArrayList<FindOrderProductInfo> products = bean.getData().getProductInfo();
                String deliveryTime = orderInfo.getDelivery_time();

                // Every product shows the delivery time of the whole order
                for (int i = 0; i < products.size(); i++) {
                    products.get(i).setDelivery_time(deliveryTime);
                }

                // Only fills the shared list; the adapters are redrawn in onFinish.
                productList.addAll(products);

                fillOrderInfo(orderInfo);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -1 and 1 are only logged. Codes -4 to -6 are treated as a broken login:
                // stored user data is cleared and the login screen opens with jump_key
                // "token_error". Any other code shows the server message.
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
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
                // Runs after success or error, so the lists emptied in onResume are redrawn even
                // when the lookup fails.
                productAdapter.notifyDataSetChanged();
                photoAdapter.notifyDataSetChanged();
            }
        });
        request.execute();
    }

    private void fillOrderInfo(FindOrderInfo orderInfo) {
        String orderName = orderInfo.getOrder_name();
        // isDigitsOnly is true for an empty string. So both an empty name and an all-digit name
        // such as "1024" leave the field as it was.
        if (orderName != null && TextUtils.isDigitsOnly(orderName) == false) {
            orderNameText.setText(orderName);
        }
        // This local shadows the orderStatus field, so the server's status only changes the label
        // text, never the title button.
        String orderStatus = orderInfo.getOrder_status();
        if (!TextUtils.isEmpty(orderStatus)) {
            switch (orderStatus) {
                case "1":
                    orderStatusText.setText("预订单");
                    break;
                case "2":
                    orderStatusText.setText("已下单");
                    break;
                case "3":
                    orderStatusText.setText("已生产");
                    break;
                case "4":
                    orderStatusText.setText("已发货");
                    break;
                case "5":
                    orderStatusText.setText("已完成");
                    break;
            }
        }

        // Each field below is set only when the server value is non-empty. Otherwise the view
        // keeps the text it already had.
        String userName = orderInfo.getUser_name();
        if (!TextUtils.isEmpty(userName)) {
            userNameText.setText(userName);
        }

        String orderId = orderInfo.getId();
        if (!TextUtils.isEmpty(orderId)) {
            orderIdText.setText(orderId);
        }

        String contactName = orderInfo.getContact_name();
        if (!TextUtils.isEmpty(contactName)) {
            contactNameText.setText(contactName);
        }

        String phoneNumber = orderInfo.getPhone_number();
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberText.setText(phoneNumber);
        }

        String companyName = orderInfo.getBusiness_name();
        if (!TextUtils.isEmpty(companyName)) {
            companyNameText.setText(companyName);
        }

        String receiveAddress = orderInfo.getReceive_address();
        if (!TextUtils.isEmpty(receiveAddress)) {
            receiveAddressText.setText(receiveAddress);
        }

        // Example: "a.jpg,b.jpg" shows the photo section and gives two URLs. An empty value hides
        // the section, and photoUrls stays as onResume left it, which is empty.
        String imgUrls = orderInfo.getImg();
        if (!TextUtils.isEmpty(imgUrls)) {
            photoLayout.setVisibility(View.VISIBLE);
            // Cleared again here so that only this reply's URLs are in the list.
            photoUrls.clear();
            String[] urlArray = imgUrls.split(",");
            for (int i = 0; i < urlArray.length; i++) {
                photoUrls.add(urlArray[i]);
            }
        } else {
            photoLayout.setVisibility(View.GONE);
        }

        String text = orderInfo.getText();
        if (!TextUtils.isEmpty(text)) {
            noteText.setText(text);
        }

        String totalPrice = orderInfo.getTotal_price();
        if (!TextUtils.isEmpty(totalPrice)) {
            // Example: "99.5" is shown as "￥99.5".
            totalPriceText.setText("￥" + totalPrice);
        }
    }

    private void initRecyclers() {
        productAdapter = new AdvanceProductAdapter(productList, null);
        // Vertical scrolling is turned off for the product list's own layout manager.
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        advanceRecycler.setLayoutManager(productLayoutManager);
        advanceRecycler.setAdapter(productAdapter);

        // A tap opens the big-image screen at the tapped position, with every URL of this order.
        photoAdapter = new NinePhotoAdapter(photoUrls, new OnItemClickListener<NinePhotoAdapter.NinePhotoHolder>() {
            @Override
            public void onItemClick(NinePhotoAdapter.NinePhotoHolder itemHolder, int position) {
                Intent intent = new Intent(getApplicationContext(), ShowBigImgActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("photos", photoUrls);
                startActivity(intent);
            }
        });
        // Photos are laid out in one horizontal row.
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoRecycler.setLayoutManager(photoLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // The branches match the title choices made in initTitleBar from the same intent status.
        switch (orderStatus){
            case "1":
                showConfirmDialog();
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                Intent intent = new Intent(this, RootInfoActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sizes the dialog only after showCenter has shown it. Confirming calls submitOrder; nothing
     * is sent before that.
     */
    public void showConfirmDialog() {
        OrderDownDialog downDialog = new OrderDownDialog(this);
        downDialog.showCenter();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =
                downDialog.getWindow().getAttributes();
        // The dialog takes 70% of the display width, for example 1080 px gives (int) 756.0 = 756
        // px.
        lp.width = (int) (display.getWidth() * 0.7);
        downDialog.getWindow().setAttributes(lp);

        downDialog.setOnConfirmListener(new OrderDownDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitOrder();
            }
        });
    }

    /**
     * Places the order with the same orderId. On success it shows a toast and finishes this
     * screen. Errors are handled with the same code mapping as the details lookup.
     */
    private void submitOrder() {
        String userId = UserPrefs.getPersonalId(this);
        OrderRequest request = new OrderRequest(userId, orderId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta data) {
                ToastUtil.show(getApplicationContext(), "下单成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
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
        request.execute();
    }
}
