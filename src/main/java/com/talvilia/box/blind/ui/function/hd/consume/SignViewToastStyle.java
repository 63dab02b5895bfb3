/*
 * Supplies a toast style for the hjq toast library: it inflates a given layout and, if that layout
 * has a toast_sign_iv view, spins it with an endlessly repeating AwardRotateAnimation. Gravity,
 * offsets and margins are fixed at construction and returned unchanged by the IToastStyle getters.
 * The chained constructors default to centre gravity, zero offsets and zero margins.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.LayoutRes;

import com.hjq.toast.config.IToastStyle;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.view.AwardRotateAnimation;

public class SignViewToastStyle implements IToastStyle<View> {

    /**
     * Toast 布局
     */
    private final int mLayoutId;
    /**
     * Toast 重心
     */
    private final int mGravity;
    /**
     * Toast 横向偏移
     */
    private final int mXOffset;
    /**
     * Toast 纵向偏移
     */
    private final int mYOffset;
    /**
     * 水平间距
     */
    private final float mHorizontalMargin;
    /**
     * 垂直间距
     */
    private final float mVerticalMargin;

    /**
     * A new animation is created on each call and set to repeat indefinitely, so it keeps running
     * for as long as the view holds it.
     */
    public void setAnimation(View view) {
        AwardRotateAnimation op = new AwardRotateAnimation();
        op.setRepeatCount(Animation.INFINITE);///-1为循环动画条数
        view.startAnimation(op);
    }

    /**
     * Shortest form: the layout is centred with zero offsets and zero margins.
     */
    public SignViewToastStyle(@LayoutRes int layoutId) {
        this(layoutId, Gravity.CENTER);
    }

    public SignViewToastStyle(@LayoutRes int layoutId, int gravity) {
        this(layoutId, gravity, 0, 0);
    }

    public SignViewToastStyle(@LayoutRes int layoutId, int gravity, int xOffset, int yOffset) {
        this(layoutId, gravity, xOffset, yOffset, 0, 0);
    }

    /**
     * All fields are final, so one style instance always reports the same placement.
     */
    public SignViewToastStyle(@LayoutRes int layoutId, int gravity, int xOffset, int yOffset, float horizontalMargin, float verticalMargin) {
        mLayoutId = layoutId;
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied by inflation.
        View view = LayoutInflater.from(context).inflate(mLayoutId, null);
        View iv = view.findViewById(R.id.toast_sign_iv);
        // Layouts without toast_sign_iv are returned as they are, with no animation.
        if (iv != null) {
            setAnimation(iv);
        }
        return view;
    }

    @Override
    public int getGravity() {
        return mGravity;
    }

    @Override
    public int getXOffset() {
        return mXOffset;
    }

    @Override
    public int getYOffset() {
        return mYOffset;
    }

    @Override
    public float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return mVerticalMargin;
    }
}
