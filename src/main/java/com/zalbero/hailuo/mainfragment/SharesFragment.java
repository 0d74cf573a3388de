/*
 * Shows one stock at a time: on start it asks the server for a random stock, then fetches that
 * stock's details and fills the score, change, ratio and index fields, choosing red, green, white
 * or orange text by sign or range. Two popups work on the same fragment state. The search popup
 * pages through matching stocks and loads the details of a tapped row. The add popup lists the
 * user's plans so the shown stock can be added to the selected one. The shown stock's id, the plan
 * list, the selected plan id and the plan limit are kept in fields read by the add and collect
 * requests and by the EventBus handlers. The fragment registers with EventBus in OnActCreate and
 * unregisters in onDestroy.
 */
package com.zalbero.hailuo.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.MyCollectActivity;
import com.zalbero.hailuo.adapter.ChoosePlanAdapter;
import com.zalbero.hailuo.adapter.PopupSearchSharesAdapter;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseFragment;
import com.zalbero.hailuo.base.BaseMethod;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.PlanBean;
import com.zalbero.hailuo.bean.SharesBean;
import com.zalbero.hailuo.event.CollectEvent;
import com.zalbero.hailuo.event.CreatePlanEvent;
import com.zalbero.hailuo.event.DeletePlanEvent;
import com.zalbero.hailuo.event.LoginEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.PopupUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票
 */

