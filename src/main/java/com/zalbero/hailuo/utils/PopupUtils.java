/*
 * Builds bottom-anchored popup windows from the popup_camera layout, and can dim the calling
 * activity behind a popup. getCameraPopupWindow wires two choices to a PopupLisenter, and
 * getOpratingPopupWindow wires three to an OpratingPopupLisenter. In both, a choice calls its
 * listener and then dismisses, while the cancel item and the item_popupwindows_view area only
 * dismiss. Both return the window unshown, so the caller must show it. popBackground is a separate
 * call that dims the activity and restores it on dismiss.
 */
package com.zalbero.hailuo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.hailuo.R;

import java.util.Date;

public class PopupUtils {
    /**
     * Sets the activity window's alpha to 0.6 with FLAG_DIM_BEHIND, and installs a dismiss
     * listener that brings alpha back to 1. It does not show pw itself, and PopupWindow keeps one
     * dismiss listener, so this replaces any set earlier.
     */
    public static void popBackground(final Activity context, PopupWindow pw) {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        pw.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the window attributes again at dismiss time and sets alpha back to 1,
                // undoing the 0.6 applied above.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * 底部弹出的两项选择框，ok为空时隐藏第一项
     *
     * @param mContext
     * @param ok
     * @param no
     * @param lisenter
     */
    public static PopupWindow getCameraPopupWindow(final Activity mContext,
                                                   String ok, String no,
                                                   final PopupLisenter lisenter) {
        View cameraView = mContext.getLayoutInflater().inflate(
                R.layout.popup_camera, null);

        // Width matches the parent and height wraps the layout; the trailing true already makes
        // the window focusable.
        final PopupWindow cameraWindow = new PopupWindow(cameraView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        cameraWindow.setFocusable(true);
        cameraWindow.setAnimationStyle(R.style.AnimBottom);

        // A transparent background, so only the inflated layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        cameraWindow.setBackgroundDrawable(dw);

        View cView = cameraView.findViewById(R.id.item_popupwindows_view);
        TextView bt1 = cameraView.findViewById(R.id.item_popupwindows_camera);
        bt1.setText(ok);
        TextView bt2 = cameraView.findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(no);

        TextView bt3 = cameraView.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout ll_ok = cameraView.findViewById(R.id.popup_camera_linearLayout_ok);
        // Only an exact empty string hides the ll_ok row. For example, ok = "" gives GONE and
        // "Camera" gives VISIBLE; a null ok also gives VISIBLE, because "".equals(null) is false.
        if ("".equals(ok)) {
            ll_ok.setVisibility(View.GONE);
        } else {
            ll_ok.setVisibility(View.VISIBLE);
        }

        // Tapping cView only closes the popup and calls no listener.
        cView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }

        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the popup still showing; lisenter
                // must be non-null or the tap throws NullPointerException.
                lisenter.ok();
                cameraWindow.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.no();
                cameraWindow.dismiss();
            }

        });

        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();

            }
        });
        return cameraWindow;

    }

    /**
     * 底部弹出的三项操作框，前两项文字为空时隐藏
     *
     */
    public static PopupWindow getOpratingPopupWindow(final Activity mContext,
                                                     String one, String two, String three,
                                                     final OpratingPopupLisenter lisenter) {
        View opratingView = mContext.getLayoutInflater().inflate(
                R.layout.popup_camera, null);
        final PopupWindow cameraWindow = new PopupWindow(opratingView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        cameraWindow.setTouchable(true);
        cameraWindow.setOutsideTouchable(true);
        // A BitmapDrawable built with a null bitmap serves as an empty background for the
        // outside-touchable window.
        cameraWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                (Bitmap) null));

        cameraWindow.setAnimationStyle(R.style.AnimBottom);
        View cView = opratingView.findViewById(R.id.item_popupwindows_view);

        TextView tv_oprating1 = opratingView.findViewById(R.id.item_popupwindows_camera);
        tv_oprating1.setText(one);
        LinearLayout ll_oprating1 = opratingView.findViewById(R.id.popup_camera_linearLayout_ok);
        // Rows one and two hide only when their text is exactly ""; no visibility is set here for
        // the third item or cancel.
        ll_oprating1.setVisibility("".equals(one) ? View.GONE : View.VISIBLE);

        TextView tv_oprating2 = opratingView.findViewById(R.id.item_popupwindows_sec);
        tv_oprating2.setText(two);
        LinearLayout ll_oprating2 = opratingView.findViewById(R.id.popup_camera_linearLayout_sec);
        ll_oprating2.setVisibility("".equals(two) ? View.GONE : View.VISIBLE);

        // The third action reuses the item that getCameraPopupWindow binds to its second choice,
        // no.
        TextView tv_oprating3 = opratingView.findViewById(R.id.item_popupwindows_Photo);
        tv_oprating3.setText(three);

        TextView tv_cancel = opratingView.findViewById(R.id.item_popupwindows_cancel);

        cView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();
            }

        });
        // Each action item calls its own listener method and then dismisses, in that order, as in
        // the two-choice popup.
        tv_oprating1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lisenter.onClickFirst();
                cameraWindow.dismiss();
            }
        });

        tv_oprating2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lisenter.onClickSecond();
                cameraWindow.dismiss();
            }
        });

        tv_oprating3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.onClickThird();
                cameraWindow.dismiss();
            }

        });

        // Cancel closes the window without calling any listener method.
        tv_cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                cameraWindow.dismiss();

            }
        });
        return cameraWindow;

    }


    /**
     * Two-choice callback: ok fires for the item showing the ok text, no for the item showing the
     * no text.
     */
    public interface PopupLisenter {

        void ok();

        void no();

    }

    /**
     * One callback per action item, matching the one, two and three texts in
     * getOpratingPopupWindow.
     */
    public interface OpratingPopupLisenter {
        void onClickFirst();

        void onClickSecond();

        void onClickThird();
    }




    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, String date1);
    }
}
