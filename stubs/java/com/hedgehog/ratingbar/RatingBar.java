// Stand-in for the hedgehog RatingBar: a read-only row of five stars, as many filled as the star
// count given (halves drawn half filled).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float starSize;
    private float star;

    /**
     * Layout attributes are not read, so the count is fixed at five stars of 14 dp each. The
     * library takes star count, size and images from them.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 14 * context.getResources().getDisplayMetrics().density;
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = starPath();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * starSize * 1.25f, getPaddingTop());
            paint.setColor(Color.rgb(221, 221, 221));
            canvas.drawPath(path, paint);
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * (fill >= 1 ? 1 : 0.5f), starSize);
                paint.setColor(Color.rgb(255, 170, 0));
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }
    }

    private Path starPath() {
        Path path = new Path();
        float r = starSize / 2;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r - (float) (radius * Math.sin(angle));
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
