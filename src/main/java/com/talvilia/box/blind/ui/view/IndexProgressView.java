/*
 * Draws a horizontal progress bar for a value from 0 to 10000. It shows a rounded track, a filled
 * part, and a marker circle at the current position that also carries an image past 1000. It can
 * add an optional rounded label with a pointer, holding the formatted value plus a percent sign,
 * and an optional description string beside it. onMeasure derives the margins, vertical centre and
 * track rectangle that every draw step reads, so drawing relies on a prior measure pass.
 * setProgress clamps and stores the value, then invalidates; onDraw paints background, fill,
 * marker and text in that order, later layers over earlier ones, all sharing one fill paint whose
 * colour each step resets.
 */
package com.talvilia.box.blind.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;

public class IndexProgressView extends View
{
    Context context;
    private int mProgress;
    /**
     * Full-scale progress value; getRatio divides by the same 10000 literal, so 5000 places the
     * marker halfway along the track.
     */
    private final int mMax = 10_000;


    /**
     * Decoded while fields initialise, before the constructor body; it must stay declared above
     * mOutCircleR, mProgressHeight and mSpaceHeight, whose initializers read its height in
     * declaration order. A 40px-high image gives a radius of 20 and a track height of 40, while a
     * 20px image falls back to the minimums 16 and 32.
     */
    final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_dao_right);

    /** 进度条的最小中间距离,背景所有 */
    private int mStartX;
    private int mEndX;
    private int mCenterX;
    /** 控件总的高度 */
    private int mHeight;

    /** 俩个圆圈的半径 */
    private final int mOutCircleR = Math.max(bitmap.getHeight()/2,16) ;
    private final int mInCircleR = 8;// 内圆半径
    private int mCenterY;
    /** 进度的高度 */
    private final int mProgressHeight = Math.max(bitmap.getHeight(),32) ;
    private String mBackgroundColor = "#FFFFFF";
    private String mProgressColor = "#FFA207";
    private String mTextBgColor = "#782705";
    private String mInCircleColor = "#FFA207";
    private String mTextColor = "#FFFFFF";
    /** 文本和View顶部的距离 */
    private float mSpaceHeight = Math.max((bitmap.getHeight()/2),24);
    /** 三角形的高度 */
    private float mTriangHeight = 18;
    /** 文本背景和文字之间的距离-垂直方向 */
    private float mAreaPaddingHeight = 20;
    /** 文本背景和文字之间的距离-水平方向 */
    private float mAreaPaddingWidth = 24;
    /** 文本背景的圆角半径 */
    private float mAreaR = 32;
    /** 三角形的底边宽度 */
    private float mTriangleWidth = 36;

    /** 进度条的范围 */
    private RectF rectF;

    /**
     * Measured width in px, used both to place mEndX and to test whether the description fits to
     * the right of the label.
     */
    private int mWidth;

    private Paint mBgPaint;
    private Paint mTextPaint;
    private Paint mTextPaint2;

    private String selfzhuli;

    private boolean mIsShow = false;
    /**
     * The description toggle defaults on while the label toggle (mIsShow) defaults off; both are
     * read only in drawIndicatorText.
     */
    private boolean mIsShow2 = true;

    public IndexProgressView(Context context) {
        this(context, null);
        this.context = context;
    }

    public IndexProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    public IndexProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initBgPaint();
        initTextPaint();
        initTextPaint2();
    }

    private void initBgPaint() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    private void initTextPaint() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(Color.parseColor(mTextColor));
        mTextPaint.setTextSize(JUtils.dip2px(14));
    }

    private void initTextPaint2() {
        mTextPaint2 = new Paint();
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setDither(true);
        mTextPaint2.setColor(Color.parseColor(mTextColor));
        mTextPaint2.setTextSize(JUtils.dip2px(12));
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used; the height comes from the computed content and the height
        // spec is ignored.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Text for the maximum value sizes the side margins so a label centred at either end of
        // the track keeps its box inside the view; e.g. text 80px wide with 24px padding gives
        // mStartX = 40 + 48 = 88, and on a 1080px view mEndX = 992.
        String maxText = CurrencyUtil.changeFL2YDouble(mMax) + "%";
        Log.e("onMeasure===",maxText);
        Rect maxTextArea = new Rect();
        mTextPaint.getTextBounds(maxText, 0, maxText.length(), maxTextArea);
        //左侧起点位置
        mStartX = (int) (maxTextArea.width() / 2.f + mAreaPaddingWidth * 2);
        //右侧起点为止
        mEndX = mWidth - mStartX;
        mCenterX = mWidth/2;
        //整(宽)高，高度为 总高度 + 文本高度 + 文本背景栏高度 +空白间隔高度
        float allH = mSpaceHeight + maxTextArea.height() + mAreaPaddingHeight * 2 + mTriangHeight + (mOutCircleR*2);
        // The cast binds to allH before the doubling, so the fraction is dropped first; e.g. allH
        // 150.6 gives 300.
        mHeight = (int) allH * 2;

        // The track centre sits one outer radius above the middle of the view.
        mCenterY = mHeight / 2 - mOutCircleR;
        // Track rectangle spans mStartX..mEndX with height mProgressHeight centred on mCenterY;
        // drawBackground and drawProgress both fill it.
        rectF = new RectF(mStartX,
                mCenterY-(mProgressHeight>>1),//圆角矩形 高度居中
                mEndX,
                mCenterY+(mProgressHeight>>1));
        //测量宽高
        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawCircle(canvas);
        drawIndicatorText(canvas);
    }

    private void drawIndicatorText(Canvas canvas) {
        Log.e("drawIndicatorText",""+mProgress);
        String text = CurrencyUtil.changeFL2YDouble(mProgress) + "%";
        Rect textArea = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textArea);
        float textWidth = textArea.width();
        float textHeight = textArea.height();

        // Marker position along the track; e.g. progress 2500 with mStartX 88 and mEndX 992 gives
        // 88 + 904 * 0.25 = 314, the same x used by drawCircle and drawProgress.
        float centerX = mStartX + (mEndX - mStartX) * getRatio();
        float startX = centerX - textWidth / 2;
        float startY = 2 * mCenterY+2*mTriangHeight - mTriangHeight
                - mSpaceHeight
                - mAreaPaddingHeight;

        mBgPaint.setColor(Color.parseColor(mTextBgColor));

        //三角形
        Path path = new Path();
        // Pointer triangle with its tip below the track centre at centerX and a base
        // mTriangleWidth wide.
        path.moveTo(centerX, mCenterY + mSpaceHeight);
        path.lineTo(centerX + mTriangleWidth / 2, 2 * mCenterY+2*mTriangHeight -mCenterY + mTriangHeight + mSpaceHeight);
        path.lineTo(centerX - mTriangleWidth / 2, 2 * mCenterY+2*mTriangHeight  -mCenterY + mTriangHeight + mSpaceHeight);
        path.close();

        //圆角矩形背景
        Path roundPath = new Path();
        // This local rectF shadows the track field, so every rectF below in this method means the
        // label box, not the track.
        RectF rectF = new RectF(startX - mAreaPaddingWidth,
                startY - textHeight - mAreaPaddingHeight,
                startX + textWidth + mAreaPaddingWidth,
                2*mCenterY+2*mTriangHeight - mSpaceHeight - mTriangHeight);
        roundPath.addRoundRect(rectF, mAreaR, mAreaR, Path.Direction.CW);

        // The union merges box and pointer into one path so a single drawPath fills both.
        roundPath.op(path, Path.Op.UNION);
        if (mIsShow) {
            //绘制三角形和圆角矩形
            canvas.drawPath(roundPath, mBgPaint);
            canvas.drawText(text, startX, startY, mTextPaint);
        }


        // No description at progress 0; at full progress the cut_dao_tv13 string is drawn
        // right-aligned to end left of the label box, otherwise cut_dao_tv12 is placed beside the
        // box.
        if (mIsShow2 && mProgress != 0) {
            if (mProgress >= mMax) {
                // mTextPaint2 keeps its alignment across draws, so each branch sets it before
                // drawing.
                mTextPaint2.setTextAlign(Paint.Align.RIGHT);
                Rect textArea2 = new Rect();
                setTextDesc(textArea2, canvas, context.getString(R.string.cut_dao_tv13),
                        rectF.left - mAreaPaddingWidth, rectF.top + mAreaPaddingHeight + mSpaceHeight);
            } else {
                String lText = context.getString(R.string.cut_dao_tv12);
                Rect textArea2 = new Rect();
                mTextPaint2.getTextBounds(lText, 0, lText.length(), textArea2);
                // It fits if the box's right edge plus two paddings plus the text width stays
                // within mWidth; e.g. right 600, padding 24, text 200 gives 848 <= 1080, so it
                // goes right of the box, else right-aligned to its left edge.
                boolean maxOutH= rectF.right+ mAreaPaddingWidth *2  + textArea2.width() <=mWidth;
                if (maxOutH) {
                    mTextPaint2.setTextAlign(Paint.Align.LEFT);
                    float leftText = rectF.right + mAreaPaddingWidth;
                    canvas.drawText(lText, leftText, rectF.top + mAreaPaddingHeight + mSpaceHeight, mTextPaint2);

                } else {
                    mTextPaint2.setTextAlign(Paint.Align.RIGHT);
                    float leftText = rectF.left - mAreaPaddingWidth;
                    canvas.drawText(lText, leftText, rectF.top + mAreaPaddingHeight + mSpaceHeight, mTextPaint2);
                }
            }
        }
    }

    public String getSelfzhuli() {
        return selfzhuli==null?"":selfzhuli;
    }

    /**
     * Returns this so calls can be chained.
     */
    public IndexProgressView setSelfzhuli(String selfzhuli) {
        this.selfzhuli = selfzhuli;
        return this;
    }

    /**
     * Measures the text into the caller's textArea, then draws it with mTextPaint2 and its current
     * alignment at (x, y).
     */
    public void setTextDesc(Rect textArea, Canvas canvas, String text, float x, float y) {
        mTextPaint2.getTextBounds(text, 0, text.length(), textArea);
        canvas.drawText(text, x, y, mTextPaint2);
    }

    private void drawCircle(Canvas canvas) {
        float centerX = mStartX + (mEndX - mStartX) * getRatio();
        //外圆
        mBgPaint.setColor(Color.parseColor(mProgressColor));
        canvas.drawCircle(centerX, mCenterY, mOutCircleR, mBgPaint);

        Log.e("aaaaa",mStartX+"=========="+centerX);

        // The image is drawn over the circle only above 1000, a ratio over 0.1.
        if (mProgress>1000)
        {
            canvas.drawBitmap(bitmap, centerX -72, mCenterY - mOutCircleR, mBgPaint);
        }

    }

    private void drawProgress(Canvas canvas) {
        mBgPaint.setColor(Color.parseColor(mProgressColor));
        mBgPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.addRoundRect(rectF, mProgressHeight >> 1, mProgressHeight >> 1, Path.Direction.CW);
        float rightX = mStartX + (mEndX - mStartX) * getRatio();
        RectF progressF = new RectF(rightX, mCenterY - (mProgressHeight>>1), mEndX, mCenterY+(mProgressHeight>>1));
        Path path1 = new Path();
        path1.addRect(progressF, Path.Direction.CW);
        // Cutting the rectangle from the marker to mEndX out of the rounded track leaves the
        // filled part with a rounded left end; at 0 the cut covers the whole track and nothing is
        // drawn, at 10000 the cut is empty and the full track is filled.
        path.op(path1, Path.Op.DIFFERENCE);
        canvas.drawPath(path, mBgPaint);
    }

    private float getRatio() {
        // The 1.0 factor forces floating-point division; integer division would give 0 for
        // anything below 10000. E.g. 2500 gives 0.25.
        float ratio =(float) (mProgress * 1.0/10000);
        Log.e("getRatio============",ratio+"=====");
        return ratio;
    }

    private void drawBackground(Canvas canvas) {
        mBgPaint.setColor(Color.parseColor(mBackgroundColor));
        // Full track in the background colour, drawn first so the fill from drawProgress lies on
        // top.
        canvas.drawRoundRect(rectF, mProgressHeight >> 1, mProgressHeight >> 1, mBgPaint);
    }

    public void setProgress(int progress) {
        // Clamps to 0..mMax, e.g. -5 becomes 0 and 12000 becomes 10000, then invalidate schedules
        // a redraw.
        progress=progress<0?0:progress;
        progress=progress>mMax?mMax:progress;
        mProgress = progress;
        Log.e("setProgress","===="+progress+"======="+mProgress);
        invalidate();
    }

    /**
     * 是否展示指标信息
     * @param show true  展示
     */
    public void setIsShowIndicator(boolean show){
        // Does not invalidate; the new flag shows on the next draw, such as after setProgress.
        this.mIsShow = show;
    }


    public void setIsShowDesc(boolean show){
        // Same as setIsShowIndicator: it takes effect only on the next draw.
        this.mIsShow2 = show;
    }


}
