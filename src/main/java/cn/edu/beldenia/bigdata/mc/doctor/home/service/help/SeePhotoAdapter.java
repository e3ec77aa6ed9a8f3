/*
 * Shows a list of image paths in a RecyclerView, with one item per path holding a photo view and a
 * delete icon. Clicks on the photo and on the icon go to two separately set listeners, each given
 * the holder, the path and the position. The icon is hidden when deletion is turned off, and a
 * static helper decodes a local file into a Bitmap.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.help;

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

public class SeePhotoAdapter extends RecyclerView.Adapter<SeePhotoAdapter.ViewHolder> {
    /**
     * The constructor casts the given context, so it must be a BaseActivity or construction throws
     * ClassCastException.
     */
    private BaseActivity mContext;
    private List<String> mDates = new ArrayList<>();
    private OnItemListener itemListener;
    private OnItemListener deleteListener;
    /**
     * Defaults to true; only the two-argument constructor turns it off, after delegating with no
     * data and no listener.
     */
    private boolean canDelete=true;//是否能删除

    public SeePhotoAdapter(Context context) {
        this(context, null, null);
    }
    public SeePhotoAdapter(Context context,boolean canDelete) {
        this(context, null, null);
        this.canDelete=canDelete;
    }

    public SeePhotoAdapter(Context context, List<String> dates, OnItemListener listener) {
        this.mContext = (BaseActivity) context;
        this.itemListener = listener;
        setDates(dates);
    }

    /**
     * A null list becomes a new empty list, while any other list is kept by reference with an
     * unchecked cast, so its elements must be strings and the caller's later changes show up after
     * the next notify.
     */
    public void setDates(List<?> dates) {
        this.mDates = dates == null ? new ArrayList<>() : (List<String>) dates;
        notifyDataSetChanged();
    }

    public List<String> getDates() {
        return mDates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_see_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Loads the path at this position, passing a default drawable along to the loader.
        ImageUtil.loadCommonImage(mContext, holder.mIvAddPic, mDates.get(position), R.drawable.im_default_load_image);
        if (canDelete) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }
        // The listener field is read at click time, not at bind time, so a listener set after
        // binding still receives clicks; a null listener makes the click do nothing.
        holder.mIvAddPic.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });

        holder.iv_delete.setOnClickListener(v -> {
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
        ImageView mIvAddPic;
        ImageView iv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            mIvAddPic = itemView.findViewById(R.id.iv_photo);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
    /**加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Any failure, such as a missing file, is printed and yields null instead of throwing, so
        // callers must check for null.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public void setOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnDeleteListener(OnItemListener listener) {
        this.deleteListener = listener;
    }
    /**
     * Serves both item and delete clicks; var carries the path string at the clicked position.
     */
    public interface OnItemListener {
        /**
         * listener
         *
         * @param holder   {@link RecyclerView.ViewHolder}
         * @param var      data/value/...
         * @param position index of the item in the adapter data
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object var, int position);

    }
}
