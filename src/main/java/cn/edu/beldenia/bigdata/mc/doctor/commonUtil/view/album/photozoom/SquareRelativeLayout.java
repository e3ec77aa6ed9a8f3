/*
 * Makes a RelativeLayout that is always square, with its height set to whatever width its parent
 * offers.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default sizes are recorded first so that getMeasuredWidth gives the width taken from
        // the parent's spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // That width becomes an exact spec for both sides, and the given height spec is ignored.
        // If the layout is offered 300px wide, its children are measured in a 300x300 box and it
        // ends up 300x300.
        final int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(heightSpec, heightSpec);
    }
    
}
