/*
 * Lets a user reset a password by phone: they enter a phone number, request a verification code,
 * then submit the code with a new password. Button clicks lead to two server posts, sendValidate
 * for the code and goFindPassword for the reset. Each post answers through an IUpdateUI callback
 * that reads errno and errmsg from the JSON reply. usernameValue, bt_validate's clickability and
 * the MyCount countdown tie the steps together, and a reset is accepted only for the number that
 * last received a code. On success the activity hands the phone number back to its caller and
 * closes.
 */
package com.zalbero.hailuo.activity;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.MD5Util;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.ValidationUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.activity_find_password_editText_username)
    EditText et_username;//手机号
    @BindView(R.id.activity_find_password_img_delete)
    ImageView img_delete;
    @BindView(R.id.activity_find_password_editText_validate)
    EditText et_validate;//验证码
    @BindView(R.id.activity_find_password_button_getValidate)
    Button bt_validate;
    @BindView(R.id.activity_find_password_editText_password)
    EditText et_password;
    @BindView(R.id.activity_find_password_button_commit)
    Button bt_commit;
    /**
     * Obtained in onCreate so the click and touch handlers can hide the soft keyboard.
     */
    private InputMethodManager imm;
    /**
     * Set only in the success branch of sendValidate, so the commit check refuses any number that
     * has not yet received a code.
     */
    private String usernameValue = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        AppManager.getInstance().addActivity(this);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set, and every field used below depends on it.
        ButterKnife.bind(this);
        titleBar.setTitle("找回密码");
        titleBar.leftBack(this);
        // On API 19 and above the title area extends under the status bar. Its height becomes 45dp
        // in pixels plus the status bar height, and the title bar is pushed down by the status bar
        // height. For example, with 135 and 72 pixels the area is 207 pixels tall and the bar
        // starts 72 pixels from its top. The casts require rl_title to sit in a LinearLayout and
        // titleBar in a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params.height=UIUtils.dp2px(45)+UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params);
            FrameLayout.LayoutParams params2= (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params2.setMargins(0,UIUtils.getStatusBarHeight(),0,0);
            titleBar.setLayoutParams(params2);
        }else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        img_delete.setOnClickListener(this);
        bt_validate.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit: a valid phone number gives blue code-button text and shows the
                // clear icon. Non-empty invalid text gives gray text and keeps the icon. Empty
                // text hides the icon and grays the text. The colour is only a hint, because the
                // click handler runs its own checks.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_find_password_img_delete:
                // Setting empty text also fires the text watcher, which already hides the icon and
                // grays the button, so the next two calls set the same state again.
                et_username.setText("");
                img_delete.setVisibility(View.GONE);
                bt_validate.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case R.id.activity_find_password_button_getValidate:
                // The checks run in order and stop at the first failure, each with its own toast.
                // Only a non-empty number that passes ValidationUtil.isPhoneNum reaches
                // sendValidate.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                } else if (!ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    showToast("手机号格式不正确！");
                } else {
                    bt_commit.setSelected(true);
                    sendValidate();
                }
                break;
            case R.id.activity_find_password_button_commit:
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Validation order: phone present, phone well formed, phone equal to the number
                // that received a code, code present and well formed, password present and well
                // formed. For example, if a code was sent to one number and the user then types
                // another valid number, the third check stops them and asks for a code first.
                if ("".equals(et_username.getText().toString())) {
                    showToast("请输入手机号！");
                } else if (!ValidationUtil.isPhoneNum(et_username.getText().toString())) {
                    showToast("手机号格式不正确！");
                } else if(!usernameValue.equals(et_username.getText().toString())){
                    showToast("请先获取验证码！");
                }else if ("".equals(et_validate.getText().toString())) {
                    showToast("请输入验证码！");
                } else if (!ValidationUtil.isCaptcha(et_validate.getText().toString())) {
                    showToast("验证码格式不正确！");
                } else if ("".equals(et_password.getText().toString())) {
                    showToast("请输入密码！");
                } else if (!ValidationUtil.isPassword(et_password.getText().toString())) {
                    showToast("密码格式不正确！");
                } else {
                    goFindPassword();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendValidate() {
        // Made unclickable before the request so repeated taps send nothing more. It becomes
        // clickable again on an error reply, on a failed or unparsable response, or when the
        // countdown ends. Success alone does not restore it, so the 60-second wait applies.
        bt_validate.setClickable(false);
        AsyncHttpUtil http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // errno "0" means success. The countdown starts and the number is recorded, so
                    // from now on the commit check accepts this number.
                    if (obj.getString("errno").equals("0")) {
                        timer();
                        usernameValue=et_username.getText().toString();
                        showToast(obj.getString("errmsg"));
                    } else {
                        DialogUtil.showCustomDialog(FindPasswordActivity.this, obj.getString("errmsg"), "确定", null, new DialogUtil.MyCustomDialogListener2() {

                            @Override
                            public void ok() {

                            }

                            @Override
                            public void no() {

                            }
                        });
                        et_username.setEnabled(true);
                        bt_validate.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply goes to sendFail, so the button becomes clickable again
                    // just as after a failed request.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType s) {
                bt_validate.setClickable(true);
            }

            @Override
            public void finish() {

            }
        });
        // Posts the phone number as it reads at send time, together with the fixed value "2", to
        // SEND_PCODE.
        http.post(BaseContent.SEND_PCODE, Z_RequestParams.getSendCode("2",et_username.getText().toString()), true, "获取中...");
    }

    private void timer() {
        // 60000 ms with 1000 ms ticks gives a 60-second countdown on bt_validate. A new timer is
        // created for each successful send.
        final MyCount mc = new MyCount(60000, 1000);
        bt_commit.setSelected(true);
        mc.start();
    }
    /**
     * An inner class, so its callbacks can reach the activity's views directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When time runs out, the button turns blue, offers a resend and becomes clickable
            // again, ending the wait that began after the successful send.
            bt_validate.setTextColor(getResources().getColor(R.color.background_blue));
            bt_validate.setSelected(false);
            bt_validate.setText("重发验证码");
            bt_validate.setClickable(true);
            et_username.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds left by integer division, so 45300 ms shows "45s". Each tick
            // hides the clear icon again, so an edit that showed it during the countdown is undone
            // within a second.
            bt_validate.setText(millisUntilFinished / 1000 + "s");
            bt_validate.setTextColor(getResources().getColor(R.color.text_black_121212));
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * 找回密码
     */
    private void goFindPassword(){
        AsyncHttpUtil http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // On success, the phone number is returned under "username" with result code
                    // 1002 for the screen that started this one for a result, and this screen
                    // closes.
                    if (obj.getString("errno").equals("0")) {
                        showToast(obj.getString("errmsg"));
                        Intent intent=new Intent();
                        intent.putExtra("username",et_username.getText().toString());
                        setResult(1002,intent);
                        FindPasswordActivity.this.finish();
                    } else {
                        DialogUtil.showCustomDialog(FindPasswordActivity.this, obj.getString("errmsg"), "确定", null, new DialogUtil.MyCustomDialogListener2() {

                            @Override
                            public void ok() {

                            }

                            @Override
                            public void no() {

                            }
                        });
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
        // The password passes through MD5Util.toMD5_32 before posting, so the server receives its
        // MD5 digest rather than the typed text. The phone number and code are sent as entered.
        http.post(BaseContent.RESET_PASSWORD, Z_RequestParams.getFindPwd(et_username.getText().toString(),et_validate.getText().toString(),MD5Util.toMD5_32(et_password.getText().toString())), true, "找回中...");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself, not handled by any view, hides the keyboard
        // when the focused view has a window token. The event is consumed only in that case.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    public void onResume() {
        super.onResume();
        // MobclickAgent is told of each resume and pause, so it can record when this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
