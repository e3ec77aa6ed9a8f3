/*
 * Small dropdown that offers one labeled action. Tapping the label first dismisses the popup and
 * then calls the listener if one has been set, so a listener attached after construction still
 * takes effect. showPopupWindow toggles the popup: a call made while it is showing closes it
 * instead of showing it again.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;

/**
 * "更多"弹窗，只有一项（删除 / 举报），点击后关闭并回调
 */
public class MorePopWindow extends BasePopupwindow {
    private OnClickListener onClickListener;

    public MorePopWindow(BaseProtocolActivity context, String label) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_more, null);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setText(label);
        tv_more.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background still counts as a background, which lets the focusable
        // popup close on an outside tap without drawing anything.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** 显示在 anchor 下方，已显示时关闭 */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
