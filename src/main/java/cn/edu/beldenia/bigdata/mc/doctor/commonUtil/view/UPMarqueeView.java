/*
 * Scrolls a set of caller-supplied views in turn. The constructor sets a 3000 ms flip interval and
 * the marquee in and out animations. setViews replaces the children and starts flipping, and a
 * click on any child is passed with its index to the listener set by setOnItemClickListener. The
 * listener is read at click time, so it may be set before or after setViews.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import cn.edu.beldenia.bigdata.mc.doctor.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {
    private Context mContext;
    private boolean isSetAnimDuration = false;
    private int interval = 3000;
    /**
     * 动画时长
     */
    private int animDuration = 500;

    /**
     * 单条的点击事件
     */
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        mContext = context;

        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_marquee_in);
        // init runs inside the constructor, while isSetAnimDuration still holds its initial false,
        // so animDuration is not applied here and the durations come from the animation resources.
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(final List<View> views) {
        // A null or empty list returns early and leaves the current children flipping.
        if (views == null || views.size() == 0) return;

        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            // position is copied into a final local so each listener reports its own index; for
            // example, the third view reports 2.
            final int position = i;
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position,
                                views.get(position));
                    }
                }
            });
            addView(views.get(i));
        }

        startFlipping();
    }

    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }


    /**
     * 设置监听事件
     */
    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
