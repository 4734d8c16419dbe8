/*
 * Builds one ViewPager page for each GetTraceListByCarShippingIdData. Each page is a scrollable
 * sheet of product, inspection and plan details with that entry's trace list inside it.
 * instantiateItem inflates the page and looks up all the TextViews into shared fields. It then
 * fills a nested trace list and copies the entry's inspection values into those fields, so the
 * fields always point at the most recently created page. The contact name, plan title, car number
 * and receiving company are fixed for the adapter and repeated on every page.
 */
package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdData;
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdInspection;
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdTrace;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.view.ReboundScrollView;

import java.util.ArrayList;
import java.util.List;

public class InspectionPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GetTraceListByCarShippingIdData> inspections;
    private String contactName;
    private String planTitle;
    private String carNumber;
    private String receiveCompany;
    /**
     * These view references are shared by all pages and overwritten by each instantiateItem. They
     * are only valid for the page built most recently, which is why bindInspection runs right
     * after the lookups.
     */
    private TextView productNameView;
    private TextView productNumberView;
    private TextView productGradeView;
    private TextView standardNumView;
    private TextView productLineView;
    private TextView rationView;
    private TextView horizontalRationSubView;
    private TextView thicknessView;
    private TextView tightnessView;
    private TextView hygroscopicityView;
    private TextView hygroscopicityBackView;
    private TextView horizontalChromaView;
    private TextView verticalChromaView;
    private TextView antiDamagingView;
    private TextView smoothnessView;
    private TextView waterContentView;
    private TextView weightView;
    private TextView contactNameView;
    private TextView planTitleView;
    private TextView carNumberView;
    private TextView receiveCompanyView;

    /**
     * Note the order of arguments: receiveCompany comes before carNumber.
     */
    public InspectionPagerAdapter(Context context, List<GetTraceListByCarShippingIdData> inspections, String contactName, String planTitle, String receiveCompany, String carNumber) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.inspections = inspections;
        this.contactName = contactName;
        this.planTitle = planTitle;
        this.receiveCompany = receiveCompany;
        this.carNumber = carNumber;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return inspections == null ? 0 : inspections.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtil.debug("instantiateItem");
        // The view is inflated without being attached so that it can be added once, explicitly, at
        // the end of this method.
        View view = inflater.inflate(R.layout.page_root_info, container, false);
        final ReboundScrollView scrollView = (ReboundScrollView) view.findViewById(R.id.scroll_view);
        //产品信息
        productNameView = (TextView) view.findViewById(R.id.product_name);
        productNumberView = (TextView) view.findViewById(R.id.product_number);
        productGradeView = (TextView) view.findViewById(R.id.product_grade);
        standardNumView = (TextView) view.findViewById(R.id.standard_num);
        productLineView = (TextView) view.findViewById(R.id.product_line);
        //检验信息
        rationView = (TextView) view.findViewById(R.id.ration);
        horizontalRationSubView = (TextView) view.findViewById(R.id.horizontal_ration_sub);
        thicknessView = (TextView) view.findViewById(R.id.thickness);
        tightnessView = (TextView) view.findViewById(R.id.tightness);
        hygroscopicityView = (TextView) view.findViewById(R.id.hygroscopicity);
        hygroscopicityBackView = (TextView) view.findViewById(R.id.hygroscopicity_back);
        horizontalChromaView = (TextView) view.findViewById(R.id.horizontal_chroma);
        verticalChromaView = (TextView) view.findViewById(R.id.vertical_chroma);
        antiDamagingView = (TextView) view.findViewById(R.id.anti_damaging);
        smoothnessView = (TextView) view.findViewById(R.id.smoothness);
        waterContentView = (TextView) view.findViewById(R.id.water_content);
        weightView = (TextView) view.findViewById(R.id.weight);
        contactNameView = (TextView) view.findViewById(R.id.contact_name);
        //计划信息
        planTitleView = (TextView) view.findViewById(R.id.plan_title);
        carNumberView = (TextView) view.findViewById(R.id.car_number);
        receiveCompanyView = (TextView) view.findViewById(R.id.receive_company);
        // Starts each new page scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        // The view fields must be assigned before bindInspection, which writes through them.
        setupTraceList(view, position);
        bindInspection(position);
        container.addView(view);
        return view;
    }

    private void bindInspection(int position) {
        //产品信息
        GetTraceListByCarShippingIdInspection inspection = inspections.get(position).getInspection();
        String product_name = inspection.getProduct_name();
        // Each view is set only when its value is non-empty. Otherwise it keeps whatever text the
        // newly inflated layout gives it.
        if (!TextUtils.isEmpty(product_name))
            productNameView.setText(product_name);
        String product_no = inspection.getProduct_no();
        if (!TextUtils.isEmpty(product_no))
            productNumberView.setText(product_no);
        String level = inspection.getLevel();
        if (!TextUtils.isEmpty(level))
            productGradeView.setText(level);
        String lenght = inspection.getLenght();
        String ration = inspection.getRation();
        // Both values are needed. For example, lenght "1" and ration "2" show "1 / 2" on the
        // standard line and "2" on the ration line. If either is empty, neither view is set.
        if (!TextUtils.isEmpty(lenght) && !TextUtils.isEmpty(ration)) {
            standardNumView.setText(lenght + " / " + ration);
            rationView.setText(ration);
        }
        String product_line = inspection.getProduct_line();
        // For example, a product line of "3" is shown as "3#".
        if (!TextUtils.isEmpty(product_line))
            productLineView.setText(product_line + "#");

        //检验信息
        String horizontal_ration_sub = inspection.getHorizontal_ration_sub();
        if (!TextUtils.isEmpty(horizontal_ration_sub))
            horizontalRationSubView.setText(horizontal_ration_sub);
        String thickness = inspection.getThickness();
        if (!TextUtils.isEmpty(thickness))
            thicknessView.setText(thickness);
        String tightness = inspection.getTightness();
        if (!TextUtils.isEmpty(tightness))
            tightnessView.setText(tightness);
        String hygroscopicity = inspection.getHygroscopicity();
        if (!TextUtils.isEmpty(hygroscopicity))
            hygroscopicityView.setText(hygroscopicity);
        String hygroscopicity_back = inspection.getHygroscopicity_back();
        if (!TextUtils.isEmpty(hygroscopicity_back))
            hygroscopicityBackView.setText(hygroscopicity_back);
        String horizontal_chroma = inspection.getHorizontal_chroma();
        if (!TextUtils.isEmpty(horizontal_chroma))
            horizontalChromaView.setText(horizontal_chroma);
        String vertical_chroma = inspection.getVertical_chroma();
        if (!TextUtils.isEmpty(vertical_chroma))
            verticalChromaView.setText(vertical_chroma);
        String anti_damaging = inspection.getAnti_damaging();
        if (!TextUtils.isEmpty(anti_damaging))
            antiDamagingView.setText(anti_damaging);
        String smoothness = inspection.getSmoothness();
        if (!TextUtils.isEmpty(smoothness))
            smoothnessView.setText(smoothness);
        String water_content = inspection.getWater_content();
        if (!TextUtils.isEmpty(water_content))
            waterContentView.setText(water_content);
        String weight = inspection.getWeight();
        if (!TextUtils.isEmpty(weight))
            weightView.setText(weight);
        // These values come from the constructor, so every page shows the same contact and plan
        // details.
        if (!TextUtils.isEmpty(contactName))
            contactNameView.setText(contactName);

        //计划信息
        if (!TextUtils.isEmpty(planTitle))
            planTitleView.setText(planTitle);
        if (!TextUtils.isEmpty(carNumber))
            carNumberView.setText(carNumber);
        if (!TextUtils.isEmpty(receiveCompany))
            receiveCompanyView.setText(receiveCompany);
    }

    private void setupTraceList(View view, int position) {
        LRecyclerView traceList = (LRecyclerView) view.findViewById(R.id.recyclerview);
        // Each page gets its own RootInfoAdapter over that entry's trace list, with no click
        // listener.
        ArrayList<GetTraceListByCarShippingIdTrace> traces = inspections.get(position).getTrace();
        RootInfoAdapter rootInfoAdapter = new RootInfoAdapter(traces, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The adapter is wrapped in LRecyclerViewAdapter, which the LRecyclerView needs.
        traceList.setAdapter(new LRecyclerViewAdapter(rootInfoAdapter));
        traceList.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both turned off, so the list only shows the traces it
        // was given.
        traceList.setPullRefreshEnabled(false);
        traceList.setLoadMoreEnabled(false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so removing it undoes the addView in
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes the ViewPager destroy and
        // rebuild all of its pages.
        return POSITION_NONE;
    }
}
