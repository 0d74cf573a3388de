/*
 * Shows the details of one share, identified by the "sid" intent extra, and lets the user toggle
 * its collected state or add it to a plan through a popup grid. onCreate sets up the header and
 * fonts, requests the details into bean, and builds AddPopupWindow, whose constructor wires the
 * shared grid fields and quietly loads the plan list into cList. Clicks on the collect button, the
 * add button and the popup buttons all go through onClick, and taps on grid cells go through
 * onClickPlan, which either selects a plan into planid or creates a new one. The fields bean,
 * cList, planid and planSize are shared between these callbacks. onDestroy reports the final
 * collected state through EventBus.
 */
package com.zalbero.hailuo.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.ChoosePlanAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.PlanBean;
import com.zalbero.hailuo.bean.SharesBean;
import com.zalbero.hailuo.event.CollectEvent;
import com.zalbero.hailuo.event.CreatePlanEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.PopupUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the popup's cancel and commit buttons,
 * and as the adapter's listener for taps on plan cells.
 */
public class SharesDetailsActivity extends BaseActivity implements View.OnClickListener, ChoosePlanAdapter.OnClickPlanListener {


    /**
     * Root layout that VaryViewHelper swaps between loading, data and error views, and the anchor
     * used to centre the popup.
     */
    @BindView(R.id.activity_shares_details_linearLayout_parent)
    LinearLayout ll_parent;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.activity_shares_details_tv_title)
    TextView tv_title;
    @BindView(R.id.activity_shares_details_tv_grade)
    TextView tv_grade;
    /**
     * Shows the signed price difference, coloured by its sign in getSharesDetails.
     */
    @BindView(R.id.activity_shares_details_tv_red)
    TextView tv_diffmoney;
    /**
     * Shows the signed percentage difference, coloured by its sign in getSharesDetails.
     */
    @BindView(R.id.activity_shares_details_tv_green)
    TextView tv_diffrate;
    @BindView(R.id.activity_shares_details_pb)
    ProgressBar pb_grade;
    @BindView(R.id.activity_shares_details_tv_add)
    TextView tv_add;
    @BindView(R.id.activity_shares_details_tv_collect)
    TextView tv_collect;
    @BindView(R.id.activity_shares_tv_ltb)
    TextView tv_ltb;
    @BindView(R.id.activity_shares_tv_syl)
    TextView tv_syl;
    @BindView(R.id.activity_shares_tv_nwp)
    TextView tv_nwp;
    @BindView(R.id.activity_shares_tv_hsl)
    TextView tv_hsl;
    @BindView(R.id.activity_shares_tv_hu)
    TextView tv_hu;
    @BindView(R.id.activity_shares_tv_shen)
    TextView tv_shen;
    @BindView(R.id.activity_shares_tv_chuang)
    TextView tv_chuang;

    /**
     * Shown when the details response has state "1"; ll_exception is shown in its place otherwise.
     */
    @BindView(R.id.fragment_share_ll_normal)
    LinearLayout ll_normal;
    @BindView(R.id.fragment_share_ll_exception)
    LinearLayout ll_exception;
    @BindView(R.id.fragment_shares_tv_exception)
    TextView tv_exception;


    private VaryViewHelper helper;


    /**
     * Built once in onCreate; its constructor also assigns mGridView, cAdapter, tv_close and
     * tv_commit, so those stay null until then.
     */
    private AddPopupWindow addWindow;

    private GridView mGridView;
    private ChoosePlanAdapter cAdapter;
    /**
     * The same list instance is handed to ChoosePlanAdapter, so it is only ever changed in place.
     * Its last item may be a placeholder whose planid is "-1", which stands for the create-plan
     * slot.
     */
    private List<PlanBean> cList = new ArrayList<>();
    private TextView tv_close, //关闭
            tv_commit; //提交


    /**
     * Null until the first successful details response; goCollect reads it to choose the requested
     * state, and onDestroy checks it before posting.
     */
    private SharesBean bean;
    /**
     * planid is the plan chosen for the add-to-plan request; sid comes from the intent and is used
     * by every request about this share.
     */
    private String planid, sid;
    /**
     * Taken from the "number" field of the plan list response and used as the upper bound on
     * cList's length.
     */
    private int planSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shares_details);
        ButterKnife.bind(this);


        MobclickAgent.onEvent(this, " shareDetails");
        // Needs ll_parent bound, so it must come after ButterKnife.bind.
        helper = new VaryViewHelper(ll_parent);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        // On KitKat and later the header is drawn under the status bar. It grows by the status bar
        // height and the title bar is pushed down by the same amount. For example, with a 24 px
        // status bar and 45 dp equal to 135 px, the header is 159 px tall and the title bar sits
        // 24 px from the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);

            // These casts require rl_title's parent to be a LinearLayout and titleBar's parent to
            // be a FrameLayout; any other parent type throws ClassCastException.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);
            //设置titlebar
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        setTypeFace();

        sid = getIntent().getStringExtra("sid");
        // Passes false for isProgress; the wait is covered by helper's loading view instead.
        getSharesDetails(sid, false);


        tv_add.setOnClickListener(this);
        tv_collect.setOnClickListener(this);


        // Built last; its constructor starts a background plan-list fetch so the grid is usually
        // filled before the add button is tapped.
        addWindow = new AddPopupWindow(this);
    }


    /**
     * 设置字体
     */
    public void setTypeFace() {
        // The grade and exception texts use the bold face; every other numeric or title text uses
        // the regular one.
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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shares_details_tv_add:
                // If plans are already loaded, the popup opens at once. Otherwise the list is
                // fetched with isProgress true, and that request's success path opens the popup.
                // An empty list therefore triggers a new fetch on every tap.
                if (cList.size() > 0) {
                    addWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
                    PopupUtils.popBackground(this, addWindow);
                } else {
                    getPlanData(true);
                }

                break;
            case R.id.activity_shares_details_tv_collect:
                goCollect(true);
                break;
            // These two ids belong to views in the popup layout; their listeners are set in
            // AddPopupWindow's constructor.
            case R.id.popup_addtoplan_tv_cancel:
                addWindow.dismiss();
                break;
            // Commits with whatever planid currently holds: either the last plan tapped or the
            // first plan that getPlanData selected by default.
            case R.id.popup_addtoplan_tv_commit:
                addWindow.dismiss();
                goAddShareToPlan(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickPlan(int position) {
        if ("-1".equals(cList.get(position).getPlanid())) {
            goCreatePlan(position, false);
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
     * 股票详情
     */
    private void getSharesDetails(final String params_sid, final boolean isProgress) {
        // The loading view is shown before the request; success switches to the data view and any
        // failure switches to the error view.
        helper.showLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    // An errno of "0" means success; any other value toasts errmsg and goes
                    // through sendFail, so the error view with retry appears.
                    if ("0".equals(obj.getString("errno"))) {
                        helper.showDataView();
                        bean = FastJsonUtils.parseObject(obj.getString("rst"), SharesBean.class);


                        tv_title.setText(bean.getShares_name() + "(" + bean.getShares_code() + ")");

                        // The price block is filled only when state is "1". The three market texts
                        // and the collect label further down are set whatever the state.
                        if (TextUtils.equals("1", bean.getState())) {
                            tv_grade.setText(bean.getNowPrice());
                            // An empty difference shows "0", a positive one gets a "+" prefix and
                            // a negative one keeps its own sign; for example "1.25" becomes
                            // "+1.25" and "-0.5" stays as it is. The colour is red above zero,
                            // white at zero and green below, with empty counted as zero.
                            tv_diffmoney.setText("".equals(bean.getDiff_money()) ? "0" : (Float.parseFloat(bean.getDiff_money()) > 0 ? "+" + bean.getDiff_money() : bean.getDiff_money()));
                            if (Float.parseFloat("".equals(bean.getDiff_money()) ? "0" : bean.getDiff_money()) > 0) {
                                tv_diffmoney.setTextColor(UIUtils.getColor(R.color.text_red)); //作用字体颜色

                            } else if (Float.parseFloat("".equals(bean.getDiff_money()) ? "0" : bean.getDiff_money()) == 0) {
                                tv_diffmoney.setTextColor(UIUtils.getColor(R.color.white)); //作用字体颜色
                            } else {
                                tv_diffmoney.setTextColor(UIUtils.getColor(R.color.text_green)); //作用字体颜色
                            }

                            // Same rule as the money difference but with a "%" suffix: "2.1"
                            // becomes "+2.1%", "-0.8" becomes "-0.8%" and "" becomes "0%".
                            tv_diffrate.setText("".equals(bean.getDiff_rate()) ? "0%" : (Float.parseFloat(bean.getDiff_rate()) > 0 ? "+" + bean.getDiff_rate() + "%" : bean.getDiff_rate() + "%"));
                            if (Float.parseFloat("".equals(bean.getDiff_rate()) ? "0" : bean.getDiff_rate()) > 0) {
                                tv_diffrate.setTextColor(UIUtils.getColor(R.color.text_red));
                            } else if (Float.parseFloat("".equals(bean.getDiff_rate()) ? "0" : bean.getDiff_rate()) == 0) {
                                tv_diffrate.setTextColor(UIUtils.getColor(R.color.white)); //作用字体颜色
                            } else {
                                tv_diffrate.setTextColor(UIUtils.getColor(R.color.text_green));
                            }


                            // The score is multiplied by 20 and truncated to an int, so "3.5"
                            // gives 70 and "5" gives 100.
                            pb_grade.setProgress((int) (Float.parseFloat(bean.getSystem_score()) * 20));

                            // Circulation arrives as a fraction and is shown as a percentage.
                            // BigDecimal keeps the multiplication exact, for example "0.3512"
                            // times 100.0 gives 35.12 and shows "35.12%".
                            BigDecimal circulation = new BigDecimal(bean.getCirculation());
                            BigDecimal hundred = new BigDecimal(Float.toString(100));
                            tv_ltb.setText(circulation.multiply(hundred).floatValue() + "%");
                            tv_syl.setText(bean.getPe());
                            tv_nwp.setText(bean.getAround());
                            // Values of 1 or more are green and values below 1 are red; an empty
                            // value counts as 0 and is red.
                            if (Float.parseFloat("".equals(bean.getAround()) ? "0" : bean.getAround()) > 1) {
                                tv_nwp.setTextColor(UIUtils.getColor(R.color.text_green));
                            } else if (Float.parseFloat("".equals(bean.getAround()) ? "0" : bean.getAround()) == 1) {
                                tv_nwp.setTextColor(UIUtils.getColor(R.color.text_green));
                            } else {
                                tv_nwp.setTextColor(UIUtils.getColor(R.color.text_red));
                            }

                            tv_hsl.setText(bean.getTurnover());

                            // The last character of turnover is dropped before parsing, for
                            // example "5.2%" becomes 5.2. Below 3 it is white, from 3 to 7
                            // inclusive red, and above 7 orange. An empty value leaves the colour
                            // unchanged.
                            if (!TextUtils.isEmpty(bean.getTurnover())) {
                                if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) < 3) {
                                    tv_hsl.setTextColor(UIUtils.getColor(R.color.white));
                                } else if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) >= 3 &&
                                        Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) <= 7) {
                                    tv_hsl.setTextColor(UIUtils.getColor(R.color.text_red));
                                } else if (Float.parseFloat(bean.getTurnover().substring(0, bean.getTurnover().length() - 1)) > 7) {
                                    tv_hsl.setTextColor(UIUtils.getColor(R.color.text_orange));
                                }
                            }
                            ll_normal.setVisibility(View.VISIBLE);
                            ll_exception.setVisibility(View.GONE);
                        } else {
                            ll_normal.setVisibility(View.GONE);
                            ll_exception.setVisibility(View.VISIBLE);
                        }

                        // An empty prev value shows blank text and keeps the current colour.
                        // Otherwise it is coloured red, white or green by sign, like the
                        // differences above; srev and crev below follow the same rule.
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

                        // "1" means already collected, so the button offers to cancel; any other
                        // value offers to add.
                        if ("1".equals(bean.getIs_collect())) {
                            tv_collect.setText("取消收藏");
                        } else {
                            tv_collect.setText("添加到收藏");
                        }

                    } else {
                        showToast(obj.getString("errmsg"));
                        sendFail(ExceptionType.RequestFailException);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            // Also reached from updata on a server error or a JSON parse failure. The retry
            // listener repeats the request with the same sid and isProgress.
            @Override
            public void sendFail(ExceptionType exceptionType) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSharesDetails(params_sid, isProgress);
                    }
                });
            }

            @Override
            public void finish() {

            }
        });

        http.post(BaseContent.GET_SHARES_DETAILS, Z_RequestParams.getSharesDetailsParams(params_sid), isProgress);
    }

    /**
     * 方案列表
     */
    private void getPlanData(final boolean isProgress) {
        // Fetches the user's plans and rebuilds cList. When isProgress is true the popup is opened
        // once the list is ready; when it is false the list is only filled.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    if ("0".equals(obj.getString("errno"))) {
                        JSONObject object = new JSONObject(obj.getString("rst"));
                        List<PlanBean> plans = FastJsonUtils.getObjectsList(object.getString("items"), PlanBean.class);


                        // A null list is turned into an empty one so the placeholder logic below
                        // can still append to it.
                        if (plans == null) {
                            plans = new ArrayList<>();
                        }

                        // If there are fewer plans than "number", one "-1" placeholder is
                        // appended. For example, 2 plans with number 5 give 3 entries, the last
                        // being the placeholder.
                        planSize = object.getInt("number");
                        if (plans.size() < planSize) {
                            PlanBean planBean = new PlanBean();
                            planBean.setPlanid("-1");
                            plans.add(planBean);
                        }

                        // The first plan is preselected and becomes planid, unless the first entry
                        // is the placeholder; in that case planid keeps its previous value.
                        if (!"-1".equals(plans.get(0).getPlanid())) { //第一个不能为创建方案
                            planid = plans.get(0).getPlanid();
                            plans.get(0).setSelected(true); //默认选择第一个
                        }

                        // Clearing and refilling in place keeps the adapter pointed at the same
                        // list.
                        cList.clear();
                        cList.addAll(plans);
                        cAdapter.notifyDataSetChanged();

                        // Only the fetch started by the add button opens the popup; the quiet
                        // fetch from the popup's constructor does not.
                        if (isProgress) {
                            addWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
                            PopupUtils.popBackground(SharesDetailsActivity.this, addWindow);
                        }

                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored and cList is left as it was, so an empty list is fetched again
            // on the next add tap.
            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        http.post(BaseContent.GET_PLAN_LIST, Z_RequestParams.getUserIdParams(), isProgress);
    }

    /**
     * 收藏
     */
    private void goCollect(final boolean isProgress) {
        // Asks the server for the opposite of the current collected state. On success it flips
        // bean's flag and the button label to match; errmsg is toasted either way.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    if ("0".equals(obj.getString("errno"))) {
                        showToast(obj.getString("errmsg"));
                        // "1" becomes "0", and any other value becomes "1".
                        bean.setIs_collect("1".equals(bean.getIs_collect()) ? "0" : "1");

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
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        // For example, when is_collect is "1" the request carries "0", asking to remove the
        // collection.
        http.post(BaseContent.GO_COLLECT, Z_RequestParams.getCollectParams("1".equals(bean.getIs_collect()) ? "0" : "1", sid), isProgress);
    }


    /**
     * 加自选方案
     */
    private void goAddShareToPlan(final boolean isProgress) {
        // Adds this share to the plan held in planid. The response is only toasted, and no local
        // state changes.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    if ("0".equals(obj.getString("errno"))) {
                        showToast(obj.getString("errmsg"));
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

        // planid is the value set by onClickPlan or by the default first-plan selection in
        // getPlanData.
        http.post(BaseContent.ADD_SHARES_TO_PLAN, Z_RequestParams.getAddSharesToPlanParams(sid, planid), isProgress);
    }

    /**
     * 创建方案
     */
    private void goCreatePlan(final int position, final boolean isProgress) {
        // The request carries only the user id; the server returns the new plan as rst. The plan
        // is inserted at the placeholder's position, which pushes the placeholder one step right.
        // If the list then exceeds planSize, the last entry is removed. For example, with planSize
        // 3, [A, B, -1] becomes [A, B, C, -1] and then [A, B, C]; with planSize 5 it stays [A, B,
        // C, -1].
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    if ("0".equals(obj.getString("errno"))) {
                        PlanBean planBean = FastJsonUtils.parseObject(obj.getString("rst"), PlanBean.class);
                        if (planBean != null) {
                            cList.add(position, planBean);
                        }
                        if (cList.size() > planSize) {
                            cList.remove(cList.size() - 1);
                        }
                        cAdapter.notifyDataSetChanged();
                        // Passes the raw rst JSON to other EventBus subscribers. The new plan is
                        // not selected here.
                        EventBus.getDefault().post(new CreatePlanEvent(obj.getString("rst")));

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

        http.post(BaseContent.GO_CREATE_PLAN, Z_RequestParams.getUserIdParams(), isProgress);
    }


    /**
     * 加入方案PopupWindow
     */
    public class AddPopupWindow extends PopupWindow {

        private View mMenuView;

        /**
         * Fills the outer activity's grid and button fields. cAdapter is assigned before
         * getPlanData is called, because that request's callback calls
         * cAdapter.notifyDataSetChanged.
         */
        public AddPopupWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.popup_addtoplan, null);


            mGridView = mMenuView.findViewById(R.id.popup_addtoplan_gv);
            cAdapter = new ChoosePlanAdapter(cList, SharesDetailsActivity.this);
            mGridView.setAdapter(cAdapter);
            cAdapter.notifyDataSetChanged();

            tv_close = mMenuView.findViewById(R.id.popup_addtoplan_tv_cancel);
            tv_commit = mMenuView.findViewById(R.id.popup_addtoplan_tv_commit);


            tv_close.setOnClickListener(SharesDetailsActivity.this);
            tv_commit.setOnClickListener(SharesDetailsActivity.this);


            // Uses isProgress false, so the popup is not opened from inside its own constructor.
            getPlanData(false);

            this.setContentView(mMenuView);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focus, together with the non-null background set below, lets the back key dismiss
            // the popup.
            this.setFocusable(true);

            // The background is transparent, so the window shows only the inflated layout.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);
            // Pans the popup rather than resizing it when the soft keyboard appears.
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts the final collected state so subscribers can update their own views. Nothing is
        // posted if the details never loaded.
        if (null != bean) {
            EventBus.getDefault().post(new CollectEvent(sid, bean.getIs_collect()));
        }
    }
}
