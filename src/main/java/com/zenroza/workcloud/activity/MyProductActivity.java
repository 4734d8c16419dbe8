/*
 * Lists the user's product templates and opens ParamTemplateActivity to add or edit one, or
 * returns a chosen template to NewMonthPlanActivity. The caller's "jump_key" extra decides which
 * of these a product tap does. loadTemplates runs on every onResume, so the list reloads when the
 * user returns from the template editor. The list always ends with one blank entry, added both at
 * setup and after each load.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.TemplateListAdapter;
import com.zenroza.workcloud.request.GetTemplateListByUserIdRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetProductListData;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdBean;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * <p>
 * 我的产品activity
 */
public class MyProductActivity extends BaseActivity {
    private final String title = "我的产品";
    private RecyclerView templateRecycler;
    private ArrayList<GetTemplateListByUserIdData> templates;
    private TemplateListAdapter productAdapter;
    /**
     * Read once in initViews from the caller's intent. Its value selects the branch that
     * onProductClick takes.
     */
    private String jumpKey;
    private ArrayList<GetProductListData> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product);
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
        templateRecycler = findViewById(R.id.recyclerview);
        Intent intent = getIntent();
        jumpKey = intent.getStringExtra("jump_key");
        templates = new ArrayList<>();
        // A blank entry so the list has one item before the first load finishes. loadTemplates
        // appends the same kind of blank entry after the loaded data.
        templates.add(new GetTemplateListByUserIdData());
        productList = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTemplates();
    }

    private void initAdapter() {
        productAdapter = new TemplateListAdapter(templates);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        templateRecycler.setAdapter(productAdapter);
        templateRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        productAdapter.setListener(new TemplateListAdapter.ItemActionListener() {
            @Override
            public void onAddClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyProductActivity.this, ParamTemplateActivity.class);
                // The template at the tapped position goes to ParamTemplateActivity with jump_key
                // "添加参数模板", which differs from the "修改参数模板" key sent from the product branch.
                intent.putExtra("product_template_info", templates.get(position));
                intent.putExtra("jump_key", "添加参数模板");
                startActivity(intent);
            }

            @Override
            public void onProductClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent;
                GetTemplateListByUserIdData data = templates.get(position);
                // Only "HomeFragment" and "NewMonthPlanActivity" are handled. Any other key makes
                // a product tap do nothing.
                switch (jumpKey) {
                    case "HomeFragment":
                        intent = new Intent(MyProductActivity.this, ParamTemplateActivity.class);
                        intent.putExtra("product_template_info", templates.get(position));
                        intent.putExtra("jump_key", "修改参数模板");
                        startActivity(intent);
                        break;
                    case "NewMonthPlanActivity":
                        // The "index" extra the caller sent is passed straight back, defaulting to
                        // -1, together with the chosen template under result code 10. The activity
                        // then finishes so the caller receives the result.
                        int index = getIntent().getIntExtra("index", -1);
                        intent = new Intent();
                        intent.putExtra("template_data", data);
                        intent.putExtra("index", index);
                        setResult(10, intent);
                        finish();
                        break;
                }
            }
        });
    }

    private void loadTemplates() {
        String personId = UserPrefs.getPersonalId(this);
        GetTemplateListByUserIdRequest request = new GetTemplateListByUserIdRequest(personId);
        request.setCallback(new ResponseCallback<GetTemplateListByUserIdBean>() {
            @Override
            protected void onSuccess(GetTemplateListByUserIdBean bean) {
                ArrayList<GetTemplateListByUserIdData> data = bean.getData();
                // The whole list is replaced, and a blank entry is added at the end each time, so
                // repeated onResume loads do not pile up duplicates.
                templates.clear();
                templates.addAll(data);
                templates.add(new GetTemplateListByUserIdData());
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 clear stored user data and open LoginActivity for a new
                // login. Codes 1, 2 and -1 are only logged, and any other code shows the server
                // message.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(MyProductActivity.this.getApplicationContext(),
                                LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Redraws the list after the request so that the entries replaced in onSuccess are
                // shown.
                productAdapter.notifyDataSetChanged();
            }
        });
        request.execute();
    }
}
