/*
 * Zoomable image view driven by three matrices. baseMatrix fits the drawable centered in the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is their product, handed to ImageView
 * in MATRIX scale type. Touches feed a pinch detector and a gesture detector for drag, single tap
 * and double tap. Each gesture edits suppMatrix, then applyMatrix clamps the translation and
 * pushes the result. A new drawable or a size change recomputes the fit and discards the user's
 * transform. The view also tells its parent when to stop or resume intercepting touches, so a
 * pager can still swipe.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原，单击回调 OnViewTapListener。
 * 图片先按 FIT_CENTER 铺在 View 内（baseMatrix），用户的缩放和平移记在 suppMatrix。
 */
public class PhotoView extends ImageView {
    /**
     * Scale is measured against the fitted size, so 3 means three times the FIT_CENTER size, not
     * three times the bitmap's pixels.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long ZOOM_DURATION = 200;

    private Matrix baseMatrix, suppMatrix, drawMatrix;
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The resulting scale is clamped to [1, 3]; at scale 2.5 with a factor of 1.5 the
                // target is 3, so the post-scale ratio is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pinch and drag both fire while two fingers move, so scrolls are ignored during a
                // pinch to avoid moving the image twice.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                // 拖到左右边缘时交还给 ViewPager 翻页
                RectF rect = getDisplayRect();
                ViewParent parent = getParent();
                // A negative dx is a rightward drag; when rect.left >= 0 the image's left edge is
                // already in view, so further movement is handed to the parent. The same applies
                // to a leftward drag with the right edge in view.
                if (rect != null && parent != null
                        && ((dx < 0 && rect.left >= 0) || (dx > 0 && rect.right <= getWidth()))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 tolerance treats rounding residue above 1 as unzoomed; a zoomed image
                // animates back to 1, while an unzoomed one animates to 2.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                post(new AnimatedZoom(getScale(), target, e.getX(), e.getY()));
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    /** 还原为未缩放的状态 */
    public void reset() {
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        // At the start of each touch a scale above 1 blocks the parent, while at exactly 1 the
        // parent may take the swipe.
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 放大时自己处理拖动
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
        } else if (parent != null && event.getPointerCount() > 1) {
            // A second finger means a pinch, so the parent must not take over the gesture partway
            // through.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        // ImageView 的构造函数里也会调用 setImageDrawable，此时矩阵还未创建
        if (baseMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        baseMatrix.reset();
        // The fit is skipped while the view has no width or the drawable reports no intrinsic size
        // (a ColorDrawable reports -1), leaving an identity base until onSizeChanged runs this
        // again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** 限制平移：图片小于 View 时居中，大于时不露出边 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int vw = getWidth(), vh = getHeight();
            // With a view height of 1000 and an image 600 tall at top 100, dy = 200 - 100 = 100,
            // which centers the image at 200 to 800.
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                // When the image is taller than the view, a gap at the top or bottom is closed by
                // sliding that edge flush with the view.
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /** 双击时的缩放动画 */
    private class AnimatedZoom implements Runnable {
        private final float from, to, focusX, focusY;
        private final long start = System.currentTimeMillis();

        AnimatedZoom(float from, float to, float focusX, float focusY) {
            this.from = from;
            this.to = to;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
            // The target scale is interpolated linearly, then divided by the current scale because
            // postScale multiplies. Halfway from 1 to 2, with the current scale at 1.4, the step
            // is 1.5 / 1.4 ≈ 1.07.
            float delta = (from + (to - from) * t) / getScale();
            suppMatrix.postScale(delta, delta, focusX, focusY);
            applyMatrix();
            // The runnable reposts itself each frame until t reaches 1; the last run lands exactly
            // on the target scale.
            if (t < 1f) {
                if (Build.VERSION.SDK_INT >= 16) {
                    SDK16.postOnAnimation(PhotoView.this, this);
                } else {
                    postDelayed(this, 16);
                }
            }
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
