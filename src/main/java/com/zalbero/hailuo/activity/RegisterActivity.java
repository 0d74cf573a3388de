/*
 * Drives a phone-number sign-up screen: the user enters a number, requests an SMS code, types the
 * code and a password, accepts the agreement and submits. onClick routes every tap. The code
 * button calls sendValidate, whose success starts a one-minute MyCount countdown and records the
 * number in usernameValue. The submit button checks every field against that record before
 * goRegister posts the form. Both requests go through AsyncHttpUtil with an IUpdateUI callback
 * that parses the JSON reply and treats errno "0" as success, and a successful registration stores
 * the returned ids and opens MainActivity.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AppManager;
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

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these fields through RegisterActivity_ViewBinding, so
     * they are null before that call; they are package-private because the binding class assigns
     * them directly.
     */
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.activity_register_editText_username)
    EditText et_username;
    @BindView(R.id.activity_register_img_delete)
    ImageView img_delete;
    @BindView(R.id.activity_register_editText_validate)
    EditText et_validate;
    @BindView(R.id.activity_register_button_getValidate)
    Button bt_validate;
    @BindView(R.id.activity_register_editText_password)
    EditText et_password;
    @BindView(R.id.activity_register_imageView_agree)
    ImageView iv_agree;
    @BindView(R.id.activity_register_textView_agreement)
    TextView tv_agreement;
    @BindView(R.id.activity_register_button_register)
    Button bt_commit;
    @BindView(R.id.activity_register_textView_goLogin)
    TextView tv_goLogin;
    private InputMethodManager imm;
    /**
     * Number a code was last sent for successfully; it starts empty, so registration is refused
     * until sendValidate succeeds, and editing the number afterwards makes that check fail again.
     */
    private String usernameValue = "";
    /**
     * Read from the launching intent's "type" extra; null when the extra is absent.
     */
    private String bindType;
    /**
     * From the "id" extra; sent as the last argument of the registration request, and null when
     * the caller did not supply it.
     */
    private String bindId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        bindType = getIntent().getStringExtra("type");
        bindId = getIntent().getStringExtra("id");
        titleBar.setTitle("注册");
        titleBar.leftBack(this);
        //实现一体化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            layoutParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            layoutParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        img_delete.setOnClickListener(this);
        bt_validate.setOnClickListener(this);
        // The agreement box starts ticked, so the final check in onClick passes unless the user
        // unticks it.
        iv_agree.setSelected(true);
        iv_agree.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_goLogin.setOnClickListener(this);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number turns the code button blue; any other non-empty text leaves it
                // gray with the clear icon shown; empty text hides the icon. Only the color
                // changes, and clicks are still validated in onClick.
                if (ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    bt_validate.setTextColor(getResources().getColor(R.color.background_blue));
                    img_delete.setVisibility(View.VISIBLE);
                } else if (!"".equals(et_username.getText().toString())) {
                    bt_validate.setTextColor(getResources().getColor(R.color.text_gray));
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                    bt_validate.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child view consumed; a press on empty space hides the
        // focused view's keyboard and consumes the event, otherwise the event is reported
        // unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_img_delete:
                et_username.setText("");
                img_delete.setVisibility(View.GONE);
                bt_validate.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case R.id.activity_register_button_getValidate:
                // The first failing check shows a toast and returns, so no request goes out for an
                // empty or malformed number.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                    return;
                }
                if (!ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    showToast("手机号格式不正确！");
                    return;
                }
                bt_commit.setSelected(true);
                sendValidate();
                break;
            case R.id.activity_register_imageView_agree:
                // Flips the selected state, which the register branch reads as acceptance of the
                // agreement.
                if (iv_agree.isSelected()) {
                    iv_agree.setSelected(false);
                } else {
                    iv_agree.setSelected(true);
                }
                break;
            case R.id.activity_register_textView_agreement:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("title", "服务协议及隐私条款");
                // Opens the agreement page in the in-app web screen by appending f=userAgreement
                // to the GO_HTML5 address.
                intent.putExtra("url", BaseContent.GO_HTML5 + "&f=userAgreement");
                startActivity(intent);
                break;
            case R.id.activity_register_button_register:
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Checks run in order: number present and well formed, number equal to
                // usernameValue, code present and accepted by isCaptcha, password present and
                // accepted by isPassword, agreement ticked. goRegister runs only when every check
                // passes.
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                    return;
                }
                if (!ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    showToast("手机号格式不正确！");
                    return;
                }
                if (!usernameValue.equals(et_username.getText().toString())) {
                    showToast("请先获取验证码！");
                    return;
                }
                if ("".equals(et_validate.getText().toString())) {
                    showToast("请输入验证码！");
                    return;
                }
                if (!ValidationUtil.isCaptcha(et_validate.getText().toString())) {
                    showToast("验证码格式不正确！");
                    return;
                }
                if ("".equals(et_password.getText().toString())) {
                    showToast("请输入密码！");
                    return;
                }
                if (!ValidationUtil.isPassword(et_password.getText().toString())) {
                    showToast("密码格式不正确！");
                    return;
                }
                if (!iv_agree.isSelected()) {
                    showToast("请先阅读并接受《服务协议及隐私条款》！");
                    return;
                }
                goRegister();
                break;
            case R.id.activity_register_textView_goLogin:
                // Closes this screen without setting a result, returning to the screen that
                // started it.
                finish();
                break;
        }
    }

    /*
        获取短信验证码
     */
    private void sendValidate() {
        // The button stays unclickable while the request is in flight; the failure branches and
        // sendFail make it clickable again, while on success it stays disabled until
        // MyCount.onFinish.
        bt_validate.setClickable(false);
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    // errno is compared as text, so a numeric 0 and the string "0" both match,
                    // because JSONObject.getString turns numbers into strings.
                    if (jsonObject.getString("errno").equals(0 + "")) {
                        timer();
                        usernameValue = et_username.getText().toString();
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        //获取验证码失败
                        showToast(jsonObject.getString("errmsg"));
                        et_username.setEnabled(true);
                        bt_validate.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON or lacks a field goes to sendFail, so the
                    // button becomes clickable again.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType et) {
                bt_validate.setClickable(true);
            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.SEND_PCODE, Z_RequestParams.getSendCode("1", et_username.getText().toString()), true, "获取中...");
    }

    /*
        验证码获取成功倒计时
     */
    private void timer() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second for a minute.
        MyCount mc = new MyCount(60000, 1000);
        bt_commit.setSelected(true);
        mc.start();
    }

    /**
     * Countdown tied to this activity's views: each tick rewrites the code button label, and
     * onFinish turns it back into a resend button.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once when the minute ends: the button turns blue, is relabeled for resending,
            // becomes clickable again and the number field is enabled.
            bt_validate.setTextColor(getResources().getColor(R.color.background_blue));
            bt_validate.setSelected(false);
            bt_validate.setText("重发验证码");
            bt_validate.setClickable(true);
            et_username.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 42700 ms left shows "42s". The clear icon is hidden
            // again on every tick, even if an edit showed it in between.
            bt_validate.setText(millisUntilFinished / 1000 + "s");
            bt_validate.setTextColor(getResources().getColor(R.color.text_black_121212));
            img_delete.setVisibility(View.GONE);
        }
    }

    /*
        注册
     */
    private void goRegister() {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("errno").equals(0 + "")) {
                        //注册成功
                        showToast(jsonObject.getString("errmsg"));
                        // rst is read as a string and parsed again, so it must hold a JSON object
                        // with uid and uuid; a missing field throws JSONException, which is only
                        // logged.
                        JSONObject object = new JSONObject(jsonObject.getString("rst"));
                        MyApplication.getInstance().getBaseSharePreference().saveUserId(object.getString("uid"));
                        MyApplication.getInstance().getBaseSharePreference().saveUUId(object.getString("uuid"));
                        //友盟统计
                        MobclickAgent.onProfileSignIn(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        Intent intent = new Intent();
                        // Result code 1002 is set only on this success path, so a caller waiting
                        // for a result can tell that registration happened.
                        setResult(1002, intent);
                        Intent intent1 = new Intent(RegisterActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // MainActivity in the task, and mainIndex 0 is passed to it as an extra.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("mainIndex", 0);
                        startActivity(intent1);
                        finish();
                    } else {
                        //注册失败
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType et) {

            }

            @Override
            public void finish() {

            }
        });
        // The request carries MD5Util.toMD5_32 of the typed password rather than the text itself;
        // all values are read from the views at call time, and bindId may be null.
        http.post(BaseContent.REGISTER, Z_RequestParams.getRegister(et_username.getText().toString(), et_validate.getText().toString(), MD5Util.toMD5_32(et_password.getText().toString()), bindId), true, "注册中...");
    }

    @Override
    public void onResume() {
        // Paired with onPause so MobclickAgent can time each visit to this screen.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
