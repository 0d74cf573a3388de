/*
 * Screen where a signed-in user changes the password. onCreate registers the screen with
 * AppManager, binds the views and sizes the title bar to the status bar. A tap on the button runs
 * a chain of field checks, and only when every check passes does goChangePassword post to
 * BaseContent.UPDATE_PASSWORD with the old and new passwords passed through MD5Util.toMD5_32. A
 * reply with errno "0" closes the screen and toasts the server's errmsg; any other errno shows
 * errmsg in a dialog with a single "确定" button.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.MD5Util;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.ValidationUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.change_pwd_et)
    EditText et_old;
    @BindView(R.id.change_pwd_et_new)
    EditText et_new;
    @BindView(R.id.change_pwd_et_next)
    EditText et_validate;
    @BindView(R.id.exit_button)
    Button exit_button;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        titleBar.setTitle("修改密码");
        // On KITKAT and later, the header becomes dp2px(45) plus the status-bar height tall, and
        // the title bar gets a top margin of the status-bar height. The casts require the parents
        // to be a LinearLayout and a FrameLayout respectively.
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
        exit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exit_button:
                // The checks stop at the first failure, in this order: current password empty or
                // malformed, new password empty or malformed, confirmation empty, confirmation
                // different, new equal to current. For example, old "abc123" with new and
                // confirmation both "abc123" passes every format check but stops at the last one.
                if("".equals(et_old.getText().toString())){
                    showToast("请输入当前密码！");
                }else if(!ValidationUtil.isPassword(et_old.getText().toString())){
                    showToast("当前密码格式不正确！");
                }else if("".equals(et_new.getText().toString())){
                    showToast("请输入新密码！");
                }else if(!ValidationUtil.isPassword(et_new.getText().toString())){
                    showToast("新密码格式不正确！");
                }else if("".equals(et_validate.getText().toString())){
                    showToast("请输入确认密码！");
                }else if(!et_new.getText().toString().equals(et_validate.getText().toString())){
                    showToast("两次密码输入不统一！");
                }else if(et_new.getText().toString().equals(et_old.getText().toString())){
                    showToast("新密码与当前密码一致！");
                }else {
                    goChangePassword();
                }
            break;
            // Only exit_button is registered with this listener, so other ids fall through with no
            // action.
            default:
                break;
        }

    }


    private void goChangePassword(){
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonStr);
                    // Logs the raw reply before parsing, so unparseable replies appear in the log
                    // before the JSONException is printed.
                    LogUtils.v("修改密码数据",jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        // Closes the screen and then shows the server's errmsg as a toast.
                        ChangePasswordActivity.this.finish();
                        showToast(obj.getString("errmsg"));
                    } else {
                        // Shows errmsg with "确定" as the only label and null for the second one;
                        // both callbacks are empty, so closing the dialog leaves the entered
                        // fields as they were.
                        DialogUtil.showCustomDialog(ChangePasswordActivity.this,obj.getString("errmsg"), "确定", null,
                                new DialogUtil.MyCustomDialogListener2() {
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
        // Each password is hashed separately, after the checks above ran on the plain text; the
        // true flag and "修改中..." are passed on to post.
        http.post(BaseContent.UPDATE_PASSWORD, Z_RequestParams.getUpdatePwd(MD5Util.toMD5_32(et_old.getText().toString())
                ,MD5Util.toMD5_32(et_new.getText().toString())), true, "修改中...");
    }





    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so each resume/pause of this screen is reported
        // to the analytics agent.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
