/*
 * Shows the signed-in user's favourites as a paged list that can be pulled to refresh and loads
 * more pages at the end. getData posts the current page number, appends each non-empty page to the
 * adapter and switches VaryViewHelper between its loading, data, empty and error views. The page
 * field is shared by refresh, load-more and the response handler. An empty reply steps it back, so
 * page 0 means nothing was ever loaded. A CollectEvent with is_collect "0" removes that entry
 * through myHandler, and tapping an item either returns its sid to the caller or opens its
 * details.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.MyCollectAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.MyCollectBean;
import com.zalbero.hailuo.event.CollectEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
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

/**
 * 我的收藏页
 */

public class MyCollectActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    private MyCollectAdapter adapter;

    private VaryViewHelper mVaryViewHelper;
    /**
     * 1-based number of the last requested page. onLoadMoreRequested raises it before a request,
     * and updata lowers it again when that page arrives empty.
     */
    private int page = 1;
    @BindView(R.id.fragment_message_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_message_recyclerview)
    RecyclerView mRecyclerView;


    /**
     * Taken from the launching Intent. The value "editPlan" turns an item tap into a result for
     * the caller instead of opening the details screen.
     */
    String type;
    String planid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleBar.setTitle("我的收藏");
        titleBar.leftBack(this);

        // On KITKAT and above the title area is made 45dp plus the status bar height, and the
        // title bar is pushed down by the status bar height. The casts need rl_title to sit in a
        // LinearLayout and titleBar in a FrameLayout, or they throw ClassCastException.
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

        type = getIntent().getStringExtra("type");
        planid = getIntent().getStringExtra("planid");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_blue_1074f0);
        // The helper wraps the refresh layout, so calls to showLoadingView, showDataView,
        // showEmptyView and showErrorView swap what fills that area.
        mVaryViewHelper = new VaryViewHelper(mSwipeRefreshLayout);
        adapter = new MyCollectAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 刷新数据, go刷新.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused while the old rows are cleared and page is reset to 1. The
                // request uses SECOND so no full-screen loading view appears. The swipe gesture
                // stays disabled until the request's finish() enables it again.
                adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候
                adapter.getData().clear();
                page = 1;
                adapter.notifyDataSetChanged();
                getData(PublicFinal.SECOND, false);
                mSwipeRefreshLayout.setEnabled(false);
                adapter.setEnableLoadMore(true);
            }

        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In "editPlan" mode the tapped item's sid goes back through setResult with code
                // 1003 and the screen closes. Otherwise the details screen opens with the share
                // name and sid.
                if ("editPlan".equals(type)) {

                    Intent intent = new Intent();
                    intent.putExtra("sid", ((MyCollectBean) adapter.getData().get(position)).getSid());
                    setResult(1003, intent);
                    finish();
                } else {
                    Intent intent = new Intent(MyCollectActivity.this, SharesDetailsActivity.class);
                    intent.putExtra("title", ((MyCollectBean) adapter.getData().get(position)).getShares_name());
                    intent.putExtra("sid", ((MyCollectBean) adapter.getData().get(position)).getSid());
                    startActivity(intent);

                }
            }
        });

        // The first load passes FIRST so that the loading view covers the list until the reply
        // arrives.
        getData(PublicFinal.FIRST, false);

    }


    //我的收藏列表数据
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
                        LogUtils.i("我的收藏",obj.getString("rst"));
                        List<MyCollectBean> objList = FastJsonUtils.getObjectsList(obj.getString("rst"), MyCollectBean.class);
                        // A non-empty page is appended after the rows already shown, and the
                        // load-more footer is reset so that the next scroll to the end can ask
                        // again.
                        if (objList != null && objList.size() > 0) {
                            mVaryViewHelper.showDataView();
                            adapter.addData(objList);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page undoes the increment. For example, if page 2 is empty,
                            // page returns to 1 and the footer shows the end of the data. If page
                            // 1 is empty, page becomes 0 and the empty view appears, whose tap
                            // resets page to 1 and reloads.
                            page--;
                            if (page == 0) {
                                mVaryViewHelper.showEmptyView("暂无收藏数据", new View.OnClickListener() {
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

                    } else {
                        // A non-zero errno only shows the server message. The list and the current
                        // view are left as they were.
                        showToast(obj.getString("errmsg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is handled like a failed request, so the error
                    // view with its retry listener is shown.
                    sendFail(ExceptionType.JsonMappingException);
                }

            }

            @Override
            public void sendFail(ExceptionType s) {
                mVaryViewHelper.showErrorView(new onErrorListener());

            }

            // Turns the refresh spinner off and enables swipe and load-more again after onRefresh
            // or onLoadMoreRequested disabled them.
            @Override
            public void finish() {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                adapter.setEnableLoadMore(true);

            }
        });

        http.post(BaseContent.COLLECT_LIST,
                Z_RequestParams.getCollectList(String.valueOf(page)), isDialog);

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

    //第一步：在onEvent()前面加上注解
    @Subscribe
    public void onEventMainThread(CollectEvent event) {
        // Only an un-collect (is_collect "0") changes the list. Any other value is ignored.
        if ("0".equals(event.getIs_collect())) {
            //在主线程里改列表
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removes the first row whose sid matches and then asks myHandler to refresh
                    // the view. A sid that is not in the list changes nothing.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getSid().equals(event.getSid())) {
                            adapter.getData().remove(i);
                            myHandler.sendEmptyMessage(0);
                            break;
                        }

                    }

                }
            });

        }

    }


    /**
     * Message 0 follows a removal. It shows the data view while rows remain, or the empty view
     * with a reload action once the last one is gone, and then redraws the whole list.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adapter.getData().size() > 0) {
                        mVaryViewHelper.showDataView();
                    } else {
                        mVaryViewHelper.showEmptyView("暂无收藏数据", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                page = 1;
                                adapter.getData().clear();
                                getData(PublicFinal.FIRST, false);
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Retry from the error view. It reloads with the full-screen loading view and keeps the
     * current page value.
     */
    class onErrorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getData(PublicFinal.FIRST, false);
        }
    }

    /**
     * MobclickAgent.onResume here and onPause below must stay paired so the analytics can time the
     * session.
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
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a closed screen stops getting CollectEvent.
        EventBus.getDefault().unregister(this);
    }
}
