/*
 * Shows the account-linking screen after a QQ or WeChat sign-in. onCreate reads the id, nickname,
 * avatar and loginType extras from the launching intent into fields, fills the portrait, nickname
 * and a message chosen by login type, and makes this activity the listener of both buttons.
 * onClick later reuses those fields, passing id and loginType on to either RegisterActivity or
 * BindActivity. onResume and onPause report page visits to Umeng analytics.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.CircleImageView;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    private Intent intent;
    @BindView(R.id.activity_third_login_circleImageView)
    CircleImageView civ_portrait;
    @BindView(R.id.activity_third_login_textView_nickName)
    TextView tv_nickname;
    @BindView(R.id.activity_third_login_textView_content)
    TextView tv_content;
    @BindView(R.id.activity_third_login_button_register)
    Button bt_register;
    @BindView(R.id.activity_third_login_button_bind)
    Button bt_bind;
    private String id;
    private String nickname;
    private String avatar;
    private String loginType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        ButterKnife.bind(this);
        titleBar.setTitle("联合登录");
        titleBar.leftBack(this);
        // From KITKAT on, the title area is made UIUtils.dp2px(45) plus the status bar height
        // tall, and the title bar gets a top margin of that same status bar height, so its content
        // starts below the status bar. The casts assume rl_title sits in a LinearLayout and
        // titleBar in a FrameLayout; any other parent in the layout throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        // Missing extras come back as null; a null loginType matches neither branch below, so
        // tv_content keeps its layout text.
        id = getIntent().getStringExtra("id");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        loginType = getIntent().getStringExtra("loginType");
        bt_register.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
        // Calling equals on the literal avoids a NullPointerException when loginType is absent.
        if ("qq".equals(loginType)) {
            tv_content.setText("您正在使用QQ进行登录，请先关联已拥有的海螺账号");
        } else if ("wx".equals(loginType)) {
            tv_content.setText("您正在使用微信进行登录，请先关联已拥有的海螺账号");
        }
        // Glide is given the application instance, so the request follows the application
        // lifecycle rather than this activity's; the logo is shown while the avatar loads, and
        // dontAnimate skips the fade-in.
        Glide.with(MyApplication.getInstance()).load(avatar).dontAnimate().placeholder(R.drawable.logo).into(civ_portrait);
        tv_nickname.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered with this listener, so other ids fall through with
        // no action.
        switch (v.getId()) {
            case R.id.activity_third_login_button_register:
                // The intent field is overwritten on each click; only id and loginType are
                // forwarded, not nickname or avatar.
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("loginType", loginType);
                intent.putExtra("loginType", loginType);
                startActivity(intent);
                break;
            case R.id.activity_third_login_button_bind:
                intent = new Intent(this, BindActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("loginType", loginType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面统计
        MobclickAgent.onPause(this);
    }
}
