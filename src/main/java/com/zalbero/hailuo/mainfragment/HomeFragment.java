/*
 * Home screen that shows the user's plans as ViewPager pages, with a row of position dots
 * underneath. Setup first requests an advertisement, and only when that succeeds does it request
 * the plan list; the ad becomes a create card (a HomeBean with setCreate(true) and the ad image)
 * placed after the plans while their count is below the server limit. Creating, deleting and
 * optimizing plans each post an HTTP request, and create and optimize results come back through
 * EventBus events this fragment subscribes to. list, views (the dots), planSize and del_size are
 * shared by all these paths and must stay in step with each other.
 */
package com.zalbero.hailuo.mainfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.EditPlanActivity;
import com.zalbero.hailuo.activity.MyRechargeActivity;
import com.zalbero.hailuo.adapter.HomeViewPagerAdapter;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseFragment;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.HomeBean;
import com.zalbero.hailuo.event.CreatePlanEvent;
import com.zalbero.hailuo.event.DeletePlanEvent;
import com.zalbero.hailuo.event.LoginEvent;
import com.zalbero.hailuo.event.OptimizationEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.viewpager.MyPageTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        HomeViewPagerAdapter.OnClickHomeListener {

    /**
     * ButterKnife fills these fields in onCreateView; every later use of them depends on that bind
     * having run.
     */
    @BindView(R.id.fragment_relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.fragment_relativeLayout_title_container)
    RelativeLayout rl_title_container;
    /**
     * Container handed to VaryViewHelper, which swaps it between loading, error and data views.
     */
    @BindView(R.id.fragment_home_relativeLayout_container)
    RelativeLayout relativeLayout;
    @BindView(R.id.fragment_home_linearLayout_point)
    LinearLayout ll_container;
    @BindView(R.id.fragment_home_tv_edit)
    TextView tv_edit;
    @BindView(R.id.fragment_home_viewPager)
    ViewPager mViewPager;

    /**
     * Plans in page order, followed by at most one create card while below planSize; adapter
     * callbacks index into it by page position.
     */
    private ArrayList<HomeBean> list = new ArrayList<>();
    private HomeViewPagerAdapter adapter;

    /**
     * One inflated dot per list entry, in the same order, each also added to ll_container.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Plan limit read from num in the home list response; 0 until that response arrives.
     */
    private int planSize = 0;
    /**
     * true outside edit mode; onClick flips it and mirrors it into adapter.setFlag.
     */
    public boolean flag = true;
    /**
     * Number of real plans in list, excluding the create card; compared with planSize to tell
     * whether the card is present.
     */
    private int del_size;
    /**
     * Create card built from the ad response; getData appends it after the plans.
     */
    private HomeBean aBean;
    private VaryViewHelper helper;
    /**
     * Raw rst of the ad response, reparsed by goDeletePlan to build a fresh create card.
     */
    private String adStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; the @Subscribe methods below receive create, login
        // and optimization events.
        EventBus.getDefault().register(this);
        // On KITKAT and later the title bar grows by the status bar height and its content is
        // pushed down by the same margin, e.g. dp2px(45)=135 plus a 72px status bar gives a 207px
        // bar with a 72px top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_title_container.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            rl_title_container.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        helper=new VaryViewHelper(relativeLayout);
        // Touches on the surrounding container are forwarded to the pager, so a swipe that lands
        // outside the pager still scrolls it; the pager's return value decides whether the event
        // is consumed.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.onTouchEvent(event);
            }
        });
        tv_edit.setOnClickListener(this);
        adapter = new HomeViewPagerAdapter(getActivity(),this);
        // Starts outside edit mode, matching flag == true.
        adapter.setFlag(true);
        // Only the ad request starts here; its success calls getData, so the pager is filled only
        // after both requests succeed.
        getRandomAdvertisement(PublicFinal.FIRST);
        // Keeps up to 6 pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(6);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 25dp converted to pixels for this display, e.g. density 3.0 gives a 75px gap between
        // pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setPageTransformer(true, new MyPageTransform());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected page's dot shows its number text and hides the plain dot; every
                // other dot does the opposite.
                for (int i = 0; i < views.size(); i++) {
                    TextView tv = views.get(i).findViewById(R.id.item_position_textView);
                    tv.setTypeface(UIUtils.getTypeFace());
                    View v = views.get(i).findViewById(R.id.item_position_view);
                    tv.setText(String.valueOf(position + 1));
                    if (i == position) {
                        tv.setVisibility(View.VISIBLE);
                        v.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.GONE);
                        v.setVisibility(View.VISIBLE);
                    }

                    // While a create card is present (fewer plans than the limit) it is the last
                    // page, so the edit button hides there; e.g. planSize 5 with 3 plans gives 4
                    // dots and page 3 hides it.
                    if (del_size < planSize) {
                        if (position == views.size() - 1) {
                            tv_edit.setVisibility(View.GONE);
                        } else {
                            tv_edit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_edit.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Toggles edit mode: flag is inverted, the button label switches, and the adapter receives
        // the new flag.
        switch (view.getId()) {
            case R.id.fragment_home_tv_edit:
                if (flag) {
                    tv_edit.setText("取消");
                    flag = !flag;
                    adapter.setFlag(false);
                } else {
                    tv_edit.setText("编辑");
                    flag = !flag;
                    adapter.setFlag(true);
                }
                break;
        }
    }

    /**
     * 获取首页数据
     */
    private void getData() {
        // Appends the server's plans to list without clearing it, so callers must clear list and
        // the dots first when reloading.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============方案", jsonStr);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    // The data view is shown as soon as the body parses, whatever errno says.
                    helper.showDataView();
                    if ("0".equals(obj.getString("errno"))) {
                        JSONObject object = new JSONObject(obj.getString("rst"));
                        planSize = object.getInt("num");
                        List<HomeBean> plans = FastJsonUtils.getObjectsList(object.getString("items"), HomeBean.class);
                        if (plans != null && plans.size() > 0) {
                            list.addAll(plans);
                            tv_edit.setVisibility(View.VISIBLE);
                        } else {
                            tv_edit.setVisibility(View.GONE);
                        }

                        // del_size counts only plans; aBean is appended while below the limit,
                        // e.g. num 5 with 3 plans gives 4 entries with the card last, while 5
                        // plans gives 5 entries and no card.
                        del_size = list.size();
                        if (list.size() < planSize) {
                            list.add(aBean);
                        }
                        // The adapter is attached only once data has arrived.
                        adapter.setListData(list);
                        mViewPager.setAdapter(adapter);
                        mViewPager.setCurrentItem(0);

                        // One dot per entry, the first highlighted to match setCurrentItem(0).
                        for (int i = 0; i < list.size(); i++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_point, ll_container, false);
                            TextView tv = view.findViewById(R.id.item_position_textView);
                            tv.setText(String.valueOf(i + 1));
                            View v = view.findViewById(R.id.item_position_view);
                            if (i == 0) {
                                tv.setVisibility(View.VISIBLE);
                                v.setVisibility(View.GONE);
                            } else {
                                tv.setVisibility(View.GONE);
                                v.setVisibility(View.VISIBLE);
                            }
                            views.add(view);
                            ll_container.addView(views.get(i));
                        }
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                // Retry restarts at the ad request, because getData needs aBean to have been
                // built.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getRandomAdvertisement(PublicFinal.FIRST);
                    }
                });
            }

            @Override
            public void finish() {

            }
        });

        // The false argument turns off the progress indicator; the helper's loading view covers
        // this load.
        http.post(BaseContent.GET_HOME_LIST, Z_RequestParams.getUserIdParams(), false);
    }

    /**
     * 获取当前广告
     */
    private void getRandomAdvertisement(int isFirst) {
        // Only FIRST shows the loading view; every call here passes FIRST.
        if (isFirst == PublicFinal.FIRST)
            helper.showLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============广告", jsonStr);
                JSONObject obj;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        // Kept raw so that goDeletePlan can build a new create card later,
                        // separate from aBean.
                        adStr = obj.getString("rst");
                        aBean = new HomeBean();
                        JSONObject object = new JSONObject(obj.getString("rst"));
                        aBean.setImgurl(object.getString("imgurl"));
                        aBean.setCreate(true);
                        getData();
                    } else {
                        showToast(obj.getString("errmsg"));
                        // A nonzero errno and bad JSON both route to sendFail, so the error view
                        // with its retry is shown.
                        sendFail(ExceptionType.RequestFailException);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRandomAdvertisement(PublicFinal.FIRST);
                    }
                });
            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.GET_RANDOM_ADVERTISEMENT, Z_RequestParams.getEmptyParams(), false);
    }

    /**
     * 点击创建方案
     */
    private void goCreatePlan(boolean isProgress) {
        // Asks the server for a new plan; success is not applied here but posted as
        // CreatePlanEvent, whose subscriber passes the rst string to goCreatePlan(String).
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        EventBus.getDefault().post(new CreatePlanEvent(obj.getString("rst")));
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are silent for this request.
            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        http.post(BaseContent.GO_CREATE_PLAN, Z_RequestParams.getUserIdParams(), isProgress, "创建中...");
    }

    /**
     * 根据返回方案，设置本地的方案
     */
    private void goCreatePlan(String str) {
        // Inserts the new plan before the last entry, which is the create card, so list must be
        // non-empty and end with that card.
        HomeBean bean = FastJsonUtils.parseObject(str, HomeBean.class);
        bean.setCreate(false);
        bean.setOptimization(false);
        list.add(list.size() - 1, bean);

        // If list is still within the limit the card stays and a dot is added; otherwise the card
        // is dropped, e.g. planSize 5: 2 plans+card becomes 4 entries with del_size 3, while 4
        // plans+card becomes 6, then the card is removed, leaving 5 plans and del_size 5.
        if (list.size() <= planSize) {
            del_size = list.size() - 1;
            tv_edit.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_point, ll_container, false);
            TextView tv = view.findViewById(R.id.item_position_textView);
            tv.setText(String.valueOf(list.size()));
            View v_point = view.findViewById(R.id.item_position_view);
            tv.setVisibility(View.GONE);
            v_point.setVisibility(View.VISIBLE);
            views.add(view);
            ll_container.addView(views.get(list.size() - 1));
        } else {
            del_size = list.size() - 1;
            tv_edit.setVisibility(View.VISIBLE);
            list.remove(list.size() - 1);
        }
        adapter.setListData(list);
        // del_size - 1 is the index of the new plan, the last real plan, e.g. del_size 3 selects
        // page 2.
        mViewPager.setCurrentItem(del_size - 1);
    }

    /**
     * 检查是否有足够的金额来优化
     */
    private void goCheckIsMoneyEnough(boolean isProgress, final int position) {
        // Asks whether the balance covers optimizing this plan: status "1" shows a confirm dialog
        // with the cost in integral that calls goOptimization, otherwise a dialog shows cost and
        // balance point and offers the recharge screen.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        JSONObject object = new JSONObject(obj.getString("rst"));
                        if ("1".equals(object.getString("status"))) {
                            DialogUtil.showCustomDialog(getActivity(), "本次优化需要消耗" + object.getString("integral") + "海螺币，是否确定进行优化", "确定", "取消", new DialogUtil.MyCustomDialogListener2() {

                                @Override
                                public void ok() {
                                    // null sids are passed straight into the optimization params.
                                    goOptimization(null, position);
                                }

                                @Override
                                public void no() {

                                }
                            });
                        } else {
                            DialogUtil.showCustomDialog(getActivity(), "本次优化需要消耗" + object.getString("integral") + "海螺币，您的海螺币余额为" + object.getString("point") + "，请先去充值", "去充值", "取消", new DialogUtil.MyCustomDialogListener2() {

                                @Override
                                public void ok() {
                                    startActivity(MyRechargeActivity.class);
                                }

                                @Override
                                public void no() {
                                }
                            });
                        }
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                showToast("网络不给力，请稍后再试！");
            }

            @Override
            public void finish() {

            }
        });

        // The plan id is read when the request is sent, so position must index the plan the user
        // tapped.
        http.post(BaseContent.GO_CHECK, Z_RequestParams.getPlanItemsParams(list.get(position).getPlanid()), isProgress);
    }

    /**
     * 提交优化请求，优化后的方案通过事件返回
     */
    private void goOptimization(String sids, final int position) {

        // Marked before the request so onClickOptimization ignores repeat taps on this plan until it
        // ends.
        list.get(position).setOptimization(true);
        // plan holds the bean itself, so finish() clears the flag on that object even if the list
        // entry is replaced meanwhile.
        final HomeBean plan = list.get(position);
        adapter.setListData(list);
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============优化", jsonStr);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        HomeBean bean = FastJsonUtils.parseObject(obj.getString("rst"), HomeBean.class);
                        // The result goes out as OptimizationEvent keyed by the plan id read at
                        // response time; the subscriber below swaps the matching entry.
                        EventBus.getDefault().post(new OptimizationEvent(list.get(position).getPlanid(), bean));
                        MobclickAgent.onEvent(getActivity(), "oneTouchOptimize");
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {
                // Cleared on success and failure alike, so the plan can be optimized again.
                plan.setOptimization(false);
                adapter.setListData(list);
            }
        });

        http.post(BaseContent.GO_OPTIMIZATION_PLAN, Z_RequestParams.getOptimizationPlanParams(list.get(position).getPlanid(), sids), false);
    }

    @Override
    public void onClickAdvertisement(int position) {

    }

    @Override
    public void onClickOptimization(int position) {

        // Taps on a plan already being optimized are ignored; otherwise optimizeNum, parsed as an
        // int, must be above 0 before the balance check runs.
        if (!list.get(position).isOptimization()) {
            if (Integer.parseInt(list.get(position).getOptimizeNum()) > 0) {
                goCheckIsMoneyEnough(true, position);
            } else {

                showToast("今日已无优化次数！");
            }
        }
    }

    @Override
    public void onClickEditPlan(int position) {

        // The plan id, name and remaining optimize count go to the edit screen as extras.
        Intent intent = new Intent(getActivity(), EditPlanActivity.class);
        intent.putExtra("planid", list.get(position).getPlanid());
        intent.putExtra("title", list.get(position).getName());
        intent.putExtra("num", list.get(position).getOptimizeNum());
        startActivity(intent);
    }

    @Override
    public void onClickCreatePlan(int position) {

        // position is not used; the server creates the plan and the result arrives via
        // CreatePlanEvent.
        goCreatePlan(true);
    }

    @Override
    public void onClickDeletePlan(int position) {
        goDeletePlan(position);
    }

    /**
     * Deletes the plan at position on the server and, on success, leaves edit mode, removes the
     * entry, rebuilds every dot and posts DeletePlanEvent.
     */
    private void goDeletePlan(final int position) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(getActivity(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============删除", jsonStr);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        tv_edit.setText("编辑");
                        flag = !flag;
                        adapter.setFlag(true);
                        // At the limit there is no create card, so one is rebuilt from adStr and
                        // appended before the removal; e.g. planSize 5 with 5 plans gives 6
                        // entries, then 4 plans+card with del_size 4.
                        if (del_size == planSize || del_size == 0) {
                            JSONObject object = new JSONObject(adStr);
                            HomeBean bean = new HomeBean();
                            bean.setImgurl(object.getString("imgurl"));
                            bean.setCreate(true);
                            list.add(bean);
                            adapter.setListData(list);
                        }

                        list.remove(position);
                        adapter.setListData(list);
                        // list.size() - 1 equals the plan count because the list ends with the
                        // create card after the step above.
                        del_size = list.size() - 1;
                        // Dots are rebuilt from scratch so their count matches list after removal;
                        // the dot at the removed index is the highlighted one.
                        views.clear();
                        ll_container.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_point, ll_container, false);
                            TextView tv = view.findViewById(R.id.item_position_textView);
                            tv.setText(String.valueOf(position + 1));
                            View v = view.findViewById(R.id.item_position_view);
                            if (i == position) {
                                tv.setVisibility(View.VISIBLE);
                                v.setVisibility(View.GONE);
                            } else {
                                tv.setVisibility(View.GONE);
                                v.setVisibility(View.VISIBLE);
                            }
                            views.add(view);
                            ll_container.addView(views.get(i));
                        }

                        // Same edit-button rule as onPageSelected, applied to the removed index:
                        // it hides when that index is now the create card's page.
                        if (del_size < planSize) {
                            if (position == list.size() - 1) {
                                tv_edit.setVisibility(View.GONE);
                            } else {
                                tv_edit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_edit.setVisibility(View.VISIBLE);
                        }
                        // Posted after local state is updated, for any other subscribers to the
                        // deletion.
                        EventBus.getDefault().post(new DeletePlanEvent());
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        http.post(BaseContent.GO_DELETE_PLAN, Z_RequestParams.getDeletePlanParams(list.get(position).getPlanid()), false);
    }

    @Subscribe
    public void onEventMainThread(CreatePlanEvent event) {
        // event.getBean() is the raw rst string posted by goCreatePlan(boolean).
        goCreatePlan(event.getBean());
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // getData appends to list, so the plans and dots are cleared before reloading to avoid
        // duplicates.
        list.clear();
        views.clear();
        ll_container.removeAllViews();
        getRandomAdvertisement(PublicFinal.FIRST);
    }

    @Subscribe
    public void onEventMainThread(final OptimizationEvent event) {

        // The list is scanned on the main thread, where it is also changed and drawn; the adapter
        // refresh goes through myHandler.
        myHandler.post(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(event.getPlanid())) {
                    // Only non-create entries are compared, since the create card is built without
                    // a plan id; the first match is replaced.
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).isCreate()) {
                            if (list.get(i).getPlanid().equals(event.getPlanid())) {
                                list.set(i, event.getBean());
                                break;
                            }
                        }
                    }
                    // The refresh message is sent even when no entry matched.
                    myHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment;
     * message 0 pushes list back into the adapter.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.setListData(list);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the event deliveries that OnActCreate registered for.
        EventBus.getDefault().unregister(this);
    }
}
