/*
 * Collects a phone number and password, checks them on the device, and posts them to the login
 * endpoint; it can instead start a WeChat authorization through LoginApi and then post the WeChat
 * user id to the same endpoint. When either login succeeds, the returned profile fields are stored
 * in the app's shared preferences, the sign-in is recorded with MobclickAgent, and this screen
 * closes. The WeChat path always reopens MainActivity on the tab given by the mainIndex extra. The
 * password path does the same unless the launching intent carried a skip extra, in which case it
 * only posts a LoginEvent. onCreate must bind the views and create the WeChat platform first,
 * because every click handler reads those fields.
 */
package com.zalbero.hailuo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.event.LoginEvent;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.LoginApi;
import com.zalbero.hailuo.utils.MD5Util;
import com.zalbero.hailuo.utils.OnLoginListener;
import com.zalbero.hailuo.utils.Tool;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.ValidationUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.CustomProgress;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.activity_login_editText_username)
    EditText et_username;
    @BindView(R.id.activity_login_editText_password)
    EditText et_password;
    @BindView(R.id.activity_login_textView_goRegister)
    TextView tv_goRegister;
    @BindView(R.id.activity_login_textView_goPassword)
    TextView tv_goPassword;
    @BindView(R.id.activity_login_button_login)
    Button bt_login;
    @BindView(R.id.login_img_weixin)
    ImageView img_weixin;

    /**
     * Kept so both the touch handler and the login button can hide the soft keyboard.
     */
    private InputMethodManager imm; // 隐藏软件盘
    private Intent intent;

    /**
     * Value of the skip extra. When it is null, a successful password login opens MainActivity;
     * otherwise it only posts LoginEvent before finishing.
     */
    private String skipType;
    /**
     * Defaults to 0 when the extra is absent, and is passed back to MainActivity after either
     * login succeeds.
     */
    private int mainIndex;//返回首页的tabindex角标
    /**
     * Platform looked up by name in thirdlogin. Its stored user id feeds the request, and its id,
     * nickname and icon feed the ThirdLoginActivity handoff.
     */
    private Platform pf;
    /**
     * WeChat platform created in onCreate. Tool.canGetUserInfo checks it before login, and its
     * name selects the platform for LoginApi.
     */
    private Platform pfWX;
    /**
     * Set to "wx" on the WeChat click and forwarded to ThirdLoginActivity.
     */
    private String loginType;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Runs before pfWX is created and before thirdlogin looks up platforms through ShareSDK.
        ShareSDK.initSDK(this);
        pfWX = new Wechat(this);
        mainIndex = getIntent().getIntExtra("mainIndex", 0);//返回的主页的tab角标
        skipType = getIntent().getStringExtra("skip");
        titleBar.setTitle("登录");
        titleBar.leftBack(this);
        //动态设置标题的高度适配全面屏手机
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            // The title area grows by the status bar height so its background can sit behind the
            // status bar. For example, if dp2px(45) gives 135 and the status bar is 72, the height
            // becomes 207.
            layoutParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            // The top margin pushes the title bar itself below the status bar while its container
            // keeps the larger height.
            layoutParams1.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(layoutParams1);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_goRegister.setOnClickListener(this);
        tv_goPassword.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        img_weixin.setOnClickListener(this);
    }

    /**
     * Returns true, consuming the touch, only for ACTION_DOWN while a focused view is attached to
     * a window, which is also the only case that hides the keyboard. Every other touch returns
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean flag = false;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {// 点击空白处隐藏软键盘
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order, and the first failure shows its toast and stops. Each empty
            // check comes before its format check so a blank field gets its own message. goLogin
            // runs only when all four checks pass.
            case R.id.activity_login_button_login://登录
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                } else if (!ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    showToast("手机号格式不正确！");
                } else if ("".equals(et_password.getText().toString())) {
                    showToast("请输入密码！");
                } else if (!ValidationUtil.isPassword(et_password.getText().toString())) {
                    showToast("密码格式不正确！");
                } else {
                    goLogin();
                }
                break;
            case R.id.activity_login_textView_goRegister://去注册
                intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.activity_login_textView_goPassword://去找回密码
                intent = new Intent(this, FindPasswordActivity.class);
                startActivityForResult(intent, 1001);
                break;
            // Returns in both branches: it shows an install hint when Tool.canGetUserInfo rejects
            // pfWX, and otherwise starts the platform login.
            case R.id.login_img_weixin://微信登录
                loginType = "wx";
                name = pfWX.getName();
                if (!Tool.canGetUserInfo(pfWX)) {
                    showToast("请安装微信客户端");
                    return;
                } else {
                    login(name);
                    return;
                }

            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void goLogin() {
        // The callback decides the outcome. sendFail and finish are empty here, so a network
        // failure leaves the screen unchanged.
        AsyncHttpUtil<String> asyncHttpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String json) throws JSONException {
                try {
                    JSONObject objInfo, obj = new JSONObject(json);
                    // Only errno "0" counts as success; any other value shows the server's errmsg.
                    // A malformed body is only printed, and the screen stays open.
                    if ("0".equals(obj.getString("errno"))) {
                        showToast("登录成功！");
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(et_username.getText().toString());
                        // rst holds a JSON string, so it is parsed a second time before reading
                        // the profile fields.
                        objInfo = new JSONObject(obj.getString("rst"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserId(objInfo.getString("uid"));
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(objInfo.getString("avatar"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserSex(objInfo.getString("sex"));
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(objInfo.getString("nickname"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(objInfo.getString("birthday"));
                        MyApplication.getInstance().getBaseSharePreference().saveUUId(objInfo.getString("uuid"));
                        // Uses the user id saved just above, so it must come after saveUserId.
                        MobclickAgent.onProfileSignIn(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        if (skipType == null) {
                            intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//设置不在新开一个Activity，而是在一个栈中获取最新的Activity
                            intent.putExtra("mainIndex", mainIndex);//返回的主页的tab角标
                            startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new LoginEvent());
                        }
                        // Both branches close the login screen after a success.
                        LoginActivity.this.finish();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
            }

            @Override
            public void finish() {
            }
        });
        // Sends the typed username and the password passed through MD5Util.toMD5_32, showing the
        // progress text 登录中... while the request runs.
        asyncHttpUtil.post(BaseContent.LOGIN, Z_RequestParams.getLogin(et_username.getText().toString(), MD5Util.toMD5_32(et_password.getText().toString())), true, "登录中...");
    }

    private void login(String platformName) {
        LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platformName);
        // The listener returns true and passes only the platform name on to thirdlogin; the
        // HashMap result is not used.
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                thirdlogin(platform);
                return true;
            }
        });
        api.login(this);
    }

    /**
     * 第三方
     */
    private void thirdlogin(String platform) {
        // Looked up before the request because both the params and the errno "4" branch read this
        // platform's stored data.
        pf = ShareSDK.getPlatform(platform);
        AsyncHttpUtil<String> asyncHttpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String t) throws JSONException {
                // Hidden before parsing so the progress display goes away even if the JSON fails
                // to parse.
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject;
                    JSONObject obj = new JSONObject(t);
                    LogUtils.e("第三方登录", t);
                    if (obj.getString("errno").equals("0")) {
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(et_username.getText().toString());
                        jsonObject = new JSONObject(obj.getString("rst"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserId(jsonObject.getString("uid"));
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(jsonObject.getString("avatar"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserSex(jsonObject.getString("sex"));
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(jsonObject.getString("nickname"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(jsonObject.getString("birthday"));
                        MyApplication.getInstance().getBaseSharePreference().saveUUId(jsonObject.getString("uuid"));
                        // Signs in under the "WX" provider label with the user id saved just
                        // above.
                        MobclickAgent.onProfileSignIn("WX", MyApplication.getInstance().getBaseSharePreference().readUserId());
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//设置不在新开一个Activity，而是在一个栈中获取最新的Activity
                        intent.putExtra("mainIndex", mainIndex);//返回的主页的tab角标
                        startActivity(intent);
                        LoginActivity.this.finish();
                    } else if ("4".equals(obj.getString("errno"))) {
                        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                        intent.putExtra("id", pf.getDb().getUserId());
                        intent.putExtra("nickname", pf.getDb().get("nickname"));
                        intent.putExtra("avatar", pf.getDb().getUserIcon());
                        intent.putExtra("loginType", loginType);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
            }

            @Override
            public void finish() {
            }
        });
        // The request carries t=wx and the platform's user id under WXuid, and is posted to the
        // same LOGIN endpoint as the password login.
        RequestParams params = new RequestParams();
        params.put("t", "wx");
        params.put("WXuid", pf.getDb().getUserId());
        LogUtils.e("canshu", "" + params);
        asyncHttpUtil.post(BaseContent.LOGIN, params, true, "登录中...");
    }

    /**
     * The register and find-password screens share request code 1001. A result of 1002 copies the
     * returned username into the field and then closes this screen as well; other results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001:
                if (resultCode == 1002) {
                    et_username.setText(intent.getStringExtra("username"));
                    finish();
                }
                break;
        }
    }

    /**
     * Paired with onPause so MobclickAgent can track how long this screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
