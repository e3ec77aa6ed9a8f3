/*
 * Shows a list of image paths as photo tiles in a RecyclerView, each with an optional delete icon.
 * The owner supplies the paths through setDates and registers separate callbacks for tapping a
 * photo and for tapping its delete icon; both callbacks receive the holder, the path and its
 * position. The context must be a BaseActivity, because every constructor path casts it to one.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.ViewHolder> {

    private BaseActivity mContext;
    private List<String> mDates;
    private OnItemListener itemListener,deleteListener;
    private boolean canDelete=true;

    /**
     * Delegates with no data and no listener, then stores the flag, so canDelete is set only after
     * setDates has already run with an empty list.
     */
    public SelectPhotoAdapter(Context context, boolean canDelete) {
        this(context, null, null);
        this.canDelete = canDelete;
    }

    public SelectPhotoAdapter(Context context, List<String> dates, OnItemListener itemListener) {
        mDates = new ArrayList<>();
        mContext = (BaseActivity) context;
        this.itemListener = itemListener;
        setDates(dates);
    }

    public SelectPhotoAdapter(Context context) {
        this(context, null, null);
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show after the next
     * notify; null becomes an empty list, so getItemCount returns 0.
     */
    public void setDates(List<?> dates) {
        mDates = dates == null ? new ArrayList<>() : (List<String>) dates;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_photo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageUtil.loadCommonImage(mContext, holder.mIvAddPic, mDates.get(position), R.drawable.im_default_load_image);
        // The delete icon's visibility is set on every bind because holders are recycled and may
        // still carry the previous setting.
        if(canDelete){
            holder.iv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.iv_delete.setVisibility(View.GONE);
        }
        // The path is read when the tap happens, using the position captured at bind time.
        holder.mIvAddPic.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });
        holder.iv_delete.setOnClickListener(view -> {
            if (deleteListener != null) {
                deleteListener.onItemClick(holder, mDates.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvAddPic,iv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            mIvAddPic = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Decodes the file at the given path into a Bitmap; any failure, such as a missing file, is
     * printed and yields null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Used for both the photo tap and the delete tap; item is the path string at that position.
     */
    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object item, int position);
    }

    public void setOnItemListener(OnItemListener  listener) {
        itemListener = listener;
    }

    public void setOnDeleteListener(OnItemListener  listener) {
        deleteListener = listener;
    }

}
