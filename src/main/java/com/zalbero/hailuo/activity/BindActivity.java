/*
 * Screen that signs in an existing account with phone number and password and then binds the id
 * passed in the "id" extra to that account. A button tap checks the fields in a fixed order and
 * shows the first failing message; only when every check passes does goLogin post to
 * BaseContent.LOGIN. A login reply with errno "0" saves the user's profile into the shared
 * preferences and chains into goBindThird. goBindThird posts to BaseContent.BOUND and, on success,
 * opens MainActivity at index 1 and closes this screen. A touch-down outside a field hides the
 * soft keyboard.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.MD5Util;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.ValidationUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it and it holds the "loginType" extra of the most recently
     * created BindActivity.
     */
    private static String type;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.activity_bind_editText_username)
    EditText et_username;
    @BindView(R.id.activity_bind_editText_password)
    EditText et_password;
    @BindView(R.id.activity_bind_button_bind)
    Button bt_commit;
    /**
     * Taken from the "id" extra in onCreate and sent with the bind request; it is null if the
     * extra is absent.
     */
    private String bindId;
    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        titleBar.setTitle("绑定账号");
        titleBar.leftBack(this);

        // On KITKAT and later, the header's height becomes dp2px(45) plus the status-bar height,
        // and the title bar gets a top margin equal to the status-bar height so it sits below the
        // status bar. The casts require rl_title's parent to be a LinearLayout and titleBar's
        // parent to be a FrameLayout; otherwise they throw ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params1  = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        bindId = getIntent().getStringExtra("id");
        // Kept in a field because both onClick and onTouchEvent use it to hide the keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘

        bt_commit.setOnClickListener(this);
        type = getIntent().getStringExtra("loginType");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_bind_button_bind:
                // The keyboard is hidden on every tap of the button, whether or not the checks
                // below pass.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Checks run in order and stop at the first failure: an empty phone number is
                // reported before its format, and the password is checked only once the phone
                // number is valid. For example, a valid phone number with an empty password gives
                // the "请输入密码！" toast and makes no request.
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                } else if(!ValidationUtil.isPhoneNum(et_username.getText().toString())){
                    showToast("手机号格式不正确！");
                }else if ("".equals(et_password.getText().toString())) {
                    showToast("请输入密码！");
                }else if(!ValidationUtil.isPassword(et_password.getText().toString())){
                    showToast("密码格式不正确！");
                }else {
                    goLogin();
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true and consumes the event only for ACTION_DOWN while some view has focus and a
        // window token; every other touch returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (BindActivity.this.getCurrentFocus() != null) {
                if (BindActivity.this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(BindActivity.this
                                    .getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the typed phone number and the MD5Util.toMD5_32 value of the typed password; the true
     * flag and "登录中..." are passed on to post.
     */
    private void goLogin() {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {


            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        // "rst" holds a nested JSON object as a string. Each getString below
                        // throws JSONException when its key is missing; the catch then ends the
                        // callback, so fields saved before the missing key stay saved and
                        // goBindThird is not called.
                        JSONObject objInfo = new JSONObject(obj.getString("rst"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserId(objInfo.getString("uid"));
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(objInfo.getString("avatar"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserSex(objInfo.getString("sex"));
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(objInfo.getString("nickname"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(objInfo.getString("birthday"));
                        MyApplication.getInstance().getBaseSharePreference().saveUUId(objInfo.getString("uuid"));
                        // The stored username is the trimmed text from the phone field, not a
                        // value from the reply.
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(et_username.getText().toString().trim());
                        // Binding starts only after the login reply succeeded and the profile
                        // fields were saved, so the bind request is made for the account that just
                        // signed in.
                        goBindThird();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFail(ExceptionType s) {

            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.LOGIN, Z_RequestParams.getLogin(
                et_username.getText().toString(), MD5Util.toMD5_32(et_password.getText().toString())), true, "登录中...");
    }

    private void goBindThird(){
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(BindActivity.this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        showToast(obj.getString("errmsg"));
                        Intent intent = new Intent(BindActivity.this, MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task,
                        // the activities above it are removed instead of a second copy being
                        // stacked; "mainIndex" 1 is passed to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("mainIndex", 1);
                        startActivity(intent);
                        BindActivity.this.finish();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFail(ExceptionType s) {
            }

            @Override
            public void finish() {
            }
        });
        // Sends the fixed value "1" together with bindId to BaseContent.BOUND, with the post flag
        // set to false.
        http.post(BaseContent.BOUND, Z_RequestParams.getBindWxParams("1", bindId), false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each resume/pause of this screen is
        // reported to the analytics agent.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
