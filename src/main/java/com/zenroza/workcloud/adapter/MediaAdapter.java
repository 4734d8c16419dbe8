package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.zenroza.workcloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A grid of picked media followed by an add tile. The tile appears only while the list is below
 * maxCount, which defaults to 9.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private OnAddClickListener addListener;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private int maxCount = 9;
    protected OnMediaClickListener listener;

    public MediaAdapter(Context context, OnAddClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    /**
     * The adapter keeps this reference and removes from it on delete, so the caller sees the
     * removals. No refresh is triggered here.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * The uploaded URL of each media shown, in the order shown; media not uploaded yet are left
     * out. uploadedUrls maps a media's path to its URL.
     */
    public List<String> keptUrls(Map<String, String> uploadedUrls) {
        List<String> urls = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (uploadedUrls.containsKey(media.getPath())) {
                urls.add(uploadedUrls.get(media.getPath()));
            }
        }
        return urls;
    }

    // 未达上限时末尾多一个添加按钮
    @Override
    public int getItemCount() {
        // For example, 3 items with a maximum of 9 give 4 rows. 9 items give 9 rows and no add
        // tile.
        return mediaList.size() < maxCount ? mediaList.size() + 1 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add tile and type 2 is a media item. Both inflate the same layout.
        return isAddPosition(position) ? 1 : 2;
    }

    private boolean isAddPosition(int position) {
        // The add tile sits just after the last item, so with 0 items it is at position 0. A full
        // list never reaches that position.
        return position == (mediaList.size() == 0 ? 0 : mediaList.size());
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_new_visit_img, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.addimg_1x);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addListener is called without a null check, so the constructor must receive
                    // a non-null listener.
                    addListener.onAddClick();
                }
            });
            // INVISIBLE hides the delete area but keeps its space in the tile.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    // getAdapterPosition()可能返回-1
                    if (index != RecyclerView.NO_POSITION) {
                        // This removes from the shared list, so the item count and the add tile
                        // update with it. A full grid gets its add tile back at the end.
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        if (mediaList.size() == maxCount - 1) {
                            notifyItemInserted(mediaList.size());
                        }
                        // Rebinds the following rows so their captured positions shift down by
                        // one.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });

            LocalMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();

            // Whenever an item is compressed, the compressed path wins. The cut path is used only
            // when the item is cut and not compressed.
            String path = "";
            // 图片
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            if (media.isCompressed()) {
                // Integer division rounds down to whole KiB. For example, 1536 bytes logs "1k".
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The duration label shows when isPictureType returns 2, and it is forced visible for
            // audio below.
            holder.durationText.setVisibility(pictureType == 2 ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            // The duration text is set even while the label is hidden.
            holder.durationText.setText(DateUtils.timeParse(duration));

            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            // This is attached only if a listener was set before binding. The index is read at tap
            // time and may be RecyclerView.NO_POSITION.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = holder.getAdapterPosition();
                        listener.onItemClick(index, v);
                    }
                });
            }
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout deleteLayout;
        TextView durationText;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fiv);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_del);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnMediaClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }
}
