/*
 * Draws an on/off switch as a rounded track with a white round thumb at the left end (off) or
 * right end (on), and flips its state on each click. toggleOn, toggleOff and a click all just set
 * the flag and invalidate. There is no state-change listener, so callers read isToggleOn, for
 * example from an OnClickListener, which runs after the flip.
 */
package com.zalbero.hailuo.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，默认关。
 */
public class ToggleButton extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mDefaultWidth;
    private final int mDefaultHeight;
    private boolean mOn;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDefaultWidth = (int) (50 * density + 0.5f);
        mDefaultHeight = (int) (30 * density + 0.5f);
        // Clickable so that a tap reaches performClick, where the flip happens.
        setClickable(true);
    }

    /**
     * A programmatic change calls no click listener.
     */
    public void toggleOn() {
        mOn = true;
        invalidate();
    }

    public void toggleOff() {
        mOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return mOn;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super runs, so the click listener already sees the new
        // state.
        mOn = !mOn;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mDefaultWidth, widthMeasureSpec),
                resolveSize(mDefaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Using half the height as the corner radius makes the track's ends fully round.
        float radius = h / 2f;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb is inset by 8% of the height. For example, h = 60 px gives a track radius of
        // 30 and a thumb radius of 25.2.
        float inset = h * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb's centre sits one track radius in from whichever end matches the state.
        float cx = mOn ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }
}
