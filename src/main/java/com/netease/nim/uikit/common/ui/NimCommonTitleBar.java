/*
 * Wraps the title-bar views of an activity's current layout, found by id, and exposes setters that
 * show, fill, tint or hide them. The constructor binds the views, applies the white text style and
 * installs a default handler on the left area that hides the soft keyboard and then calls
 * onBackPressed. The activity's content view must already contain these ids, since the style is
 * applied to the text views right away. Most setters make their view VISIBLE before changing it,
 * so callers need no separate show call.
 */
package com.netease.nim.uikit.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class NimCommonTitleBar {

	private Activity mActivity;

	private LinearLayout ll_left;
	private ImageView im_left;
	private TextView tv_left;

	private RelativeLayout rl_title;
	private TextView tv_title;

	private ImageView im_right;
	private TextView tv_right;

	private Style style;

	/**
	 * Views are bound before the click handler is installed, because initEvents attaches its
	 * listener to the left layout that initViews looks up.
	 */
	public NimCommonTitleBar(Activity mActivity) {
		this.mActivity = mActivity;
		this.style = Style.white;
		initViews();
		initEvents();
	}

	private void initViews() {
		ll_left = mActivity.findViewById(R.id.ll_left);
		im_left = mActivity.findViewById(R.id.im_left);
		tv_left = mActivity.findViewById(R.id.tv_left);

		rl_title = mActivity.findViewById(R.id.rl_title);
		tv_title = mActivity.findViewById(R.id.tv_title);

		im_right = mActivity.findViewById(R.id.im_right);
		tv_right = mActivity.findViewById(R.id.tv_right);

		// Applies the style's text color to the left, title and right texts; a color set earlier
		// by a setter is overwritten whenever setStyle runs.
		setStyle(Style.white);
	}

	public RelativeLayout getRl_title() {
		return rl_title;
	}

	/**
	 * Swaps only the stored reference; later setBackground, setBackgroundColor and setVisibility
	 * calls act on the new layout, while the other views stay bound to the ones found at
	 * construction.
	 */
	public void setRl_title(RelativeLayout rl_title) {
		this.rl_title = rl_title;
	}

	public void setLeftIcon(int iconRes, View.OnClickListener listener) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setImageResource(iconRes);
		// A null listener keeps whatever listener the left icon already had.
		if (listener != null) {
			im_left.setOnClickListener(listener);
		}
	}

	public void setLeftColorFilter(int iconRes) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setImageResource(iconRes);
	}

	/**
	 * The color here is a color value passed straight to setColorFilter, not a resource id, unlike
	 * the colorRes parameters that are resolved through getResources().getColor.
	 */
	public void setLeftColorFilter(int iconRes, int color) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setImageResource(iconRes);
		im_left.setColorFilter(color);
	}

	public void setLeftColorFilter(int iconRes, int color, View.OnClickListener listener) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setImageResource(iconRes);
		im_left.setOnClickListener(listener);
		im_left.setColorFilter(color);
	}

	public void setRightColorFilter(int iconRes, int color, View.OnClickListener listener) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(iconRes);
		im_right.setOnClickListener(listener);
		im_right.setColorFilter(color);
	}

	public void setRightColorFilter(int iconRes, int color) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(iconRes);
		im_right.setColorFilter(color);
	}

	public void setRightIcon(int iconRes, View.OnClickListener listener) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(iconRes);
		im_right.setOnClickListener(listener);
	}

	public void setRightIcon(int iconRes, int color, View.OnClickListener listener) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(iconRes);
		im_right.setOnClickListener(listener);
		im_right.setColorFilter(color);
	}

	public void setRightIcon(int iconRes) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setImageResource(iconRes);
	}

	public void setBackground(int resId) {
		rl_title.setBackgroundResource(resId);
	}

	/**
	 * 初始化左侧返回按钮事件
	 */
	private void initEvents() {
		ll_left.setOnClickListener(view -> {
			// Hides the keyboard only when a focused view with a window token exists, because
			// hideSoftInputFromWindow needs that token.
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mActivity.getCurrentFocus() != null && mActivity.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			}
			mActivity.onBackPressed();
		});
	}

	/**
	 * 设置标题
	 */
	public void setTitle(int resId) {
		tv_title.setText(resId);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title, int colorRes) {
		tv_title.setText(title);
		// colorRes is a color resource id such as R.color.black, resolved to a color value before
		// it is applied.
		tv_title.setTextColor(mActivity.getResources().getColor(colorRes));
	}

	/**
	 * 返回标题控件
	 */
	public TextView getCenterText() {
		return tv_title;
	}

	/**
	 * 显示左侧布局
	 */
	public void showLeft() {
		ll_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示左侧返回箭头布局
	 */
	public void showLeftIcon() {
		im_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏左侧返回箭头布局
	 */
	public void hideLeftIcon() {
		// GONE removes the icon from layout, so the left text can take its space; hideLeft and
		// hideRight use INVISIBLE, which keeps the space.
		im_left.setVisibility(View.GONE);
	}

	/**
	 * 隐藏左侧布局
	 */
	public void hideLeft() {
		ll_left.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏左侧文本
	 */
	public void hideLeftText() {
		tv_left.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置左侧按钮监听事件
	 */
	public void setLeftListener(View.OnClickListener listener) {
		// A view holds a single click listener, so this replaces the default keyboard-hiding back
		// handler installed in the constructor.
		ll_left.setOnClickListener(listener);
	}

	/**
	 * 获取右侧图片控件
	 */
	public ImageView getRight() {
		// Making the view visible here means fetching the right image also shows it.
		im_right.setVisibility(View.VISIBLE);
		return im_right;
	}

	/**
	 * 隐藏右侧图片
	 */
	public void hideRight() {
		im_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置布局显示-隐藏
	 */
	public void setVisibility(int visibility) {
		rl_title.setVisibility(visibility);
	}

	/**
	 * 获取标题栏左图id
	 */
	public int getLeftId() {
		return im_left.getId();
	}

	/**
	 * 获取标题栏右图id
	 */
	public int getRightId() {
		return im_right.getId();
	}

	/**
	 * 获取标题栏左边文字id
	 */
	public int getLeftTextId() {
		return tv_left.getId();
	}

	/**
	 * 获取标题栏右边文字id
	 */
	public int getRightTextId() {
		return tv_right.getId();
	}

	/**
	 * 获取标题栏左边文字控件
	 */
	public TextView getLeftText() {
		return tv_left;
	}

	/**
	 * 获取标题栏右边文字控件
	 */
	public TextView getRightText() {
		return tv_right;
	}

	/**
	 * 设置标题栏左边文字
	 */
	public void setLeftText(int resId) {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(resId);
	}

	/**
	 * 设置标题栏左边文字
	 */
	public void setLeftText(String text) {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(text);
	}

	/**
	 * 设置标题栏左边文字
	 */
	public void setLeftText(String text, int colorRes) {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(text);
		tv_left.setTextColor(mActivity.getResources().getColor(colorRes));
	}

	/**
	 * 设置标题栏右边文字
	 */
	public void setRightText(int resId) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(resId);
	}

	/**
	 * 设置标题栏的背景颜色
	 *
	 * @param colorRes R.color.XXX
	 */
	public void setBackgroundColor(int colorRes) {
		rl_title.setBackgroundColor(mActivity.getResources().getColor(colorRes));
	}

	/**
	 * 设置标题栏右边文字
	 */
	public void setRightText(String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
	}

	public Style getStyle() {
		return style;
	}

	/**
	 * 设置标题栏上字体颜色（默认为白色）
	 *
	 * @param style white or black
	 */
	public void setStyle(Style style) {
		this.style = style;
		// Each style's txtColor is a color resource id; for example, black resolves R.color.black
		// and sets that color on all three texts.
		tv_left.setTextColor(mActivity.getResources().getColor(style.txtColor));
		tv_title.setTextColor(mActivity.getResources().getColor(style.txtColor));
		tv_right.setTextColor(mActivity.getResources().getColor(style.txtColor));
	}

	/**
	 * 设置标题栏右边文字
	 */
	public void setRightText(String text, int colorRes) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
		tv_right.setTextColor(mActivity.getResources().getColor(colorRes));
	}

	/**
	 * Holds the title-bar text color as a color resource id; the constructor starts with white.
	 */
	public enum Style {
		white(R.color.white),
		black(R.color.black);

		private int txtColor;

		Style(int txtColor) {
			this.txtColor = txtColor;
		}
	}

}
