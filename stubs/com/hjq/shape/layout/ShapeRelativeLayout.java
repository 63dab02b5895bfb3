// Replacement for com.hjq.shape.layout.ShapeRelativeLayout (ShapeView), written from the app's
// callers: a RelativeLayout whose background is the shape of its XML shape_* attributes, changeable
// through getShapeDrawableBuilder()...intoBackground().
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRelativeLayout extends RelativeLayout {

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeRelativeLayout(Context context) {
        this(context, null);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
        if (shapeDrawableBuilder.hasXmlShape()) {
            shapeDrawableBuilder.intoBackground();
        }
    }

    /** The same builder on every call: XML values and earlier changes are kept. */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
