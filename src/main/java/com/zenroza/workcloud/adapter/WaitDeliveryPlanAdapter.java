/*
 * Lists delivery plans that are waiting to ship. Each row holds either a contact avatar or an
 * initial badge, the contact and company names, the order id and a processed date. The first row
 * gets a top margin and all others none. The avatar loads from head_img through ImageLoader with
 * rounded options; without a URL, a blue background with the contact's first character is shown
 * instead.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetDayTaskListByStatusData;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.util.DateUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 *      等待发货计划adapter
 */
public class WaitDeliveryPlanAdapter extends BaseRecyclerAdapter {

    public WaitDeliveryPlanAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; every row inflates item_wait_delivery_plan.
     */
    public WaitDeliveryPlanViewHolder createHolder(ViewGroup parent, int viewType) {
        return new WaitDeliveryPlanViewHolder(parent, R.layout.item_wait_delivery_plan);
    }

    public class WaitDeliveryPlanViewHolder extends BaseViewHolder<GetDayTaskListByStatusData> {

        private TextView headText;
        private ImageView headImage;
        private RelativeLayout itemLayout;
        private TextView contactNameText;
        private TextView companyNameText;
        private TextView orderIdText;
        private TextView auditDateText;


        /**
         * Each holder gets its own fade listener and display options, while the ImageLoader is the
         * library's shared instance.
         */
        private ImageFadeListener imageListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions;

        public WaitDeliveryPlanViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            headText = (TextView) itemView.findViewById(R.id.head_text);
            headImage = (ImageView) itemView.findViewById(R.id.head_img);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            contactNameText = (TextView) itemView.findViewById(R.id.contact_name);
            companyNameText = (TextView) itemView.findViewById(R.id.company_name);
            orderIdText = (TextView) itemView.findViewById(R.id.order_id);
            auditDateText = (TextView) itemView.findViewById(R.id.audit_date);

            // The options match those in VirtualProductAdapter: no placeholder, caching in memory
            // and on disk, and a RoundedDisplayer.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)	//设置图片在下载期间显示的图片
                    .showImageForEmptyUri(null)//设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedDisplayer(3, 15))//是否设置为圆角，弧度为多少度
                    .build();
        }

        @Override
        protected void bindData(GetDayTaskListByStatusData info, int position) {
            // Both branches set the margins on every bind, so a holder recycled from position 0
            // loses its top margin of 10 at other positions. AutoUtils.autoMargin runs after
            // setLayoutParams, on the values just set. The cast means itemLayout's parent must
            // give it AutoLinearLayout.LayoutParams, or a ClassCastException is thrown.
            if(position == 0){
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            }else{
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            }
            // 联系人
            String contact = info.getUser_name();
            if(!TextUtils.isEmpty(contact)) {
                contactNameText.setText(contact);
            }else{
                contactNameText.setText("");
            }
            //联系人头像
            String imgUrl = info.getHead_img();
            // With a URL the image loads and the badge is hidden. Without one, the blue background
            // is set and the badge shown, which also covers an image a recycled row still holds.
            if(!TextUtils.isEmpty(imgUrl)){
                imageLoader.displayImage(imgUrl, headImage, displayOptions, imageListener);
                headText.setVisibility(View.GONE);
            }else{
                headImage.setImageResource(R.drawable.pic_head_bg_blue);
                headText.setVisibility(View.VISIBLE);
            }
            // The badge is the contact's first character: "Zhang" gives "Z". substring takes one
            // UTF-16 unit. An empty name clears the badge text.
            String headStr = TextUtils.isEmpty(contact) ? "" : contact.substring(0, 1);
            if(!TextUtils.isEmpty(headStr)){
                headText.setText(headStr);
            }else{
                headText.setText("");
            }
            //订单号
            String orderId = info.getId();
            // The order number shown is the record's id field.
            if(!TextUtils.isEmpty(orderId)){
                orderIdText.setText(orderId);
            }else{
                orderIdText.setText("");
            }
            //处理日期
            String auditDate = info.getCreated();
            if(!TextUtils.isEmpty(auditDate)){
                // The created string is formatted with FORMAT_DOT_DATE, unlike the FORMAT_CN_DATE
                // used in VisitRecordAdapter.
                auditDateText.setText(DateUtil.formatTime(DateUtil.FORMAT_DOT_DATE, auditDate));
            }else{
                auditDateText.setText("");
            }
            //公司名
            String companyName = info.getBusiness_name();
            // An empty company name clears the view, so a recycled row does not keep the previous
            // company.
            if(!TextUtils.isEmpty(companyName)){
                companyNameText.setText(companyName);
            }else{
                companyNameText.setText("");
            }

        }
    }

}
