/*
 * Shows the details of a redeemable item: its name, coin cost, an explanation page in a WebView
 * and an image carousel. onCreate reads "gid", sizes the title bar and calls getData. getData
 * posts to EXCHANGE_DETAIL, fills the views from "rst" and replaces gid with the server's value.
 * The exchange button opens ExchangeConfirmActivity with that gid. The carousel pages
 * automatically between onResume and onPause.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.ImageBean;
import com.zalbero.hailuo.bean.MyExchangeBean;
import com.zalbero.hailuo.holder.NetworkImageHolderView;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the banner's item-click interface so carousel taps route to onItemClick, which does
 * nothing.
 */
public class ExchangeDetailsActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    private String gid;

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.activity_exchange_details_ll)
    LinearLayout ll_parent;
    @BindView(R.id.fragment_home_convenientBanner)
    ConvenientBanner banner;
    @BindView(R.id.exchange_details_tv_title)
    TextView tv_title;
    @BindView(R.id.exchange_details_tv_numner)
    TextView tv_number;
    @BindView(R.id.exchange_details_wb_explain)
    WebView wb_explain;
    @BindView(R.id.exchange_details_btn)
    Button btn_exchange;

    private VaryViewHelper helper;
    /**
     * Raw list of full image URLs handed to the banner. It is cleared and refilled only when a
     * reply has at least one image.
     */
    private List imagsList = new ArrayList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_details);
        ButterKnife.bind(this);

        titleBar.leftBack(this);
        titleBar.setTitle("商品详情");

        // Same title-bar sizing as the confirm screen: 45dp plus the status bar height, with the
        // title bar moved down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            linearParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();

            rl_title.setLayoutParams(linearParams);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            frameLayoutParams.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);

            titleBar.setLayoutParams(frameLayoutParams);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        helper = new VaryViewHelper(ll_parent);
        // The coin amount uses the shared custom typeface from UIUtils.
        tv_number.setTypeface(UIUtils.getTypeFace());

        gid = getIntent().getStringExtra("gid");

        ViewTreeObserver vto = banner.getViewTreeObserver();
        // The listener removes itself on the first global layout and does nothing else.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        btn_exchange.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_details_btn:
                Intent intent=new Intent(this,ExchangeConfirmActivity.class);
                // By now gid may hold the server's value from getData rather than the original
                // intent extra.
                intent.putExtra("gid",gid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Always shows the loading view first. Both retry paths call getData again, which repeats
     * this.
     */
    private void getData() {
        helper.showLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                // A reply that is not valid JSON, or lacks errno or errmsg, is only logged here;
                // the helper's view is not changed.
                try {
                    JSONObject object = new JSONObject(s);
                    if (TextUtils.equals("0", object.getString("errno"))) {
                        helper.showDataView();
                        MyExchangeBean bean = FastJsonUtils.parseObject(object.getString("rst"), MyExchangeBean.class);

                        tv_title.setText(bean.getGood_name());
                        tv_number.setText(bean.getIntegral());
                        WebSettings settings=wb_explain.getSettings();
                        // JavaScript is on and wide-viewport mode is off. The "explain" field is
                        // loaded as a URL, not as HTML text.
                        settings.setJavaScriptEnabled(true);
                        settings.setUseWideViewPort(false);
                        wb_explain.loadUrl(bean.getExplain());
                        // Replaces gid with the server's id, so the confirm screen gets whatever
                        // the server returned.
                        gid = bean.getGid();

                        // The imgs field is JSON text parsed into ImageBeans. A null or empty list
                        // leaves imagsList and the banner's current pages as they are.
                        List<ImageBean> list=FastJsonUtils.getObjectsList(bean.getImgs(), ImageBean.class);
                        if(list!=null&&list.size()>0){
                            imagsList.clear();
                            for (ImageBean ib:
                                    list) {
                                imagsList.add(BaseContent.getCompleteImageUrl(ib.getUrl()));
                            }

                            // Each page is built by a new NetworkImageHolderView. The two
                            // drawables are the unselected and selected indicator dots, centred
                            // horizontally, and taps go to onItemClick.
                            banner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, imagsList)
                                    .setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_true})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(ExchangeDetailsActivity.this);
                        }
                    } else {
                        showToast(object.getString("errmsg"));
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.EXCHANGE_DETAIL, Z_RequestParams.getExchangeDetail(gid),false);

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (banner != null)
            banner.startTurning(5000);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (banner != null)
            banner.stopTurning();
        MobclickAgent.onPause(this);
    }
}
