/*
 * A two-state switch view that draws the doc_close bitmap when off and the doc_open bitmap when
 * on. Touches go to a GestureDetector that uses this view as its listener. A tap on the left or
 * right half, or a horizontal fling, is turned into OFF or ON and passed to setValue. setValue
 * ignores repeats and values other than OFF or ON, redraws the view and notifies the listener.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.edu.beldenia.bigdata.mc.doctor.R;

public class UISwitch extends View implements GestureDetector.OnGestureListener {

    /**
     * 开关的状态：打开/关闭
     */
    public static int OFF = 0;
    public static int ON = 1;

    /**
     * 设置组件的监听器
     */
    private OnSwitchChangedListener onSwitchChangedListener;

    /**
     * 设置组件的默认状态：关闭
     */
    private int value = OFF;

    /**
     * 声明手势识别类
     */
    private GestureDetector mGestureDetector =  new GestureDetector(this);

    /**
     * None of the constructors read attributes, so every instance starts OFF.
     */
    public UISwitch(Context context) {
        super(context);
    }

    public UISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always exactly the doc_open bitmap's size
        // whatever the layout asks. The bitmap is decoded again on each measure pass.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.doc_open);
        setMeasuredDimension(bitmap.getWidth(),bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is decoded on every draw and placed unscaled at the top-left corner.
        Bitmap bitmap = null;
        // 绘制组件的主体方法
        // 判断value的值,并加载相应状态的图片
        if (value == OFF) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.doc_close);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.doc_open);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 视图接受任何到达设备触摸屏上的事件。作为一个手势识别组件
     * 实现组件的逻辑，需要拦截捕获这些事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture in this view, so parents never
        // receive these touches. Exceptions from the detector are printed and the event is still
        // consumed.
        try{
           mGestureDetector.onTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returning true here is what lets the detector go on to report single taps and flings for
     * this gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // 没有任何的执行语句,返回true
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * 响应单击事件的方法
     * @param e：单击事件
     * @return
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // 按下了坐标事件
        int x = (int) e.getX();
        // y is passed along, but only x decides the new state.
        int y = (int) e.getY();
        // 调用单击事件的处理方法
        clickEventHandler(x, y);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored; the state changes only when the gesture ends as a fling.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 滑动操作的事件处理方法
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // get方法获得屏幕触摸点的位置
        flingEventHandler((int) e1.getX(), (int) e2.getX());
        // Only the x of the first down event and the final event are compared. For example, a
        // fling from x=120 to x=40 sets OFF.
        return true;
    }

    /**
     * 点击后组件的参考轴的效果处理
     * @param x 点击位置的横坐标
     * @param y 点击位置的纵坐标
     */
    private void clickEventHandler(int x, int y) {
        // For a width of 100, middleX is 50: a tap at x=50 sets OFF and a tap at x=51 sets ON.
        int width = getWidth();
        int middleX = width / 2;
        if (x <= middleX) {
            // 此时,更新value的值:关闭
            setValue(OFF);
        } else {
            setValue(ON);
        }
    }

    /**
     * 滑动结束后组件的参考滑轴的效果处理
     * @param start 开始横坐标
     * @param end 结束横坐标
     */
    private void flingEventHandler(int start, int end) {
        // A fling with the same start and end x, such as a purely vertical one, leaves the state
        // unchanged.
        if (start == end) {
            return;
        }
        if (start > end) {
            setValue(OFF);
        } else {
            setValue(ON);
        }
    }


    /**
     * 组件状态的设置方法
     * @param value: 需要设置的值
     */
    public void setValue(int value) {
        if (this.value == value) {
            // 如果同前值一样,则不需要重新设置值和执行监听器的回调方法
            return;
        }
        if (value != OFF && value != ON) {
            // 判断值不是OFF就是ON,否则非法
            return;
        }
        // invalidate schedules onDraw to show the new bitmap. The listener runs for programmatic
        // calls as well as touches, but only after the state has been stored.
        this.value = value;
        invalidate();
        // 当监听器被设置时且被触发才调用其回调方法
        if (onSwitchChangedListener != null) {
            onSwitchChangedListener.onSwitchChanged(this, this.value);
        }
    }

    /**
     * 开关的监听器被设置的时候触发的方法（在开关状态发生变化且注册监听器的前提下）
     *
     * @param onSwitchChangedListener
     */
    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        // Passing null stops the change callbacks.
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

}
