/*
 * Shows the payment result screen. It displays the "price" intent extra in the typeface from
 * UIUtils and posts a new MyEvent on the default EventBus. The post happens each time onCreate
 * runs, which includes recreation after a configuration change. The title area is padded for the
 * status bar on KitKat and later, with the same layout-param casts as the other title screens.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.activity_pay_price)
    TextView pay_price;

    private String price;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        titleBar.setTitle("支付结果");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            // Height becomes 45dp in pixels plus the status bar height, and the bar gets a
            // matching top margin so its content sits below the status bar.
            params.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params1.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params1);
        }else{
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        price = getIntent().getStringExtra("price");
        pay_price.setText(price);
        pay_price.setTypeface(UIUtils.getTypeFace());
        // Posting happens after the views are set up, so the screen is complete when subscribers
        // get the event.
        EventBus.getDefault().post(new MyEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are paired per visible period of the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
