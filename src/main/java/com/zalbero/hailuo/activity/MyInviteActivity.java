/*
 * Shows the invite-friends page and shares an invite link. onCreate binds the views, sizes the
 * title area, wraps the content layout in a VaryViewHelper and starts getData. getData shows a
 * loading view and posts a request. On errno "0" it fills the banner image, the HTML body and the
 * share image, then shows the content and the invite button. The button opens a share popup, which
 * gets link, title, text and image only after shareImg has loaded. The PlatformActionListener
 * callbacks report how a share ended.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.zalbero.hailuo.view.popup.ShapePopupWindow;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    // 邀请好友的主布局
    @BindView(R.id.my_invite_main)
    LinearLayout my_invite_main;
    // 邀请好友的布局
    @BindView(R.id.my_invite_ll)
    LinearLayout my_invite_ll;
    // 广告图
    @BindView(R.id.my_invite_img)
    ImageView my_invite_img;
    // 邀请好友中的webView
    @BindView(R.id.my_invite_webView)
    WebView webView;
    // 邀请好友的按钮
    @BindView(R.id.my_invite_button)
    Button my_invite_button;
    private String shareTitle = "海螺计算器";
    private String shareDescription = "邀请好友";
    /**
     * Stays null until a successful load sets it from the response's logo, so before that the
     * popup gets no share data.
     */
    private String shareImg;
    /**
     * Switches my_invite_ll between loading, data and error views. It is created in onCreate
     * before getData, which needs it.
     */
    private VaryViewHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);

        titleBar.leftBack(this);
        titleBar.setTitle("邀请好友");

        // 设置标题距离顶部的距离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            lp1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(lp1);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            lp.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(lp);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        helper = new VaryViewHelper(my_invite_ll);
        my_invite_button.setOnClickListener(this);

        getData(PublicFinal.FIRST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_invite_button://邀请好友
                ShapePopupWindow sharePopupWindow = new ShapePopupWindow(MyInviteActivity.this, MyInviteActivity.this);
                // The title and description start non-empty, so in practice this test waits on
                // shareImg.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareDescription) && !TextUtils.isEmpty(shareImg)) {
                    LogUtils.e("分享数据", BaseContent.HTML5 + "coupon&uuid=" + MyApplication.getInstance().getBaseSharePreference().readUUId());
                    // The link is BaseContent.HTML5, then "coupon&uuid=", then the UUID read from
                    // the app's shared preferences, so each link carries the current user's UUID.
                    sharePopupWindow.setShareDate(BaseContent.HTML5 + "coupon&uuid=" + MyApplication.getInstance().getBaseSharePreference().readUUId(), shareTitle, shareDescription, shareImg);
                }
                // The popup appears at the bottom centre of the main layout whether or not share
                // data was set.
                sharePopupWindow.showAtLocation(my_invite_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * 获取邀请好友数据
     */
    private void getData(final int first) {
        // Only FIRST shows the loading view. The retry from the error view also passes FIRST, so a
        // retry shows it again.
        if (PublicFinal.FIRST == first) {
            helper.showLoadingView();
        }
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(MyInviteActivity.this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String res) throws JSONException {
                // A JSONException from a malformed body or a missing key is not caught here; it
                // leaves updata through its throws clause.
                JSONObject all = new JSONObject(res);
                if ("0".equals(all.getString("errno"))) {

                    // rst is read as text and then parsed a second time into its own object.
                    JSONObject object = new JSONObject(all.getString("rst"));
                    Glide.with(MyInviteActivity.this)
                            .load(BaseContent.getCompleteImageUrl(object.getString("imgurl")))
                            .dontAnimate()
                            .centerCrop()
                            .into(my_invite_img);
                    webView.loadDataWithBaseURL(null, object.getString("contents"), "text/html", "utf-8", null);
                    shareImg = BaseContent.getCompleteImageUrl(object.getString("logo"));

                    helper.showDataView();
                    // The invite button is made visible only here, after a successful load.
                    my_invite_button.setVisibility(View.VISIBLE);
                } else {
                    // On a non-zero errno the helper is left on its loading view and the invite
                    // button is not shown.
                    showToast(all.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType e) {
                // A failed request replaces the content with the error view, and a click on it
                // runs the whole load again.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(PublicFinal.FIRST);
                    }
                });
            }

            @Override
            public void finish() {
            }
        });
        http.post(BaseContent.REQUEST, null, true, "加载中...");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功！");
        // A completed share also counts a "shareTimes" event in the analytics library; errors and
        // cancels only show a toast.
        MobclickAgent.onEvent(this, "shareTimes");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败！");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享！");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
