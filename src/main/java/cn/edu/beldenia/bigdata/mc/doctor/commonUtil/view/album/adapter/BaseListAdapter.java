/*
 * Serves as the base for list and grid adapters. It holds the hosting activity, a raw item list, a
 * placeholder image id and a corner radius, and answers count, item and id queries from that list.
 * Subclasses write getView and call loadWebImage or loadLocImage, which pass the stored
 * placeholder and radius to ImageUtilOld. Subclasses call the two listener fields on clicks, and
 * setDatas swaps the list and redraws. Number helpers turn bad input into 0 or an empty string.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtilOld;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter - 基类
 */
@SuppressWarnings("rawtypes")
public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * These are markers for the image id argument, and the two-argument constructor also passes
     * NO_IMAGE as a zero radius.
     */
    protected static final int NO_DEFAULT = -1;
    protected static final int NO_IMAGE = 0;

    public AABaseActivity context;// 持有activity
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    protected LayoutInflater mInflater;
    protected List mList;
    protected int mLoadImageRadius = 0;// 加载图片时的圆角参数
    protected OnCustomListener listener;
    protected OnLongListener longListener;

    /**
     * A defaultImageId of 0 or -1 keeps the built-in placeholder; any other value replaces it.
     */
    protected BaseListAdapter(AABaseActivity context, List mList, int defaultImageId, int loadImageRadius) {
        this.context = context;//资源持有
        this.mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.mLoadImageRadius = loadImageRadius;
        if (NO_IMAGE == defaultImageId || NO_DEFAULT == defaultImageId) {//0或-1时保留默认图片
            return;
        }
        this.mDefaultImageId = defaultImageId;
    }

    /**
     * Passes -1 as the image id, which keeps the built-in placeholder, and a radius of 0.
     */
    public BaseListAdapter(AABaseActivity context, List mList) {
        this(context, mList, NO_DEFAULT, NO_IMAGE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter can be built before data arrives and filled
        // later with setDatas.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, a position out of range throws from List.get and does not return
        // null.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with items when the list changes.
        return position;
    }

    /**
     * 设置新的list
     * 同时用于更新
     *
     * @param mList
     */
    public void setDatas(List mList) {
        this.mList = mList;
        // This makes the attached view ask getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    /**
     * 自定义的监听事件
     * 一般用于返回点击位置进行的操作
     */
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public void setOnLongListener(OnLongListener longListener) {
        this.longListener = longListener;
    }

    /**
     * 加载网络图片
     */
    public void loadWebImage(ImageView mImageView, String mImageUrl) {
        ImageUtilOld.loadImage(context, mImageView, mImageUrl, mDefaultImageId, mLoadImageRadius);
    }

    /**
     * 加载本地图片
     */
    public void loadLocImage(ImageView mImageView, String mImageUrl) {
        ImageUtilOld.loadImage(context, mImageView, "file://" + mImageUrl, mDefaultImageId, mLoadImageRadius);
    }

    /**
     * double转String的保留小数点format
     * "#.00";//保留小数点后两位
     * "#.";//小数后不留0,默认保留
     */
    public String toFormat(String dou, String format) {
        String formatted = "";
        try {
            DecimalFormat df = new DecimalFormat(format);
            // "3.14159" with "#.00" gives "3.14". Text that is not a number is formatted as 0, so
            // "abc" with "#.00" gives ".00". A bad pattern throws IllegalArgumentException, which
            // is caught and returns "".
            formatted = df.format(toDouble(dou));
        } catch (Exception e) {
            formatted = "";
        }
        return formatted;
    }

    /**
     * Null or text that is not a number returns 0.
     */
    public double toDouble(String doubleStr) {
        double result = 0;
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms like "1e3", which
            // gives 1000.0.
            result = Double.valueOf(doubleStr);
        } catch (NumberFormatException | NullPointerException e) {
            result = 0;
        }
        return result;
    }

    /**
     * 自定义的监听事件
     */
    public interface OnCustomListener {
        // 用于自定义的更多的点击事件
        void onCustomerListener(View v, int position);
    }

    public interface OnLongListener {
        // 用于长按操作
        void onLonglistener(View v, int position);
    }
}
