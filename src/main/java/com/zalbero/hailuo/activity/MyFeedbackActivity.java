/*
 * Lets the user type feedback and submit it. onCreate binds the views, sizes the title area and
 * keeps the submit button enabled only while the text box is non-empty, checking again after every
 * edit. A click on the button runs setData, which posts the text. When the server's errno is "0"
 * the screen closes; either way the server's errmsg is shown as a toast.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.relativeLayout_title)
  RelativeLayout rl_title;
  @BindView(R.id.title_bar)
  EaseTitleBar titleBar;
  // 输入意见的EditText
  @BindView(R.id.et_feedback)
  EditText et_feedback;
  // 提交意见的按钮
  @BindView(R.id.btn_feedback)
  Button btn_feedback;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_feedback);
    ButterKnife.bind(this);

    titleBar.leftBack(this);
    titleBar.setTitle("意见反馈");

    // Sets the starting state before any edit happens, since the watcher below only reacts to
    // later changes. The branches differ only in enabled and alpha, where 0.5 dims the disabled
    // button.
    if("".equals(et_feedback.getText().toString())){
      btn_feedback.setEnabled(false);
      btn_feedback.setBackgroundResource(R.drawable.button_bg);
      btn_feedback.setAlpha(0.5f);
    }else{
      btn_feedback.setEnabled(true);
      btn_feedback.setBackgroundResource(R.drawable.button_bg);
      btn_feedback.setAlpha(1.0f);
    }

    //设置标题栏距离顶部的距离
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      rl_title.setBackgroundResource(R.drawable.title_b);
      // These casts need rl_title to sit in a LinearLayout and titleBar in a FrameLayout; any
      // other parent layout throws ClassCastException.
      LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
      lp1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
      rl_title.setLayoutParams(lp1);

      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
      lp.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
      titleBar.setLayoutParams(lp);
    }else {
      rl_title.setBackgroundResource(R.drawable.title_s);
    }

    // 对提交按钮添加点击事件监听
    btn_feedback.setOnClickListener(this);
    et_feedback.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any non-empty text enables the button, even spaces only, so blank-looking feedback can
        // still be sent.
        if("".equals(et_feedback.getText().toString())){
          btn_feedback.setEnabled(false);
          btn_feedback.setBackgroundResource(R.drawable.button_bg);
          btn_feedback.setAlpha(0.5f);
        }else{
          btn_feedback.setEnabled(true);
          btn_feedback.setBackgroundResource(R.drawable.button_bg);
          btn_feedback.setAlpha(1.0f);
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Only the submit button is handled. It is disabled while the box is empty, so a click runs
    // setData only with some text.
    switch (v.getId()) {
      case R.id.btn_feedback:
        setData();
        break;
    }
  }

  /**
   * 设置用户意见数据
   * 意见反馈---接口
   */
  private void setData() {
    AsyncHttpUtil<String> http = new AsyncHttpUtil<>(MyFeedbackActivity.this, String.class, new IUpdateUI<String>() {
      @Override
      public void updata(String res) throws JSONException {
        // A malformed response or a missing errno or errmsg key is caught and only logged, which
        // leaves the screen open with no message.
        try {
          JSONObject object = new JSONObject(res);
          if("0".equals(object.getString("errno"))){

            MyFeedbackActivity.this.finish();
            showToast(object.getString("errmsg"));
          }else{
            showToast(object.getString("errmsg"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // This screen does nothing on a failed request, so the typed text stays in the box for
      // another try.
      @Override
      public void sendFail(ExceptionType e) {
      }

      @Override
      public void finish() {
      }
    });
    http.post(BaseContent.MY_ADVICE, Z_RequestParams.getFeedback(et_feedback.getText().toString()),true,"反馈中...");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the onPause call below, it marks the span in which this screen is visible for
    // the analytics library.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
