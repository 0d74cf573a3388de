/*
 * Draws a read-only row of five stars, each filled in proportion to the rating, so a fractional
 * score partly fills one star. setStar clamps the value and redraws. onMeasure asks for five stars
 * of default size with gaps between them, while onDraw fits the stars to whatever size the view
 * actually gets. A single Path is rebuilt for each star and drawn first in the empty colour, then
 * clipped to the filled width and drawn in the fill colour.
 */
package com.zalbero.hailuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的五星评分显示，支持小数（部分填充）。
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mStarSize;
    private final int mGap;
    private float mStar;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The default star side is 14 dp rounded to whole pixels. It only affects the measured
        // size.
        mStarSize = (int) (14 * density + 0.5f);
        mGap = (int) (3 * density + 0.5f);
        mEmptyPaint.setColor(0xFFDDDDDD);
        mFullPaint.setColor(0xFFFFB400);
    }

    /**
     * 显示 star 颗星（0 到 5，可为小数）
     */
    public void setStar(float star) {
        // NaN and negative values become 0, and values above 5 become 5, so the fill calculation
        // below always works with 0 to 5.
        if (Float.isNaN(star) || star < 0) {
            star = 0;
        }
        mStar = Math.min(star, STAR_COUNT);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 the width is 5 * 28 + 4 * 6 = 164 px, plus padding.
        int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mGap;
        int h = getPaddingTop() + getPaddingBottom() + mStarSize;
        // resolveSize lets an exact or smaller parent size override the requested one.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star side is limited both by the height and by each star's share of the width after
        // the gaps. For example, 200 px wide with 6 px gaps gives (200 - 24) / 5 = 35.2.
        float size = Math.min(availH, (availW - (STAR_COUNT - 1) * mGap) / (float) STAR_COUNT);
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (availH - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mGap);
            buildStar(left, top, size);
            canvas.drawPath(mPath, mEmptyPaint);
            // Fraction of star i to fill. For a rating of 3.4, stars 0 to 2 get 1, star 3 gets 0.4
            // and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, mStar - i));
            if (fill > 0f) {
                // save and restore keep this clip from affecting the following stars.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mPath, mFullPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square (left, top, size), point up. */
    private void buildStar(float left, float top, float size) {
        mPath.reset();
        float cx = left + size / 2f;
        // The centre is moved down by 5% of the size within the star's square.
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten vertices alternate between the outer and inner radius every 36 degrees, starting
        // straight up at -90 degrees.
        for (int k = 0; k < 10; k++) {
            float r = (k % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + k * 36);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
    }
}
