/*
 * Runs the settings screen. It binds its views, sizes the title bar for the status bar, shows the
 * HTTP cache size, and sends taps on four rows and the logout button through one click handler.
 * Clearing the cache and logging out each ask for confirmation first. A confirmed clear runs after
 * a 2.5 s delay and reports back through handler message 1, which resets the shown size. Logout
 * returns to the main screen, wipes the stored user and asks the push service, through mHandler,
 * to set the alias; mAliasCallback posts the request again a minute later whenever the result code
 * is 6002.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.CacheTools;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.SystemUtil;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.CustomProgress;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * Acts as its own OnClickListener, so every view registered in onCreate lands in the single
 * onClick switch.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    //修改密码
    @BindView(R.id.activity_setting_linearLayout_changePassword)
    LinearLayout ll_changePassword;
    //清除缓存
    @BindView(R.id.activity_setting_linearLayout_clear)
    LinearLayout ll_clear;
    //清除缓存显示
    @BindView(R.id.activity_setting_tv_clear)
    TextView tv_clear;
    //意见反馈
    @BindView(R.id.activity_setting_linearLayout_suggestion)
    LinearLayout ll_suggestion;
    //关于我们
    @BindView(R.id.activity_setting_linearLayout_aboutUs)
    LinearLayout ll_aboutUs;
    //退出登陆按钮
    @BindView(R.id.activity_setting_button_logout)
    Button bt_logout;


    private Intent intent;
    private PopupWindow cameraPopupWindow;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppManager.getInstance().addActivity(this);
        // Must follow setContentView so the ids exist; until this call the @BindView fields are
        // null and the title bar code below would fail.
        ButterKnife.bind(this);

        titleBar.setTitle("系统设置");
        titleBar.leftBack(this);

        // On KitKat and above the title area grows by the status bar height and the bar is pushed
        // below it. For example, if dp2px(45) returns 135 and the status bar is 72 px, rl_title
        // becomes 207 px tall and titleBar gets a 72 px top margin. The casts assume rl_title sits
        // in a LinearLayout and titleBar in a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params);

            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params1.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params1);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        ll_changePassword.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_suggestion.setOnClickListener(this);
        ll_aboutUs.setOnClickListener(this);
        bt_logout.setOnClickListener(this);

        tv_clear.setTypeface(UIUtils.getTypeFace());
        //显示缓存数据
        try {
            String totalCacheSize = CacheTools.getHttpCacheSize(this);
            tv_clear.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Chooses the branch by the clicked view's id; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.activity_setting_linearLayout_changePassword://修改密码
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.activity_setting_linearLayout_clear://清除缓存
                DialogUtil.showCustomDialog(this, "是否确定清空缓存", "确定", "取消",
                        new DialogUtil.MyCustomDialogListener2() {
                            @Override
                            public void ok() {
                                // The progress shows at once, while the clear itself is posted
                                // 2500 ms later on the thread that created this Handler, which is
                                // the UI thread here, so clearAppCache also runs there.
                                CustomProgress.show(SettingActivity.this, "清理中...", true, null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CacheTools.clearAppCache(SettingActivity.this);
                                        // Message 1 is the only one the handler reacts to; it
                                        // hides the progress.
                                        handler.sendEmptyMessage(1);
                                    }
                                }, 2500);
                            }

                            @Override
                            public void no() {

                            }
                        });
                break;
            case R.id.activity_setting_linearLayout_suggestion: //意见反馈
                startActivity(MyFeedbackActivity.class);
                break;
            case R.id.activity_setting_linearLayout_aboutUs:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("title", "关于我们");
                // The page address is BaseContent.HTML5 followed by the literal query text and the
                // app version; with version "1.2.0" it ends in "aboout&type=2&version=1.2.0".
                intent.putExtra("url", BaseContent.HTML5 + "aboout&type=2&version=" + SystemUtil.getVersion(this));
                startActivity(intent);

                break;
            case R.id.activity_setting_button_logout://退出登陆按钮
                DialogUtil.showCustomDialog(this, "是否确定退出登录", "确定", "取消",
                        new DialogUtil.MyCustomDialogListener2() {
                            @Override
                            public void ok() {
                                exitLogin();
                            }

                            @Override
                            public void no() {

                            }
                        });
                break;

        }
    }

    /**
     * Receives the cache-cleared signal from the delayed task and updates the label to "0KB"
     * without measuring again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("清除缓存成功！");
                    tv_clear.setText("0KB");
                    CustomProgress.hideProgress();
                    break;

            }
        }
    };

    /**
     * Order matters: MainActivity is started with CLEAR_TOP and mainIndex 3, this screen finishes,
     * and only then is stored user data removed and the alias request queued. CLEAR_TOP reuses an
     * existing MainActivity and drops every activity above it.
     */
    private void exitLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//FLAG_ACTIVITY_CLEAR_TOP  如果实例已经存在，它会将Activity实例之上的Activity清除
        intent.putExtra("mainIndex", 3);
        startActivity(intent);
        finish();
        MyApplication.getInstance().removeUserAllinfomation();
        // Sends the alias request through mHandler, the same path the timeout retry uses, carrying
        // whatever readUserId returns once the user data has been removed.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, MyApplication.getInstance().getBaseSharePreference().readUserId()));
        showToast("退出成功！");
        // Ends the analytics account session that belonged to the logged-out user.
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The only message what that mHandler acts on; other values fall through the default case.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result callback for the alias request; only code 6002 triggers any action.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {
                case 6002:
                    // 超时则一分钟后重试设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:

                    break;
            }
        }
    };
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null; msg.obj must be a String or null, or the cast
                    // throws.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:

            }
        }
    };
}
