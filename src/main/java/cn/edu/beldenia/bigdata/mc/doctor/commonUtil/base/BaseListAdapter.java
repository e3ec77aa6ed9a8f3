package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 所有 ListView 的 Adapter 的父类
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected static final int NO_DEFAULT = -1;
    protected static final int NO_IMAGE = 0;
    public BaseActivity context;
    protected LayoutInflater mInflater;
    protected List mList;
    protected OnCustomListener listener;
    protected OnLongListener longListener;

    protected int mDefaultImageId = R.drawable.im_default_load_image;
    protected int mLoadImageRadius = NO_IMAGE;

    /**
     * defaultImageId NO_IMAGE (0) or NO_DEFAULT (-1, what the two-argument constructor passes)
     * keeps the built-in default.
     */
    protected BaseListAdapter(BaseActivity context, List list, int defaultImageId, int loadImageRadius) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mLoadImageRadius = loadImageRadius;
        if (defaultImageId == NO_IMAGE || defaultImageId == NO_DEFAULT)
            return;
        mDefaultImageId = defaultImageId;
    }

    public BaseListAdapter(BaseActivity context, List list) {
        this(context, list, NO_DEFAULT, NO_IMAGE);
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from the list itself.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the data changes.
        return position;
    }

    public void setDatas(List list) {
        // The list is kept by reference; later changes to it show only after notifyDataSetChanged.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public void setOnLongListener(OnLongListener longListener) {
        this.longListener = longListener;
    }

    /**
     * 加载网络图片
     * @param view 显示目标
     * @param url  资源地址
     */
    public void loadWebImage(ImageView view, String url) {
        ImageUtil.loadImage(context, view, url, mDefaultImageId, mLoadImageRadius);
    }

    /**
     * 加载本地图片
     * @param view 显示目标
     * @param url  资源地址
     */
    public void loadLocImage(ImageView view, String url) {
        ImageUtil.loadImage(context, view, "file://"+url,
                mDefaultImageId, mLoadImageRadius);
    }

    /**
     * 格式化小数
     * @param price   数值
     * @param pattern 格式
     */
    public String toFormat(String price, String pattern) {
        // Returns "" when the pattern is invalid; a price that is not a number counts as 0.
        // Example: toFormat("3.14159", "0.00") gives "3.14".
        String number = "";

        try {
            DecimalFormat df = new DecimalFormat(pattern);

            number = df.format(toDouble(price));

        } catch (Exception e) {
        }

        return number;
    }

    public double toDouble(String price) {
        double i = 0;

        try {
            // Non-numeric text and null give 0.
            i = Double.valueOf(price);

        } catch (NumberFormatException | NullPointerException e) {
        }

        return i;
    }

    public interface OnCustomListener {
        /**
         * 自定义监听器，用于监听组件
         *
         * @param v
         * @param position
         */
        void onCustomerListener(View v, int position);
    }

    public interface OnLongListener {
        /**
         * longtouch listener 长按点击监听器
         *
         * @param v
         * @param position
         */
        void onLonglistener(View v, int position);
    }
}
