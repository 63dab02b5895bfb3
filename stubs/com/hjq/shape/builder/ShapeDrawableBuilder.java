// Replacement for com.hjq.shape.builder.ShapeDrawableBuilder (ShapeView), written from the app's
// callers: a view's persistent background shape (from its XML attributes, see
// stubs/res/values/hjq_shape_attrs.xml, plus later setter calls), applied as a GradientDrawable by
// intoBackground().
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Reads the shape_* attributes by name through getIdentifier in the app's own package, so any name
 * the app does not declare as an attr is skipped and keeps its default; ShapeView reads them
 * through its own compiled styleable arrays instead. Only setSolidColor, setStrokeColor and two
 * corner setters exist here, while the ShapeView builder also has setters for the shape, stroke
 * width, radius and gradient.
 */
public class ShapeDrawableBuilder {

    private static final String[] ATTR_NAMES = {
            "shape_type", "shape_solidColor", "shape_solidPressedColor", "shape_solidDisabledColor",
            "shape_strokeColor", "shape_strokePressedColor", "shape_strokeDisabledColor",
            "shape_strokeWidth", "shape_dashWidth", "shape_dashGap", "shape_radius",
            "shape_topLeftRadius", "shape_topRightRadius", "shape_bottomLeftRadius",
            "shape_bottomRightRadius", "shape_startColor", "shape_centerColor", "shape_endColor",
            "shape_angle"};
    private static final int TYPE = 0, SOLID = 1, SOLID_PRESSED = 2, SOLID_DISABLED = 3,
            STROKE = 4, STROKE_PRESSED = 5, STROKE_DISABLED = 6, STROKE_WIDTH = 7, DASH_WIDTH = 8,
            DASH_GAP = 9, RADIUS = 10, TOP_LEFT = 11, TOP_RIGHT = 12, BOTTOM_LEFT = 13,
            BOTTOM_RIGHT = 14, START = 15, CENTER = 16, END = 17, ANGLE = 18;

    private final View view;
    private final boolean fromXml;

    private int shapeType = GradientDrawable.RECTANGLE;
    private Integer solidColor, solidPressedColor, solidDisabledColor;
    private Integer strokeColor, strokePressedColor, strokeDisabledColor;
    private int strokeWidth;
    private float dashWidth, dashGap;
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private int[] gradientColors;
    private int angle;

    /** Reads the shape_* attributes of attrs; any of them present means the view starts with this shape. */
    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        boolean any = false;
        if (attrs != null) {
            Context context = view.getContext();
            int[] ids = new int[ATTR_NAMES.length];
            int found = 0;
            for (int i = 0; i < ATTR_NAMES.length; i++) {
                ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
                if (ids[i] != 0) {
                    found++;
                }
            }
            int[] sorted = new int[found];
            for (int i = 0, j = 0; i < ids.length; i++) {
                if (ids[i] != 0) {
                    sorted[j++] = ids[i];
                }
            }
            Arrays.sort(sorted); // obtainStyledAttributes needs ascending ids
            int[] index = new int[ATTR_NAMES.length];
            for (int i = 0; i < ids.length; i++) {
                index[i] = ids[i] == 0 ? -1 : Arrays.binarySearch(sorted, ids[i]);
            }
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            try {
                for (int i = 0; i < index.length; i++) {
                    if (index[i] >= 0 && a.hasValue(index[i])) {
                        any = true;
                        break;
                    }
                }
                if (any) {
                    shapeType = (int) number(a, index, TYPE, GradientDrawable.RECTANGLE, false);
                    solidColor = color(a, index, SOLID);
                    solidPressedColor = color(a, index, SOLID_PRESSED);
                    solidDisabledColor = color(a, index, SOLID_DISABLED);
                    strokeColor = color(a, index, STROKE);
                    strokePressedColor = color(a, index, STROKE_PRESSED);
                    strokeDisabledColor = color(a, index, STROKE_DISABLED);
                    strokeWidth = Math.round(number(a, index, STROKE_WIDTH, 0, true));
                    dashWidth = number(a, index, DASH_WIDTH, 0, true);
                    dashGap = number(a, index, DASH_GAP, 0, true);
                    float radius = number(a, index, RADIUS, 0, true);
                    topLeftRadius = number(a, index, TOP_LEFT, radius, true);
                    topRightRadius = number(a, index, TOP_RIGHT, radius, true);
                    bottomLeftRadius = number(a, index, BOTTOM_LEFT, radius, true);
                    bottomRightRadius = number(a, index, BOTTOM_RIGHT, radius, true);
                    Integer start = color(a, index, START);
                    Integer center = color(a, index, CENTER);
                    Integer end = color(a, index, END);
                    if (start != null && end != null) {
                        gradientColors = center != null ? new int[]{start, center, end} : new int[]{start, end};
                    }
                    angle = (int) number(a, index, ANGLE, 0, false);
                }
            } finally {
                a.recycle();
            }
        }
        fromXml = any;
    }

    /** A dimension (px) or an int; def when the attribute is absent or unknown. */
    private static float number(TypedArray a, int[] index, int attr, float def, boolean dimension) {
        int i = index[attr];
        if (i < 0 || !a.hasValue(i)) {
            return def;
        }
        return dimension ? a.getDimension(i, def) : a.getInt(i, (int) def);
    }

    private static Integer color(TypedArray a, int[] index, int attr) {
        int i = index[attr];
        return i >= 0 && a.hasValue(i) ? a.getColor(i, 0) : null;
    }

    /** True when the XML gave shape attributes (the view then applies them at once). */
    public boolean hasXmlShape() {
        return fromXml;
    }

    /** The fill colour; replaces an XML gradient. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    /** The border colour; the border width stays as the XML set it. */
    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        topRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        return this;
    }

    /** Sets the shape as the view's background. */
    public void intoBackground() {
        view.setBackground(buildDrawable());
    }

    private GradientDrawable buildDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shapeType);
        if (gradientColors != null) {
            d.setOrientation(orientation(angle));
            d.setColors(gradientColors);
        } else if (solidColor != null) {
            d.setColor(states(solidColor, solidPressedColor, solidDisabledColor));
        }
        if (strokeWidth > 0 && strokeColor != null) {
            d.setStroke(strokeWidth, states(strokeColor, strokePressedColor, strokeDisabledColor), dashWidth, dashGap);
        }
        if (shapeType == GradientDrawable.RECTANGLE) {
            d.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        }
        return d;
    }

    private static ColorStateList states(int normal, Integer pressed, Integer disabled) {
        if (pressed == null && disabled == null) {
            return ColorStateList.valueOf(normal);
        }
        int[][] states = new int[3][];
        int[] colors = new int[3];
        int n = 0;
        if (disabled != null) {
            states[n] = new int[]{-android.R.attr.state_enabled};
            colors[n++] = disabled;
        }
        if (pressed != null) {
            states[n] = new int[]{android.R.attr.state_pressed};
            colors[n++] = pressed;
        }
        states[n] = new int[]{};
        colors[n++] = normal;
        return new ColorStateList(Arrays.copyOf(states, n), Arrays.copyOf(colors, n));
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360 / 45) {
            case 1: return GradientDrawable.Orientation.BL_TR;
            case 2: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3: return GradientDrawable.Orientation.BR_TL;
            case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5: return GradientDrawable.Orientation.TR_BL;
            case 6: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
