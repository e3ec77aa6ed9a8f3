/*
 * Displays avatars in a grid, each loaded as a circular image with a default placeholder, and
 * forwards avatar taps to the item listener. The caller supplies the list through setDates, which
 * keeps the same reference, or adds pages through addRLoadMOreData. getLoacalBitmap is a
 * standalone static helper that decodes an image file from a path.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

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

public class DetailFordSuppAdapter extends RecyclerView.Adapter<DetailFordSuppAdapter.ViewHolder> {
    private BaseActivity mContext;
    private List<SupFordModel.SupFor> mDates = new ArrayList<>();
    private boolean canDelete = true; // 是否可以删除
    private OnItemListener itemListener;
    private OnItemListener deleteListener;

    /**
     * 刷新
     */

    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */

    public void addRLoadMOreData(List<SupFordModel.SupFor> dates) {
        mDates.addAll(dates);
        notifyDataSetChanged();
    }


    /**
     * Starts with an empty list and no listener.
     */
    public DetailFordSuppAdapter(Context context) {
        this(context, null, null);
    }

    // 三个参数的构造方法
    public DetailFordSuppAdapter(Context context, List<SupFordModel.SupFor> dates, OnItemListener itemListener) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mContext = (BaseActivity) context;
        this.itemListener = itemListener;
        setDates(dates);
    }

    public void setDates(List<?> dates) {
        // Keeps the caller's list itself, so later changes to it show up after a notify; null
        // becomes a new empty list.
        mDates = dates == null ? new ArrayList<>() : (List<SupFordModel.SupFor>) dates;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_ford_supp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the avatar is bound; a missing image falls back to the default load placeholder.
        ImageUtil.loadCirCleImg(mContext,holder.mIvAddPic,mDates.get(position).getUserAvatar(),R.drawable.im_default_load_image);

        holder.mIvAddPic.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder,mDates.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvAddPic;
        ViewHolder(View itemView) {
            super(itemView);
            mIvAddPic = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null if the file cannot be opened or read; BitmapFactory.decodeStream also
        // yields null for data it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * object is the item at position in the shared list.
     */
    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object object, int position);
    }

    public void setOnItemListener(DetailFordSuppAdapter.OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnDeleteListener(DetailFordSuppAdapter.OnItemListener listener) {
        this.deleteListener = listener;
    }

}
