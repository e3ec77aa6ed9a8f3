/*
 * Draws a centered horizontal row of dot images that marks which item of a set is shown.
 * setCountNum rebuilds the row with one default dot per item. setSelectOrder then changes the dot
 * at one index to the selected image, or to the custom resource from setSelectId if one was set.
 * setCountNum must run first, because the dots exist only after it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;

public class ImageCountView extends LinearLayout {
    private ImageView[] images;
    /**
     * A value of -1 means no custom image is set, so the built-in selected image is used.
     */
    private int selectId = -1;

    public ImageCountView(Context context) {
        this(context, null);
    }

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * @param num 设置图片数量
     */
    public void setCountNum(int num) {
        // Old dots are removed first, so calling this again replaces the row and does not add to
        // it.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                removeView(images[i]);
            }
        }
        // A count of zero or one shows no dots, so setCountNum(3) gives three dots and
        // setCountNum(1) leaves the row empty.
        if (num == 0 || num == 1) {
            return;
        }
        images = new ImageView[num];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(getContext());
            images[i].setImageResource(R.mipmap.ic_imagecount_default);
            // Padding is given in pixels, 8 on the left and right of each dot.
            images[i].setPadding(8, 0, 8, 0);
            addView(images[i]);
        }
    }

    /**
     * @param pos 选中图片位置
     */
    public void setSelectOrder(int pos) {
        // An index at or past the count, or a call before any dots exist, changes nothing. With 3
        // dots, setSelectOrder(1) lights the middle dot and setSelectOrder(3) is ignored. A
        // negative index matches no dot, so all dots show the default image.
        if (images != null && pos < images.length) {
            int i = 0;
            for (ImageView view : images) {
                if (i == pos) {
                    if (selectId != -1) { //自定义选中时图案
                        view.setImageResource(selectId);
                    } else {
                        view.setImageResource(R.mipmap.ic_imagecount_select);
                    }
                } else {
                    view.setImageResource(R.mipmap.ic_imagecount_default);
                }
                i++;
            }
        }
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
