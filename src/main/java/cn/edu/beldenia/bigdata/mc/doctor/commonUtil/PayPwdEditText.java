/*
 * Draws a numeric password field as a row of boxes instead of text. onDraw divides the width into
 * pwdLength boxes with gaps between them, fills the gaps with splitPaint, and draws one dot per
 * digit entered. A length filter caps input at pwdLength, and the text watcher redraws on each
 * change and fires the listener when the count reaches pwdLength. Boxes, colours and gaps appear
 * only after initStyle; before that, only dots in the default paint colour are drawn.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：pwdLength 个格子，每输入一位画一个圆点，输满后回调 OnTextFinishListener
 */
public class PayPwdEditText extends EditText {
    /**
     * The default of 6 used by the constructors. initStyle replaces both this value and the length
     * filter.
     */
    private int pwdLength = 6;
    /**
     * Zero until initStyle sets it, so no gaps or separators are drawn before then.
     */
    private float splitLineWidth;
    private Paint splitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pwdRadius;
    private Drawable boxDrawable, currentBoxDrawable;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Numeric password input brings up a digit keyboard. With the cursor and long-press menu
        // off, the boxes and dots are the only visible state.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        // The default dot radius is 5 dp in pixels, for example 10 px at density 2.
        pwdRadius = 5 * getResources().getDisplayMetrics().density;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires on every change that leaves exactly pwdLength characters, so deleting one
                // digit and retyping it fires again.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgColor        整体背景色
     * @param pwdLength      密码位数
     * @param splitLineWidth 格子间的分隔宽度（px）
     * @param splitLineColor 分隔的颜色
     * @param pwdColor       圆点颜色
     * @param pwdSize        圆点大小（dp，圆点直径为其一半）
     * @param boxDrawable    格子背景
     * @param currentBoxDrawable 下一位所在格子的背景
     */
    public void initStyle(int bgColor, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor,
                          int pwdSize, int boxDrawable, int currentBoxDrawable) {
        Context context = getContext();
        setBackgroundColor(ContextCompat.getColor(context, bgColor));
        this.pwdLength = pwdLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        this.splitLineWidth = splitLineWidth;
        splitPaint.setColor(ContextCompat.getColor(context, splitLineColor));
        pwdPaint.setColor(ContextCompat.getColor(context, pwdColor));
        // For example, pwdSize 20 at density 3 gives 60 / 4 = 15 px radius, 30 px across.
        pwdRadius = pwdSize * getResources().getDisplayMetrics().density / 4;
        this.boxDrawable = ContextCompat.getDrawable(context, boxDrawable);
        this.currentBoxDrawable = ContextCompat.getDrawable(context, currentBoxDrawable);
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字和光标，只画格子和圆点
        int width = getWidth(), height = getHeight();
        // The width minus the pwdLength - 1 gaps, shared equally. For example, 600 px wide with 6
        // boxes and 6 px gaps gives (600 - 30) / 6 = 95 px per box.
        float boxWidth = (width - splitLineWidth * (pwdLength - 1)) / pwdLength;
        int textLength = getText().length();
        for (int i = 0; i < pwdLength; i++) {
            // Box i starts after i boxes and i gaps. With the numbers above, box 2 starts at 2 *
            // (95 + 6) = 202.
            float left = i * (boxWidth + splitLineWidth);
            // The box at index textLength, where the next digit goes, uses the current drawable.
            // When the field is full no index matches, so every box uses the normal drawable.
            Drawable box = i == textLength && currentBoxDrawable != null ? currentBoxDrawable : boxDrawable;
            if (box != null) {
                box.setBounds((int) left, 0, (int) (left + boxWidth), height);
                box.draw(canvas);
            }
            // Fills the gap in front of each box except the first.
            if (i > 0 && splitLineWidth > 0) {
                canvas.drawRect(left - splitLineWidth, 0, left, height, splitPaint);
            }
            // Draws one centred dot for each digit entered so far.
            if (i < textLength) {
                canvas.drawCircle(left + boxWidth / 2, height / 2f, pwdRadius, pwdPaint);
            }
        }
    }

    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
