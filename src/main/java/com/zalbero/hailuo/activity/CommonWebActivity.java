/*
 * Shows a page inside a WebView under a title bar. It renders an HTML string passed as "contents"
 * when the url extra is empty, and otherwise loads the url with JavaScript enabled. In url mode,
 * links starting with "tel" open the dialer, links mentioning userAgreement open a new instance of
 * this screen, and other links load in place. The back key steps back through the WebView history
 * first. The WebView's resume, pause and destroy follow the activity lifecycle, and the
 * share-platform callbacks report success, failure or cancel by toast.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Describe:通用WebView
 */


public class CommonWebActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.common_webview)
    WebView mCommonWebview;

    /**
     * Values read from the intent extras in onCreate. url decides between HTML-string mode and
     * url-loading mode.
     */
    private String url;
    private String content;
    private String imgurl;
    private String description;
    private String title;
    private String params;
    private String shareTitle;
    private String shareDescription;
    private String shareImg;
    private VaryViewHelper helper;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);

        // The helper wraps the WebView. It shows the loading view when a page starts and the data
        // view when it finishes, which only happens in url mode because only that mode installs
        // the WebViewClient.
        helper = new VaryViewHelper(mCommonWebview);

        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("contents");
        imgurl = getIntent().getStringExtra("imgurl");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        params = getIntent().getStringExtra("params");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDescription = getIntent().getStringExtra("shareDescription");
        shareImg = getIntent().getStringExtra("shareImg");

        // The title is blank when no title extra is given.
        titleBar.setTitle(title==null?"":title);
        titleBar.leftBack(this);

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

        // HTML-string mode needs url to equal the empty string and content to be present. Any
        // other url value takes the loading branch.
        if ("".equals(url) && content != null) {
            // Renders the string directly with a null base URL. No WebViewClient is installed, so
            // links inside follow the WebView's default handling.
            mCommonWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            mCommonWebview.getSettings().setJavaScriptEnabled(true);
            mCommonWebview.getSettings().setUseWideViewPort(false);
            mCommonWebview.loadUrl(url);
            mCommonWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.e("===========", url);
                    // Compares the first three characters, so a link such as "tel:123" starts a
                    // dial intent.
                    if ("tel".equals(url.substring(0, 3))) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        // NEW_TASK is set on the dial intent before it is started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (url.contains("userAgreement")) {
                        Intent intent = new Intent(CommonWebActivity.this, CommonWebActivity.class);
                        intent.putExtra("title", "服务协议及隐私条款");
                        intent.putExtra("url", BaseContent.GO_HTML5 + "&f=userAgreement");
                        startActivity(intent);
                    } else {
                        return false;// 其他链接在本页打开
                    }
                    // Returning true tells the WebView the link was handled here, so it does not
                    // load it itself.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    helper.showLoadingView();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    helper.showDataView();
                }
            });
        }
    }

    // 设置回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key goes to the previous page; once it has none,
        // the activity's normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mCommonWebview.canGoBack()) {
            mCommonWebview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The null check is needed because onDestroy clears the field.
        if (mCommonWebview != null) {
            mCommonWebview.onResume();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (mCommonWebview != null) {
            mCommonWebview.onPause();
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown and nulls the field so later
        // lifecycle calls skip it.
        if (mCommonWebview != null) {
            mCommonWebview.destroy();
            mCommonWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share-platform callbacks; each reports the outcome with a short toast.
        showToast("成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消");
    }
}
