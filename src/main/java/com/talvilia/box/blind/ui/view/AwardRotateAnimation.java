package com.talvilia.box.blind.ui.view;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * One even turn of a view around its centre (the rays behind a reward), 3 s per turn. Callers set
 * the repeat count.
 */
public class AwardRotateAnimation extends Animation {

    private float centerX;
    private float centerY;

    public AwardRotateAnimation() {
        setDuration(3000L);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setRotate(360f * interpolatedTime, centerX, centerY);
    }
}
