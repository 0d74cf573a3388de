/*
 * Lists exchangeable goods in a two-column grid that does not scroll itself, and shows the user's
 * point balance in tv_account. The paged getData(int, boolean) works like the favourites screen:
 * page is raised by load-more, lowered when a page comes back empty, and each reply also sets the
 * balance from "point". The no-argument getData, run on each MyEvent, fetches page 1 only to
 * refresh that balance and leaves the list alone. Taps on an item's button or bottom area open the
 * confirm or details screen with the item's gid.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.ExchangeAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.MyExchangeBean;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExchangeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.my_exchange_recyclerview)
    RecyclerView mRecycleView;
    @BindView(R.id.my_exchange_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ExchangeAdapter adapter;
    /**
     * 1-based page last requested. It drops to 0 only when the first page is empty.
     */
    private int page = 1;
    private VaryViewHelper mVaryViewHelper;
    /**
     * Reused by both tap branches. Each tap builds a new Intent before starting the screen.
     */
    private Intent intent;
    RecyclerView.LayoutManager myManager;
    @BindView(R.id.exchange_tv_account)
     TextView tv_account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        titleBar.leftBack(this);
        titleBar.setTitle("积分兑换");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            //或设置RelativeLayout的高度
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);

            //并且给自己写的toolbar设置一个marginTop的值为状态栏的高度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        tv_account.setTypeface(UIUtils.getTypeFace());
        mVaryViewHelper = new VaryViewHelper(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_blue_1074f0);
        // Refresh clears the rows, resets page to 1 and reloads without the full-screen loading
        // view. Unlike the favourites screen, load-more and swipe stay enabled during the request.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.getData().clear();
                page = 1;
                adapter.notifyDataSetChanged();
                getData(PublicFinal.SECOND, false);

            }
        });

        // Two columns, with vertical scrolling turned off here and nested scrolling off below, so
        // the grid does not scroll on its own.
        myManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁用RecyclerView滚动事件
            }
        };

        mRecycleView.setLayoutManager(myManager);
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new ExchangeAdapter();
        adapter.setOnLoadMoreListener(this, mRecycleView);
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the item's exchange button and its bottom area react. Each passes the
                // tapped row's gid, which is read from the activity's adapter field.
                switch (view.getId()) {
                    case R.id.item_exchange_btn:
                        intent = new Intent(MyExchangeActivity.this, ExchangeConfirmActivity.class);
                        intent.putExtra("gid", MyExchangeActivity.this.adapter.getData().get(position).getGid());
                        startActivity(intent);
                        break;

                    case R.id.item_exchange_bottom_ll:

                        intent = new Intent(MyExchangeActivity.this, ExchangeDetailsActivity.class);
                        intent.putExtra("gid", MyExchangeActivity.this.adapter.getData().get(position).getGid());
                        startActivity(intent);

                        break;
                }

            }
        });

        mRecycleView.setAdapter(adapter);

        getData(PublicFinal.FIRST, false);
    }


    /**
     * Fetches one page of exchangeable goods for the current page. FIRST shows the loading view
     * beforehand.
     */
    private void getData(int isFrist, boolean isDialog) {
        if (PublicFinal.FIRST == isFrist) {
            mVaryViewHelper.showLoadingView();
        }

        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        List<MyExchangeBean> objList = FastJsonUtils.getObjectsList(obj.getString("rst"), MyExchangeBean.class);
                        // The balance is updated from every successful reply, including an empty
                        // page.
                        tv_account.setText(obj.getString("point"));
                        if (objList != null && objList.size() > 0) {
                            mVaryViewHelper.showDataView();
                            adapter.addData(objList);
                            adapter.loadMoreComplete();
                        } else {
                            // Same step-back as in favourites. An empty page 1 gives page 0 and
                            // the empty view, while an empty later page restores the previous
                            // number and shows the end of the data.
                            page--;
                            if (page == 0) {
                                mVaryViewHelper.showEmptyView("暂无可兑换数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        page = 1;
                                        adapter.getData().clear();
                                        getData(PublicFinal.FIRST, false);
                                    }
                                });
                            } else {
                                adapter.loadMoreEnd(false);//显示没有更多数据
                            }

                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(obj.getString("errmsg"));
                        // Here a non-zero errno shows the message and also switches to the error
                        // view with a retry action.
                        sendFail(ExceptionType.RequestFailException);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFail(ExceptionType.JsonMappingException);
                }

            }

            @Override
            public void sendFail(ExceptionType s) {
                mVaryViewHelper.showErrorView(new onErrorListener());
            }

            // Stops the spinner and enables swipe and load-more again, which onLoadMoreRequested
            // needs because it disables swipe.
            @Override
            public void finish() {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                adapter.setEnableLoadMore(true);
            }
        });
        http.post(BaseContent.EXCHANGE_LIST,
                Z_RequestParams.getExchangeList(String.valueOf(page)),
                isDialog);

    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        if (adapter.getData().size() < 10) {
            adapter.loadMoreEnd(false);
            mSwipeRefreshLayout.setEnabled(true);

        } else {
            page++;
            getData(PublicFinal.SECOND, false);
        }
    }

    class onErrorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Retries with the loading view and keeps the current page value.
            getData(PublicFinal.FIRST, false);
        }
    }

    @Subscribe
    public void onEventMainThread(MyEvent event) {
      getData();
    }

    /**
     * Posts the first-page request only to read "point" into tv_account. The returned rows are not
     * added to the adapter and page is not changed. A failure still shows the error view.
     */
    private void getData() {

        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        tv_account.setText(obj.getString("point"));
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFail(ExceptionType s) {
                mVaryViewHelper.showErrorView(new onErrorListener());
            }

            @Override
            public void finish() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        http.post(BaseContent.EXCHANGE_LIST,
                Z_RequestParams.getExchangeList("1"),
                false);

    }

    /**
     * The MobclickAgent onResume/onPause pair times the session for analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so MyEvent stops arriving once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
