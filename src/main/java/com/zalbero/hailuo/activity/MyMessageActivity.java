/*
 * Shows a paged list of system messages from the server, with pull-to-refresh, load-more and a
 * loading, empty or error view around the list. Each page is fetched by getData, which posts the
 * current page number and appends the results to the adapter. The refresh, load-more, retry and
 * event paths all change the shared page counter and the adapter's list before they call getData.
 * Opening a message starts the detail screen for a result, and a reply with code 1001 marks that
 * message as read in place.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.MyMessageAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.MyMessageBean;
import com.zalbero.hailuo.event.SystemMessageEvent;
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

public class MyMessageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.fragment_message_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_message_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Swaps the swipe layout between loading, data, empty and error views.
     */
    private VaryViewHelper mVaryViewHelper;

    private MyMessageAdapter adapter;
    /**
     * Page number sent with the next request; it starts at 1 and the empty-page branch in getData
     * moves it back down.
     */
    private int page = 1;
    /**
     * Kept between clicks only so the detail intent can be built and started; it carries no state
     * between opens.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        // The matching unregister is in onDestroy, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().register(this);
        titleBar.setTitle("系统消息");
        titleBar.leftBack(this);

        // On KITKAT and later the title background grows by the status bar height and the bar is
        // pushed down by the same amount, so its content sits below the status bar. For example,
        // if dp2px(45) gives 135 and the status bar is 72, the background is 207 tall with a top
        // margin of 72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45)+UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0,UIUtils.getStatusBarHeight(),0,0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_blue_1074f0);
        mVaryViewHelper=new VaryViewHelper(mSwipeRefreshLayout);

        adapter = new MyMessageAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe and load-more stay off until the request's finish callback turns them back
                // on, so the two loads cannot run at once.
                mSwipeRefreshLayout.setEnabled(false);
                adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                adapter.getData().clear();
                page = 1;
                adapter.notifyDataSetChanged();
                // SECOND skips the loading view, so the refresh spinner is the only indicator.
                getData(PublicFinal.SECOND,false);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent(MyMessageActivity.this, MessageDetailsActivity.class);
                intent.putExtra("messageid", ((MyMessageBean) adapter.getData().get(position)).getMessageid());
                // Request code 1000 is matched in onActivityResult to mark the message as read.
                startActivityForResult(intent, 1000);
            }
        });

        getData(PublicFinal.FIRST, false);
    }

    /**
     * FIRST covers the list with the loading view and any other value keeps the list on screen.
     * isDialog is passed on to the post call.
     */
    private void getData(final int isFrist, boolean isDialog){
        // 开启加载中动画.
        if (PublicFinal.FIRST == isFrist)mVaryViewHelper.showLoadingView();

        AsyncHttpUtil<String> http=new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // errno "0" means success; any other value only shows errmsg and leaves the
                    // page and list as they were.
                    if ("0".equals(obj.getString("errno"))) {
                        LogUtils.i("活动消息", obj.getString("rst"));
                        List<MyMessageBean> objList = FastJsonUtils.getObjectsList(obj.getString("rst"), MyMessageBean.class);
                        if (objList != null && objList.size() > 0) {
                            mVaryViewHelper.showDataView();
                            adapter.addData(objList);
                            adapter.loadMoreComplete();
                        }else {
                            // An empty page moves the counter back. From 1 it drops to 0, which
                            // means there are no messages at all, so the empty view is shown. From
                            // a later page, say 3 to 2, it marks the end of the list, and the next
                            // load-more asks for page 3 again.
                            page--;
                            if (page == 0){
                                mVaryViewHelper.showEmptyView("暂无系统消息数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        page = 1;
                                        adapter.getData().clear();
                                        getData(PublicFinal.FIRST, false);
                                    }
                                });
                            }else {
                                adapter.loadMoreEnd(false);
                            }
                        }
                    }else{
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON is handled like a failed request, so the error view appears.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                // Retrying from the error view reloads with the loading view and keeps the current
                // page value.
                mVaryViewHelper.showErrorView(new onErrorListener());
            }

            @Override
            public void finish() {
                // Undoes what onRefresh and onLoadMoreRequested turned off before the request.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                adapter.setEnableLoadMore(true);
            }
        });
        http.post(BaseContent.SYS_MESSAGE, Z_RequestParams.getMessageList(String.valueOf(page)), isDialog);
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        // Fewer than 10 items loaded is taken as a short first page, so no request is sent and
        // load-more ends at once. Swipe is turned back on here because no finish callback will
        // come.
        if (adapter.getData().size() < 10) {
            adapter.loadMoreEnd(false);
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            page++;
            getData(PublicFinal.SECOND, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == 1001) {
                    // Every item with a matching id is marked, not just the first one.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (TextUtils.equals(adapter.getData().get(i).getMessageid(), data.getStringExtra("messageid"))) {
                            adapter.getData().get(i).setIs_read("1");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(SystemMessageEvent event) {
        // A SystemMessageEvent reloads from page 1 behind the loading view and drops the current
        // list.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getData(PublicFinal.FIRST, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume and pause to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    class onErrorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getData(PublicFinal.FIRST, false);
        }
    }
}
