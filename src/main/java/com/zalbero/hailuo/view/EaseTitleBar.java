/*
 * Builds a title bar in code as a RelativeLayout holding three text views: a back label pinned
 * left, a single-line title centred in the parent, and a label pinned right. Both side labels
 * start GONE. leftBack shows the left one, and setRightText or setRightTextViewVisibility controls
 * the right one. The title keeps fixed side margins whether or not the side labels are showing.
 * All setters act only on these three child views, so they can be called any time after
 * construction.
 */
package com.zalbero.hailuo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回（默认隐藏，leftBack 后显示），居中标题，右侧文字（默认隐藏，setRightText 后显示）。
 * Its children are built in code.
 */
public class EaseTitleBar extends RelativeLayout {
    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is a minimum, not a fixed height; a taller layout height still applies.
        setMinimumHeight(dp(45));
        int pad = dp(12);

        tv_left = new TextView(context);
        tv_left.setText("\u2039 返回");
        tv_left.setTextColor(Color.WHITE);
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_left.setGravity(Gravity.CENTER_VERTICAL);
        tv_left.setPadding(pad, 0, pad, 0);
        tv_left.setVisibility(GONE);
        // Full bar height makes the whole left edge tappable. Its click listener is set only by
        // leftBack.
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpLeft.addRule(CENTER_VERTICAL);
        addView(tv_left, lpLeft);

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the parent rather than between the side labels, so the title stays centred
        // whether or not they are visible.
        lpTitle.addRule(CENTER_IN_PARENT);
        // Leaves room for the side texts so a long title does not run under them.
        lpTitle.leftMargin = dp(70);
        // These margins apply even with both side labels hidden. For example, on a bar 360 dp wide
        // the title can be at most 220 dp wide before it is ellipsized.
        lpTitle.rightMargin = dp(70);
        addView(tv_title, lpTitle);

        tv_right = new TextView(context);
        tv_right.setTextColor(0xCCFFFFFF);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setGravity(Gravity.CENTER_VERTICAL);
        tv_right.setPadding(pad, 0, pad, 0);
        tv_right.setVisibility(GONE);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(tv_right, lpRight);
    }

    private int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 45 dp at density
        // 1.5 is 67.5, which becomes 68.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置标题，null 显示为空
     */
    public void setTitle(String title) {
        tv_title.setText(title == null ? "" : title);
    }

    /**
     * 显示左侧返回，点击结束 activity
     */
    public void leftBack(final Activity activity) {
        // Each call replaces the click listener, and that listener keeps a reference to the given
        // activity.
        tv_left.setVisibility(VISIBLE);
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置右侧文字并显示
     */
    public void setRightText(String text) {
        tv_right.setText(text);
        // Setting text always shows the label, even for empty text. Hide it again with
        // setRightTextViewVisibility.
        tv_right.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    /**
     * @param colorRes a colour resource id, not a colour value
     */
    public void setRightTextColor(@ColorRes int colorRes) {
        tv_right.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. A later setRightText makes the label visible again.
     */
    public void setRightTextViewVisibility(int visibility) {
        tv_right.setVisibility(visibility);
    }
}
