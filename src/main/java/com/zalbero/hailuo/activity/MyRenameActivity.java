/*
 * Edits one text value handed in through the launching intent's "title" and "content" extras and
 * can return the edited text to the caller. onCreate binds the views, fills the title bar and edit
 * box, and makes the title bar's right-hand text the save action. Only when the title is "姓名" is
 * input capped at five characters, an empty value met with a toast, and a save answered with the
 * text under "content" and result code 10000 before finishing. For any other title, pressing save
 * only hides the keyboard. On KitKat and later the title area is grown to sit under the status
 * bar.
 */
package com.zalbero.hailuo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

public class MyRenameActivity extends BaseActivity {


    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.activity_rename_case_editText)
    EditText et_content;

    private String title;

    private String content;

    private InputMethodManager imm;

    /**
     * Stays 10 unless the title is "姓名", where it becomes 5 before the length filter is built from
     * it.
     */
    private int length = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rename);
        AppManager.getInstance().addActivity(this);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        titleBar.setTitle(title == null ? "" : title);
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextColor(R.color.white);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, whatever the validation outcome.
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The emptiness check uses trimmed text, so input of only spaces counts as empty,
                // yet a successful save returns the untrimmed text.
                if ("".equals(et_content.getText().toString().trim())) {
                    if("姓名".equals(title)){
                        showToast("姓名不能为空！");
                    }
                } else {
                    if("姓名".equals(title)){
                        Intent intent = new Intent();
                        intent.putExtra("content", et_content.getText().toString());
                        // The caller reads the edited text from the "content" extra and must match
                        // result code 10000.
                        setResult(10000, intent);
                        finish();
                    }
                }
            }
        });
        // The title background is enlarged by the status bar height, e.g. 45dp in pixels plus that
        // height, and the bar is pushed down by the same margin. The casts assume rl_title's
        // parent is a LinearLayout and titleBar's a FrameLayout, otherwise they throw
        // ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params1.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params1);
        }else{
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        et_content.setText(content==null?"":content);
        // Puts the cursor after the prefilled text, or at 0 when no content was passed.
        et_content.setSelection(content==null?0:content.length());
        if("姓名".equals(title)){
            length = 5;
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            et_content.setHint("请输入姓名");
            // setFilters replaces any filters already on the field with this single length cap.
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls are paired with onPause so each visible period is counted as a
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
