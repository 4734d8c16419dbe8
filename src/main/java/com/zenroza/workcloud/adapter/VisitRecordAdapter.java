/*
 * Lists visit records. Each row shows the formatted creation date, the visitor, the content and
 * the address, plus a horizontal photo strip when the img field is non-empty. The comma-separated
 * img string is split into a list of URLs that feeds a new NinePhotoAdapter for the row. Tapping a
 * photo opens ShowBigImgActivity with the whole list and the tapped position.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.activity.ShowBigImgActivity;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetVisitListByContactIdData;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *      拜访记录adapter
 */
public class VisitRecordAdapter extends BaseRecyclerAdapter {


    public VisitRecordAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; every row inflates item_visit_record.
     */
    public VisitRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VisitRecordViewHolder(parent, R.layout.item_visit_record);
    }

    public class VisitRecordViewHolder extends BaseViewHolder<GetVisitListByContactIdData> {

        private TextView visitTimeText;
        private TextView visitPeopleText;
        private TextView contentText;
        private LinearLayout noPhotoLayout;
        private RecyclerView photoList;
        private TextView locationText;

        public VisitRecordViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            visitTimeText = (TextView) itemView.findViewById(R.id.visit_time);
            visitPeopleText = (TextView) itemView.findViewById(R.id.visit_people);
            contentText = (TextView) itemView.findViewById(R.id.visit_content);
            noPhotoLayout = (LinearLayout) itemView.findViewById(R.id.no_photo_layout);
            photoList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            locationText = (TextView) itemView.findViewById(R.id.visit_location);
        }

        @Override
        protected void bindData(GetVisitListByContactIdData info, int position) {
            String time = info.getCreated();
            if(!TextUtils.isEmpty(time)) {
                // DateUtil.formatTime reformats the created string using FORMAT_CN_DATE.
                visitTimeText.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, time));
            }else{
                visitTimeText.setText("");
            }
            String visitPeople = info.getUser_name();
            if(!TextUtils.isEmpty(visitPeople)) {
                visitPeopleText.setText("拜访人："+ visitPeople);
            }else{
                visitPeopleText.setText("");
            }
            String comment = info.getText();
            if(!TextUtils.isEmpty(comment)) {
                contentText.setText(comment);
            }else{
                contentText.setText("");
            }
            String imgUrl = info.getImg();
            // When img is non-empty, no_photo_layout is made visible and the strip is filled;
            // otherwise that layout is hidden.
            if(!TextUtils.isEmpty(imgUrl)) {
                noPhotoLayout.setVisibility(View.VISIBLE);
                // split(",") keeps empty parts in the middle but drops trailing ones: "a,,b,"
                // gives ["a", "", "b"], and each part becomes one list entry.
                String[] imgArray = imgUrl.split(",");

                // The list is final because the click listener below captures it, and that same
                // list is sent as the photos extra.
                final ArrayList<String> imgList = new ArrayList<>();
                for(int i = 0; i < imgArray.length; i++){
                    imgList.add(imgArray[i]);
                }
                LogUtil.debug("imgList = "+ imgList.toString());
                // A new adapter is built on every bind, replacing whatever strip the recycled row
                // showed before.
                NinePhotoAdapter adapter = new NinePhotoAdapter(imgList, new OnItemClickListener<NinePhotoAdapter.NinePhotoHolder>(){

                    @Override
                    public void onItemClick(NinePhotoAdapter.NinePhotoHolder holder, int position) {
                        Intent intent = new Intent(getContext(), ShowBigImgActivity.class);
                        intent.putExtra("index", position);//图片位置
                        intent.putExtra("photos", imgList);
                        getContext().startActivity(intent);
                    }

                });
                // The photo strip lays out horizontally, in normal (not reversed) order.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                photoList.setLayoutManager(linearLayoutManager);
                photoList.setAdapter(adapter);

            }else{
                noPhotoLayout.setVisibility(View.GONE);
            }
            String address = info.getAddress();
            if(!TextUtils.isEmpty(address)) {
                locationText.setText(address);
            }else{
                locationText.setText("");
            }

        }
    }

}