public class SharesFragment extends BaseFragment implements View.OnClickListener, ChoosePlanAdapter.OnClickPlanListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.fragment_relativeLayout_title_container)
    RelativeLayout rl_title_container;
    @BindView(R.id.fragment_relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.fragment_shares_tv_grade)
    TextView tv_grade;//成绩
    @BindView(R.id.fragment_shares_tv_red)
    TextView tv_diffmoney;//涨跌额
    @BindView(R.id.fragment_shares_tv_green)
    TextView tv_diffrate;//涨跌幅
    @BindView(R.id.fragment_shares_tv_exception)
    TextView tv_exception;//异常股票的成绩
    @BindView(R.id.fragment_shares_tv_ltb)
    TextView tv_ltb;//流通比
    @BindView(R.id.fragment_shares_tv_syl)
    TextView tv_syl;//市盈率
    @BindView(R.id.fragment_shares_tv_nwp)
    TextView tv_nwp;//净资比
    @BindView(R.id.fragment_shares_tv_hsl)
    TextView tv_hsl;//换手率
    @BindView(R.id.fragment_shares_tv_hu)
    TextView tv_hu;//沪
    @BindView(R.id.fragment_shares_tv_shen)
    TextView tv_shen;//深
    @BindView(R.id.fragment_shares_tv_chuang)
    TextView tv_chuang;//创
    @BindView(R.id.fragment_shares_tv_sharesNum)
    TextView tv_sharesNum;//股票代码
    @BindView(R.id.fragment_shares_details_pb)
    ProgressBar pb_grade;
    @BindView(R.id.fragment_share_ll_exception)
    LinearLayout ll_exception;
    @BindView(R.id.fragment_share_ll_normal)
    LinearLayout ll_normal;
    @BindView(R.id.fragment_shares_tv_title)
    TextView tv_title;//标题
    @BindView(R.id.fragment_shares_linearLayout_parent)
    LinearLayout ll_parent;
    @BindView(R.id.fragment_shares_tv_collect)
    TextView tv_collect;
    /**
     * Last successful detail result; goCollect and the CollectEvent handler read and flip its
     * is_collect flag.
     */
    private SharesBean bean;
    /**
     * Built once in OnActCreate; its constructor also assigns the search fields below and sends
     * the first search request.
     */
    private SearchPopupWindow searchWindow;
    /**
     * Only built when the user is logged in at creation, or later on LoginEvent; until then it
     * stays null.
     */
    private AddPopupWindow addWindow;
    private GridView mGridView;
    private RecyclerView mRecycleView;
    private EditText et_content;
    private ImageView iv_close;
    private TextView tv_cancel;
    private PopupSearchSharesAdapter adapter;
    private VaryViewHelper helper;
    /**
     * Id of the stock currently on screen, written only after a details request succeeds;
     * add-to-plan and collect send it, and CollectEvent is matched against it.
     */
    private String sid;
    /**
     * 1-based page of search results; reset to 1 on every text change and raised by
     * onLoadMoreRequested.
     */
    private int searchPage = 1;
    /**
     * Id of the last random stock, sent with the next random request; null on the first request.
     */
    private String random_sid;
    private ChoosePlanAdapter cAdapter;
    private Intent intent;
    /**
     * Shared by reference with ChoosePlanAdapter, so it is changed in place
     * (clear/addAll/add/remove) and never reassigned; it may end with a placeholder plan whose
     * planid is "-1".
     */
    private List<PlanBean> cList = new ArrayList<>();
    private TextView tv_close, tv_commit;
    /**
     * Plan chosen for add-to-plan; set to the first real plan when plans load and changed by
     * onClickPlan.
     */
    private String planid;
    private InputMethodManager imm;
    /**
     * The "number" value from the plan list response, used as the most plans the list may hold;
     * while fewer plans exist a "-1" placeholder is appended.
     */
    private int planSize = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields from this view, so they can only be used after
        // bind returns.
        View view = inflater.inflate(R.layout.fragment_shares, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters: helper must exist before getRandomShares because a FIRST request shows its
     * loading view, and imm and the typefaces are set before the popups are built.
     */
    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // From KITKAT the title grows by the status bar height and its container is pushed down by
        // the same amount, e.g. 45dp plus a 24dp status bar gives a 69dp title with content
        // starting 24dp down.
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
        helper = new VaryViewHelper(ll_parent);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        setTypeFace();
        searchWindow = new SearchPopupWindow(getActivity());
        // The add popup's constructor fetches the plan list, so it is only built for a logged-in
        // user.
        if (BaseMethod.getInstance().isLogin()) {
            addWindow = new AddPopupWindow(getActivity());
        }

        // First load: FIRST shows the loading view and no progress flag is passed to the request.
        getRandomShares(PublicFinal.FIRST, false);
    }

    /**
     * Handles the bound ids plus the popup views whose listeners are set to this fragment inside
     * the popup constructors.
     */
    @OnClick({R.id.fragment_shares_tv_my_collect, R.id.fragment_shares_tv_add, R.id.fragment_shares_tv_collect, R.id.fragment_shares_tv_sharesNum, R.id.fragment_shares_ll_random})
    public void onClick(View v) {
        switch (v.getId()) {
            // Each logged-out branch shows a toast and starts LoginActivity with extra "skip" =
            // "1" for request code 1.
            case R.id.fragment_shares_tv_my_collect:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyCollectActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_shares_tv_add:
                if (BaseMethod.getInstance().isLogin()) {
                    // If plans are already loaded the popup opens at once; otherwise
                    // getPlanData(true) fetches them and opens it when the response arrives.
                    if (cList.size() > 0) {
                        addWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
                        PopupUtils.popBackground(getActivity(), addWindow);
                    } else {
                        getPlanData(true);
                    }
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            // SECOND skips the loading view and the request gets progress true; random_sid is sent
            // so the server knows the previous stock.
            case R.id.fragment_shares_ll_random:
                getRandomShares(PublicFinal.SECOND, true);
                break;
            case R.id.fragment_shares_tv_collect://收藏
                if (BaseMethod.getInstance().isLogin()) {
                    goCollect(true);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            // Tapping the stock code opens the search popup.
            case R.id.fragment_shares_tv_sharesNum:
                searchWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
                break;
            // Clearing the text fires afterTextChanged, which resets paging and requests page 1
            // again.
            case R.id.popup_search_iv_close:
                et_content.setText("");
                break;
            case R.id.popup_search_tv_cancel:
                searchWindow.dismiss();
                break;
            case R.id.popup_addtoplan_tv_cancel:
                addWindow.dismiss();
                break;
            // The popup is closed first, then the current sid and selected planid are posted.
            case R.id.popup_addtoplan_tv_commit:
                addWindow.dismiss();
                goAddShareToPlan(true);
                break;
        }

    }

    /**
     * The "-1" placeholder asks the server to create a plan; the new plan comes back through
     * CreatePlanEvent. Otherwise selection is single: every flag is cleared, the tapped plan is
     * marked and its id stored, e.g. tapping index 2 of [A, B, C, placeholder] selects C.
     */
    @Override
    public void onClickPlan(int position) {
        if ("-1".equals(cList.get(position).getPlanid())) {
            goCreatePlan(false);
        } else {
            for (int i = 0; i < cList.size(); i++) {
                cList.get(i).setSelected(false);
            }
            planid = cList.get(position).getPlanid();
            cList.get(position).setSelected(true);
            cAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigns the fragment fields et_content, iv_close, tv_cancel, mRecycleView and adapter, so
     * anything reading them must run after this constructor.
     */
    public class SearchPopupWindow extends PopupWindow {

        private View mMenuView;

        public SearchPopupWindow(Context context) {

            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.popup_search, null);
            et_content = mMenuView.findViewById(R.id.popup_search_et);
            et_content.setTypeface(UIUtils.getTypeFace());
            iv_close = mMenuView.findViewById(R.id.popup_search_iv_close);
            tv_cancel = mMenuView.findViewById(R.id.popup_search_tv_cancel);
            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit shows the clear icon only for non-blank text, returns to page 1,
                    // empties the list and sends a new request with the trimmed text.
                    iv_close.setVisibility(TextUtils.isEmpty(et_content.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                    searchPage = 1;
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    getSharesData(et_content.getText().toString().trim());
                }
            });
            iv_close.setOnClickListener(SharesFragment.this);
            tv_cancel.setOnClickListener(SharesFragment.this);
            mRecycleView = mMenuView.findViewById(R.id.popup_search_recyclerView);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new PopupSearchSharesAdapter();
            // Scrolling to the end calls the fragment's onLoadMoreRequested.
            adapter.setLoadMoreView(getLoadMoreView());
            adapter.setOnLoadMoreListener(SharesFragment.this, mRecycleView);
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            // A row's child view closes the popup and loads that row's stock with progress on.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.e("==========position", position + " a");
                    searchWindow.dismiss();
                    getSharesDetails(((SharesBean) adapter.getData().get(position)).getSid(), true);
                }
            });
            mRecycleView.setAdapter(adapter);

            // First request when the popup is built, before the user has typed anything.
            getSharesData(et_content.getText().toString().trim());

            // Tapping the root area of the popup layout closes it.
            mMenuView.findViewById(R.id.pupup_search_ll_root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the EditText take keyboard input; the transparent background keeps
            // the layout's own look.
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Builds a grid over cList with ChoosePlanAdapter, which reports taps to onClickPlan. cAdapter
     * is assigned before getPlanData(false) runs, because the response handler calls
     * cAdapter.notifyDataSetChanged; with false the list is filled without opening the popup.
     */
    public class AddPopupWindow extends PopupWindow {

        private View mMenuView;

        public AddPopupWindow(Context context) {

            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.popup_addtoplan, null);
            mGridView = mMenuView.findViewById(R.id.popup_addtoplan_gv);
            cAdapter = new ChoosePlanAdapter(cList, SharesFragment.this);
            mGridView.setAdapter(cAdapter);
            cAdapter.notifyDataSetChanged();
            tv_close = mMenuView.findViewById(R.id.popup_addtoplan_tv_cancel);
            tv_commit = mMenuView.findViewById(R.id.popup_addtoplan_tv_commit);
            tv_close.setOnClickListener(SharesFragment.this);
            tv_commit.setOnClickListener(SharesFragment.this);
            getPlanData(false);
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Score and exception score use the bold face, every other value field uses the regular face.
     */
    public void setTypeFace() {
        tv_grade.setTypeface(UIUtils.getBoldTypeFace());
        tv_exception.setTypeface(UIUtils.getBoldTypeFace());
        Typeface typeFace = UIUtils.getTypeFace();
        tv_title.setTypeface(typeFace);
        tv_diffmoney.setTypeface(typeFace);
        tv_diffrate.setTypeface(typeFace);
        tv_ltb.setTypeface(typeFace);
        tv_syl.setTypeface(typeFace);
        tv_nwp.setTypeface(typeFace);
        tv_hsl.setTypeface(typeFace);
        tv_hu.setTypeface(typeFace);
        tv_shen.setTypeface(typeFace);
        tv_chuang.setTypeface(typeFace);
        tv_sharesNum.setTypeface(typeFace);
    }


    /**
     * Posts the keyword with the current searchPage. On errno "0" a non-empty list replaces the
     * data when searchPage is 1 and is appended otherwise. A null or empty list ends load-more,
     * and a network failure marks load-more failed. The page check reads searchPage when the
     * response arrives, not when the request was sent.
     */
    private void getSharesData(final String keyword) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                List<SharesBean> shares = FastJsonUtils.getObjectsList(obj.getString("rst"), SharesBean.class);
                                if (shares != null && shares.size() > 0) {
                                    if (searchPage == 1) {
                                        adapter.setNewData(shares);
                                    } else {
                                        adapter.addData(shares);
                                    }
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                showToast(obj.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void sendFail(ExceptionType s) {
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void finish() {

                    }
                });

        http.post(BaseContent.GET_SHARES_LIST, Z_RequestParams
                .getSharesListParams(keyword, String.valueOf(
                        searchPage)), false);
    }

    /**
     * Fewer than 10 loaded rows in total means no further page is requested; otherwise the next
     * page is fetched, e.g. 10 rows after page 1 sets searchPage to 2.
     */
    @Override
    public void onLoadMoreRequested() {
        if (adapter.getData().size() < 10) {
            adapter.loadMoreEnd(false);
        } else {
            searchPage++;
            getSharesData(et_content.getText().toString().trim());
        }
    }

    /**
     * isFirst decides whether the loading view is shown and whether the detail request gets
     * progress: FIRST gives false, anything else true. A JSON error is routed to sendFail, so it
     * shows the same error view, whose retry restarts as FIRST. A non-zero errno only shows the
     * server message.
     */
    private void getRandomShares(final int isFirst, boolean isProgress) {
        if (isFirst == PublicFinal.FIRST) {
            helper.showLoadingView();
        }
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============随机股票", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                SharesBean bean = FastJsonUtils.parseObject(obj.getString("rst"), SharesBean.class);
                                if (isFirst == PublicFinal.FIRST) {
                                    random_sid = bean.getSid();
                                    getSharesDetails(bean.getSid(), false);
                                } else {
                                    random_sid = bean.getSid();
                                    getSharesDetails(bean.getSid(), true);
                                }
                            } else {
                                showToast(obj.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFail(ExceptionType.JsonMappingException);
                        }
                    }

                    @Override
                    public void sendFail(ExceptionType s) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getRandomShares(PublicFinal.FIRST, false);
                            }
                        });
                    }

                    @Override
                    public void finish() {

                    }
                });

        http.post(BaseContent.GET_RANDOM_SHARES, Z_RequestParams
                .getRandomSharesParams(random_sid), isProgress);
    }

    /**
     * The sid parameter shadows the field; the field is only overwritten after this response
     * succeeds. A failure shows the error view, whose retry repeats the request with the same sid
     * and progress flag.
     */
    private void getSharesDetails(final String sid, final boolean isProgress) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                helper.showDataView();
                                bean = FastJsonUtils.parseObject(obj.getString("rst"), SharesBean.class);
                                tv_title.setText(bean.getShares_name() + "(" + bean.getShares_code() + ")");//顶部股票名称加代码
                                // State "1" fills and shows the normal panel; any other state
                                // shows only the exception panel. The title, index fields and
                                // collect label are updated in both cases.
                                if (TextUtils.equals("1", bean.getState())) {
                                    tv_grade.setText(bean.getNowPrice());
                                    // Empty diff_money is shown as "0" and positive values get a
                                    // plus sign, e.g. "1.25" becomes "+1.25" in red, "-0.30" stays
                                    // as is in green, and "" or "0" is white.
                                    tv_diffmoney.setText("".equals(bean.getDiff_money()) ? "0" : Float.parseFloat(bean.getDiff_money()) > 0 ? "+" + bean.getDiff_money() : bean.getDiff_money());
                                    if (Float.parseFloat("".equals(bean.getDiff_money()) ? "0" : bean.getDiff_money()) > 0) {
                                        tv_diffmoney.setTextColor(UIUtils.getColor(R.color.text_red));
                                    } else if (Float.parseFloat("".equals(bean.getDiff_money()) ? "0" : bean.getDiff_money()) == 0) {
                                        tv_diffmoney.setTextColor(UIUtils.getColor(R.color.white));
                                    } else {
                                        tv_diffmoney.setTextColor(UIUtils.getColor(R.color.text_green));
                                    }
                                    // Same rule for the rate with "%" appended, e.g. "2.1" gives
                                    // "+2.1%", "" gives "0%".
                                    tv_diffrate.setText("".equals(bean.getDiff_rate()) ? "0%" : Float.parseFloat(bean.getDiff_rate()) > 0 ? "+" + bean.getDiff_rate() + "%" : bean.getDiff_rate() + "%");
                                    if (Float.parseFloat("".equals(bean.getDiff_rate()) ? "0" : bean.getDiff_rate()) > 0) {
                                        tv_diffrate.setTextColor(UIUtils.getColor(R.color.text_red));
                                    } else if (Float.parseFloat("".equals(bean.getDiff_rate()) ? "0" : bean.getDiff_rate()) == 0) {
                                        tv_diffrate.setTextColor(UIUtils.getColor(R.color.white));
                                    } else {
                                        tv_diffrate.setTextColor(UIUtils.getColor(R.color.text_green));
                                    }
                                    // The score is multiplied by 20 and truncated, e.g. "3.5" sets
                                    // progress 70 and "4.99" sets 99.
                                    pb_grade.setProgress((int) (Float.parseFloat(bean.getSystem_score()) * 20));
                                    // BigDecimal built from strings scales the ratio without float
                                    // rounding before the final floatValue, e.g. circulation
                                    // "0.2567" times "100.0" shows "25.67%".
                                    BigDecimal circulation = new BigDecimal(bean.getCirculation());
                                    BigDecimal hundred = new BigDecimal(Float.toString(100));
                                    tv_ltb.setText((circulation.multiply(hundred).floatValue()) + "%");
                                    tv_syl.setText(bean.getPe());
                                    tv_nwp.setText(bean.getAround());

                                    // A value of 1 or more is green; below 1, including an empty
                                    // value read as 0, is red.
                                    if (Float.parseFloat("".equals(bean.getAround()) ? "0" : bean.getAround()) > 1f) {
                                        tv_nwp.setTextColor(UIUtils.getColor(R.color.text_green));
                                    } else if (Float.parseFloat("".equals(bean.getAround()) ? "0" : bean.getAround()) == 1f) {
                                        tv_nwp.setTextColor(UIUtils.getColor(R.color.text_green));
                                    } else {
                                        tv_nwp.setTextColor(UIUtils.getColor(R.color.text_red));
                                    }
                                    tv_hsl.setText(bean.getTurnover());
                                    // The last character of turnover is dropped before parsing,
                                    // e.g. "5.2%" reads as 5.2. Below 3 is white, 3 to 7 inclusive
                                    // is red, above 7 is orange.
                                    if (!TextUtils.isEmpty(bean.getTurnover())) {
                                        if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) < 3f) {
                                            tv_hsl.setTextColor(UIUtils.getColor(R.color.white));
                                        } else if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) >= 3f && Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) <= 7f) {
                                            tv_hsl.setTextColor(UIUtils.getColor(R.color.text_red));
                                        } else if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) > 7f) {
                                            tv_hsl.setTextColor(UIUtils.getColor(R.color.text_orange));
                                        }
                                    }

                                    ll_normal.setVisibility(View.VISIBLE);
                                    ll_exception.setVisibility(View.GONE);
                                } else {
                                    ll_normal.setVisibility(View.GONE);
                                    ll_exception.setVisibility(View.VISIBLE);
                                }

                                // The three index changes follow the sign rule: positive red, zero
                                // white, negative green; an empty value clears the text and keeps
                                // the previous colour.
                                tv_hu.setText(TextUtils.isEmpty(bean.getPrev()) ? "" : bean.getPrev());
                                if (!TextUtils.isEmpty(bean.getPrev())) {
                                    if (Float.parseFloat(bean.getPrev()) > 0) {
                                        tv_hu.setTextColor(UIUtils.getColor(R.color.text_red));
                                    } else if (Float.parseFloat(bean.getPrev()) == 0) {
                                        tv_hu.setTextColor(UIUtils.getColor(R.color.white));
                                    } else {
                                        tv_hu.setTextColor(UIUtils.getColor(R.color.text_green));
                                    }
                                }

                                tv_shen.setText(TextUtils.isEmpty(bean.getSrev()) ? "" : bean.getSrev());
                                if (!TextUtils.isEmpty(bean.getSrev())) {
                                    if (Float.parseFloat(bean.getSrev()) > 0) {
                                        tv_shen.setTextColor(UIUtils.getColor(R.color.text_red));
                                    } else if (Float.parseFloat(bean.getSrev()) == 0) {
                                        tv_shen.setTextColor(UIUtils.getColor(R.color.white));
                                    } else {
                                        tv_shen.setTextColor(UIUtils.getColor(R.color.text_green));
                                    }
                                }

                                tv_chuang.setText(TextUtils.isEmpty(bean.getCrev()) ? "" : bean.getCrev());
                                if (!TextUtils.isEmpty(bean.getCrev())) {
                                    if (Float.parseFloat(bean.getCrev()) > 0) {
                                        tv_chuang.setTextColor(UIUtils.getColor(R.color.text_red));
                                    } else if (Float.parseFloat(bean.getCrev()) == 0) {
                                        tv_chuang.setTextColor(UIUtils.getColor(R.color.white));
                                    } else {
                                        tv_chuang.setTextColor(UIUtils.getColor(R.color.text_green));
                                    }
                                }
                                // "1" means already collected, so the button offers to cancel
                                // collection.
                                if ("1".equals(bean.getIs_collect())) {
                                    tv_collect.setText("取消收藏");
                                } else {
                                    tv_collect.setText("添加到收藏");
                                }
                                // The code shown here is also the tap target that opens the search
                                // popup.
                                tv_sharesNum.setText(bean.getShares_code());
                                //保存sid后添加时使用
                                SharesFragment.this.sid = sid;
                            } else {
                                showToast(obj.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void sendFail(ExceptionType s) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSharesDetails(sid, isProgress);
                            }

                        });
                    }

                    @Override
                    public void finish() {

                    }
                });

        http.post(BaseContent.GET_SHARES_DETAILS, Z_RequestParams
                .getSharesDetailsParams(sid), isProgress);
    }


    /**
     * Parses rst.items and rst.number. When fewer plans exist than number, a "-1" placeholder is
     * appended, e.g. number 3 with plans A and B gives [A, B, placeholder]. The first entry is
     * preselected and stored in planid unless it is the placeholder. cList is refilled in place,
     * and with isProgress the add popup opens once data is ready.
     */
    private void getPlanData(final boolean isProgress) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                JSONObject object = new JSONObject(obj.getString("rst"));
                                List<PlanBean> plans = FastJsonUtils.getObjectsList(object.getString("items"), PlanBean.class);
                                if (plans == null) {
                                    plans = new ArrayList<>();
                                }
                                planSize = object.getInt("number");
                                if (plans.size() < planSize) {
                                    PlanBean planBean = new PlanBean();
                                    planBean.setPlanid("-1");
                                    plans.add(planBean);
                                }
                                if (!"-1".equals(plans.get(0).getPlanid())) {
                                    planid = plans.get(0).getPlanid();
                                    plans.get(0).setSelected(true);
                                }
                                cList.clear();
                                cList.addAll(plans);
                                cAdapter.notifyDataSetChanged();
                                if (isProgress) {
                                    addWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
                                    PopupUtils.popBackground(getActivity(), addWindow);
                                }
                            } else {
                                showToast(obj.getString("errmsg"));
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

        http.post(BaseContent.GET_PLAN_LIST, Z_RequestParams
                .getUserIdParams(), isProgress);
    }

    /**
     * Asks the server to create a plan for the user. On success the returned plan JSON is
     * broadcast as CreatePlanEvent, which this fragment handles by inserting it into cList.
     */
    private void goCreatePlan(boolean isProgress) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                EventBus.getDefault().post(new CreatePlanEvent(obj.getString("rst")));
                            } else {
                                showToast(obj.getString("errmsg"));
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

        http.post(BaseContent.GO_CREATE_PLAN, Z_RequestParams
                .getUserIdParams(), isProgress);
    }


    /**
     * Inserts the new plan just before the last entry, the placeholder, then drops the last entry
     * if the list now exceeds planSize. With planSize 3: [A, placeholder] becomes [A, N,
     * placeholder], while [A, B, placeholder] becomes [A, B, N, placeholder], four entries, so the
     * placeholder is removed. The new plan is not selected.
     */
    private void goCreatePlan(String str) {
        PlanBean planBean = FastJsonUtils.parseObject(str, PlanBean.class);
        if (planBean != null) {
            cList.add(cList.size() - 1, planBean);
        }
        if (cList.size() > planSize) {
            cList.remove(cList.size() - 1);
        }
        cAdapter.notifyDataSetChanged();
    }


    /**
     * Sends the shown sid and the selected planid. errno "-2" shows a local prompt to pick a plan
     * first; every other result shows the server's message.
     */
    private void goAddShareToPlan(boolean isProgress) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                showToast(obj.getString("errmsg"));
                            } else if ("-2".equals(obj.getString("errno"))) {
                                showToast("请先选择您要添加到的方案！");
                            } else {
                                showToast(obj.getString("errmsg"));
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

        http.post(BaseContent.ADD_SHARES_TO_PLAN, Z_RequestParams
                .getAddSharesToPlanParams(sid, planid), isProgress);
    }

    /**
     * Sends the opposite of the current flag: a collected stock ("1") sends "0", anything else
     * sends "1". On success the same flip is applied to bean and the label, e.g. "0" becomes "1"
     * and the button then offers to cancel.
     */
    private void goCollect(boolean isProgress) {
        final AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        LogUtils.e("=============", jsonStr);
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("0".equals(obj.getString("errno"))) {
                                showToast(obj.getString("errmsg"));
                                bean.setIs_collect(
                                        "1".equals(bean.getIs_collect()) ? "0" : "1");
                                if ("1".equals(bean.getIs_collect())) {
                                    tv_collect.setText("取消收藏");
                                } else {
                                    tv_collect.setText("添加到收藏");
                                }
                            } else {
                                showToast(obj.getString("errmsg"));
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

        http.post(BaseContent.GO_COLLECT, Z_RequestParams
                .getCollectParams("1".equals(bean.getIs_collect()) ? "0" : "1", sid), isProgress);
    }

    /**
     * Collect changes made on other screens apply only when their sid is the stock shown here.
     */
    @Subscribe
    public void onEventMainThread(CollectEvent event) {
        if (event.getSid().equals(sid)) {
            bean.setIs_collect(event.getIs_collect());
            if ("1".equals(event.getIs_collect())) {
                tv_collect.setText("取消收藏");
            } else {
                tv_collect.setText("添加到收藏");
            }
        }
    }

    /**
     * The created plan's JSON is passed on to the list-inserting goCreatePlan.
     */
    @Subscribe
    public void onEventMainThread(CreatePlanEvent event) {
        goCreatePlan(event.getBean());
    }

    /**
     * Reloads plans without opening the popup, so the placeholder and the selection are rebuilt.
     */
    @Subscribe
    public void onEventMainThread(DeletePlanEvent event) {
        getPlanData(false);
    }

    /**
     * After login the add popup is built, which also loads the user's plans.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        addWindow = new AddPopupWindow(getActivity());
    }

    /**
     * Page timing for the analytics SDK: onPageStart here is paired with onPageEnd in onPause
     * under the same name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SharesFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SharesFragment");
    }

    /**
     * Pairs with the register call in OnActCreate, so no events reach the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
