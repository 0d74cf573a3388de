/*
 * Lets the user edit the stock list of one saved plan and then run a paid server-side optimization
 * on it. getData loads the plan's items into list, which backs the RecyclerView. It also records
 * the raw JSON in oldData and the sorted, comma-joined ids in old. Edits from the search popup,
 * the favorites screen or a long-press delete change list and are compared against old to toggle
 * the restore button and the commit label. Committing first asks the server whether the balance
 * covers the cost; goOptimization then shows a timed progress popup, fills in the result and
 * reloads the plan.
 */
package com.zalbero.hailuo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.PopupSearchSharesAdapter;
import com.zalbero.hailuo.adapter.SharesAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.HomeBean;
import com.zalbero.hailuo.bean.PlanItemsBean;
import com.zalbero.hailuo.bean.SharesBean;
import com.zalbero.hailuo.event.OptimizationEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.PopupUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 修改方案
 */
public class EditPlanActivity extends BaseActivity implements View.OnClickListener, SharesAdapter.OnClickSharesListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.activity_edit_plan_recyclerView)
    RecyclerView rv_shares;
    @BindView(R.id.activity_edit_plan_tv_commit)
    TextView tv_commit;
    /**
     * Renders list and reports taps back through the onClickShares, onLongClickShares and
     * onClickAdd callbacks of this activity.
     */
    private SharesAdapter adapter;

    @BindView(R.id.activity_edit_plan_ll_root)
    LinearLayout ll_root;
    @BindView(R.id.activity_edit_plan_ll_parent)
    LinearLayout ll_parent;

    /**
     * Plan id from the launching intent, sent with the detail, balance-check and optimization
     * requests and passed on to the favorites screen.
     */
    private String planid;
    /**
     * Rows shown by adapter: real stocks, followed by one placeholder row (sid "-1", add true)
     * whenever fewer than 12 rows would otherwise exist or the list is empty. The shown paths keep
     * it at no more than 12 rows.
     */
    private List<PlanItemsBean> list = new ArrayList<>();
    /**
     * Scratch copy of list, sorted so the current ids can be joined in the same order as old.
     */
    private List<PlanItemsBean> sortlist = new ArrayList<>();
    /**
     * JSON of the plan items that the restore button rebuilds list from; replaced on every
     * successful load and after a successful optimization.
     */
    private String oldData = "";
    /**
     * Text from the intent, read with Integer.parseInt wherever it is used, so it must be numeric.
     * Above zero, the commit button offers to optimize and save even before any edit.
     */
    private String num;
    private String title;
    /**
     * Sorted, comma-joined sids of the last loaded plan, excluding placeholder rows; the baseline
     * every edit is compared with.
     */
    private String old = "";

    /**
     * Swaps ll_parent between loading, error and data views for getData.
     */
    private VaryViewHelper helper;
    /**
     * Two-choice popup opened from the add row: search for a stock, or pick one from the favorites
     * screen.
     */
    private PopupWindow cameraPopupWindow;
    private OptimizationPopupWindow optimizationWindow;
    private SearchPopupWindow searchWindow;
    private EditText et_content;
    private ImageView iv_close;
    private TextView tv_cancel;
    private RecyclerView mRecycleView;
    private PopupSearchSharesAdapter sAdapter;
    /**
     * One-based page of the stock search; reset to 1 on every text change and stepped back when a
     * page request fails.
     */
    private int searchPage = 1;
    private InputMethodManager imm;

    /**
     * Views inside OptimizationPopupWindow; they stay null until its constructor assigns them in
     * onCreate.
     */
    private TextView tv_title, tv_loading, tv_thinking, tv_loadingCommit, tv_faliedCommit, tv_oCommit,
            tv_grade, tv_gradeRise, tv_gradeStatu, tv_shape, tv_year, tv_risk, tv_mobility;
    private LinearLayout ll_loading, ll_failed, ll_success;
    private ImageView iv_grade;
    int size;
    /**
     * Posts one tick per second to myHandler while an optimization runs; cancelled in
     * goOptimization's finish callback and in onDestroy.
     */
    private Timer timer;

    /**
     * True from goOptimization until its request finishes or fails; while set, edits are refused
     * and the commit button only reopens the result popup.
     */
    private boolean isOptimization = false;
    /**
     * Seconds elapsed in the current optimization; reset to 0 in goOptimization and incremented on
     * the timer thread.
     */
    private int index = 0;
    /**
     * Created while the activity is being built, so it is bound to the main looper. Timer ticks
     * are therefore turned into text changes on the UI thread, which a TimerTask thread could not
     * do itself.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("===========", msg.what + "s");
            // msg.what holds the elapsed seconds, shown as minutes'seconds with single digits
            // zero-padded. For example 75 gives 75/60 = 1 and 75%60 = 15, so "01'15"; 600 gives
            // "10'00".
            String value = (((msg.what / 60) > 9) ? (msg.what / 60) : ("0" + msg.what / 60)) + "\'" + (((msg.what % 60) > 9) ? (msg.what % 60)
                    : ("0" + msg.what % 60));
            tv_loading.setText(value);
        }
    };

    /**
     * title is read from the intent before OptimizationPopupWindow is constructed, because that
     * constructor writes title into the popup heading; the popups also assign the view fields that
     * onClick and the optimization views use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_plan);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this, " editPlan");
        titleBar.leftBack(this);
        titleBar.setRightText("还原");
        // The restore action discards all edits by rebuilding list from oldData, the last state
        // the server returned or the optimizer produced.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                List<PlanItemsBean> items = FastJsonUtils.getObjectsList(oldData, PlanItemsBean.class);
                if (items != null && items.size() > 0) {
                    list.addAll(items);
                }
                // Re-adds the add placeholder unless the list is full or already ends with one.
                // For example, 5 stocks become 6 rows with the placeholder, 12 stocks get none,
                // and an empty list gets the placeholder alone.
                if ((list.size() < 12 && list.size() > 0 && !list.get(list.size() - 1).isAdd()) || list.size() == 0) {
                    PlanItemsBean bean = new PlanItemsBean();
                    bean.setSid("-1");
                    bean.setAdd(true);
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                // After restoring, list matches the saved state again, so restore hides itself.
                titleBar.setRightTextViewVisibility(View.GONE);
                // With no edits pending, the label depends only on num: above zero it offers
                // optimize-and-save, otherwise the return-to-list action.
                if (Integer.parseInt(num) > 0) {
                    tv_commit.setText("优化并保存");
                    tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
                } else {
                    tv_commit.setText("返回方案列表");
                    tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create2));
                }
            }
        });
        titleBar.setRightTextViewVisibility(View.GONE);

        // From KitKat on, the title area is made taller by the status bar height and the title bar
        // is pushed down by the same margin, so it sits below the status bar.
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

        helper = new VaryViewHelper(ll_parent);

        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);

        // All three extras are expected; num feeds Integer.parseInt just below.
        planid = getIntent().getStringExtra("planid");
        title = getIntent().getStringExtra("title");
        num = getIntent().getStringExtra("num");
        titleBar.setTitle(title);
        // The adapter holds the same list instance, so every later mutation of list only needs a
        // notifyDataSetChanged to show.
        adapter = new SharesAdapter(this, list, this);
        rv_shares.setAdapter(adapter);

        rv_shares.setLayoutManager(new LinearLayoutManager(this));
        // Adds 50dp of space below the last row only, so the final row can be scrolled up past the
        // bottom edge of the list.
        rv_shares.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) == (list.size() - 1)) {
                    outRect.bottom = UIUtils.dp2px(50);
                }
            }
        });
        if (Integer.parseInt(num) > 0) {
            tv_commit.setText("优化并保存");
            tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
        } else {
            tv_commit.setText("返回方案列表");
            tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create2));
        }

        optimizationWindow = new OptimizationPopupWindow(this);
        searchWindow = new SearchPopupWindow(this);
        // ok opens the search popup; no opens the favorites screen with request code 1002, whose
        // answer is handled in onActivityResult.
        cameraPopupWindow = PopupUtils.getCameraPopupWindow(this, "去搜索", "从我的收藏添加", new PopupUtils.PopupLisenter() {
            @Override
            public void ok() {
                searchWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
            }

            @Override
            public void no() {
                Intent intent = new Intent(EditPlanActivity.this, MyCollectActivity.class);
                intent.putExtra("planid", planid);
                intent.putExtra("type", "editPlan");
                startActivityForResult(intent, 1002);
            }
        });

        // PublicFinal.FIRST shows the full loading view, with isDialog false for the request.
        getData(PublicFinal.FIRST, false);
    }

    /**
     * Shared click handler: ButterKnife binds the commit button, and both popups register their
     * buttons here through setOnClickListener(this).
     */
    @OnClick(R.id.activity_edit_plan_tv_commit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_plan_tv_commit://保存/返回列表
                // The button's current text chooses the action, so the labels set elsewhere must
                // match these literals exactly.
                if (TextUtils.equals("返回方案列表", tv_commit.getText().toString())) {
                    finish();
                } else {
                    // list.size() counts the placeholder row too, so three stocks plus the
                    // placeholder (4 rows) pass this check.
                    if (list.size() > 3) {
                        if (isOptimization) {
                            optimizationWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                        } else {
                            // Joins every non-placeholder sid with commas in list order, e.g.
                            // "12,7,30", for the balance check and then the optimization request.
                            String sids = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (!list.get(i).isAdd()) {
                                    if (i == 0) {
                                        sids = list.get(i).getSid();
                                    } else {
                                        sids = sids + "," + list.get(i).getSid();
                                    }
                                }
                            }
                            goCheckIsMoneyEnough(true, sids);
                        }
                    } else {
                        showToast("请至少选择三只股票！");
                    }
                }
                break;
            case R.id.popup_optimization_tv_commit://完成
                optimizationWindow.dismiss();
                break;
            // While the computation runs, this button only shows a toast and the popup stays open.
            case R.id.popup_optimization_tv_loading_commit:
                showToast("正在执行运算...");
                break;
            case R.id.popup_optimization_tv_failed_commit://失败页提交
                optimizationWindow.dismiss();
                break;
            case R.id.popup_search_tv_cancel:
                searchWindow.dismiss();
                break;
            // Clearing the text fires afterTextChanged, which also resets the search to page 1 and
            // re-queries with an empty keyword.
            case R.id.popup_search_iv_close:
                et_content.setText("");
                break;
        }
    }

    /**
     * Opens the detail screen of the tapped row, passing its name and sid.
     */
    @Override
    public void onClickShares(final int position) {
        Intent intent = new Intent(EditPlanActivity.this, SharesDetailsActivity.class);
        intent.putExtra("title", list.get(position).getShares_name());
        intent.putExtra("sid", list.get(position).getSid());
        startActivity(intent);
    }

    /**
     * Long-press deletes a row after confirmation, then recomputes whether the plan still matches
     * old.
     */
    @Override
    public void onLongClickShares(final int position) {
        if (isOptimization) {
            showToast("优化过程中不可编辑方案！");
        } else {
            DialogUtil.showCustomDialog(this, "是否确定删除这只个股", "确定", "取消", new DialogUtil.MyCustomDialogListener2() {
                @Override
                public void ok() {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    sortlist.clear();
                    sortlist.addAll(list);
                    Collections.sort(sortlist);
                    // Joins the sorted sids the same way getData builds old, so the same set of
                    // stocks compares equal whatever its order in list.
                    String current = "";
                    for (int i = 0; i < sortlist.size(); i++) {
                        if (!sortlist.get(i).isAdd()) {
                            if (TextUtils.isEmpty(current)) {
                                current = sortlist.get(i).getSid();
                            } else {
                                current = current + "," + sortlist.get(i).getSid();
                            }

                        }
                    }
                    LogUtils.e("=========当前id", current + " aaaaaa " + old);
                    // Restore is offered only while the ids differ from the loaded plan.
                    titleBar.setRightTextViewVisibility(TextUtils.equals(current,
                            old) ? View.GONE : View.VISIBLE);
                    // When num is at most zero, the label follows the edit state: identical ids
                    // give back-to-list, differing ids give optimize-and-save. When num is above
                    // zero, optimize-and-save is shown either way.
                    if (Integer.parseInt(num) <= 0) {
                        if (TextUtils.equals(current, old)) {
                            tv_commit.setText("返回方案列表");
                            tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create2));
                        } else {
                            tv_commit.setText("优化并保存");
                            tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
                        }

                    } else {
                        tv_commit.setText("优化并保存");
                        tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
                    }
                    // Deleting from a full list of 12 stocks leaves 11 with no placeholder, so one
                    // is appended here to bring back the add row.
                    if ((list.size() < 12 && list.size() > 0 && !list.get(list.size() - 1).isAdd()) || list.size() == 0) {
                        PlanItemsBean bean = new PlanItemsBean();
                        bean.setSid("-1");
                        bean.setAdd(true);
                        list.add(bean);
                    }
                }

                @Override
                public void no() {

                }
            });
        }

    }

    /**
     * Adding is refused during an optimization; otherwise the choice between search and favorites
     * is shown.
     */
    @Override
    public void onClickAdd(int position) {
        if (isOptimization) {
            showToast("优化过程中不可编辑方案！");
        } else {
            cameraPopupWindow.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 优化失败
     */
    private void showOptimizationFailedView() {
        if (optimizationWindow != null) {
            isOptimization = false;
            ll_failed.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
        }
    }

    /**
     * 优化进行中
     */
    private void showOptimizationLoadingView() {
        // Each timer run first increments index and then posts it, so the first tick, at delay 0,
        // already shows "00'01".
        if (optimizationWindow != null) {
            ll_loading.setVisibility(View.VISIBLE);
            ll_failed.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            TimerTask tast = new TimerTask() {

                @Override
                public void run() {
                    index++;
                    myHandler.sendEmptyMessage(index);
                }
            };
            timer = new Timer();
            timer.schedule(tast, 0, 1000);
        }
    }

    /**
     * 优化成功
     */
    private void showOptimizationDataView(String jsonStr) {
        // Switches the popup to its result panel and fills it from the optimization response.
        if (optimizationWindow != null) {
            ll_success.setVisibility(View.VISIBLE);
            ll_failed.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);

            // Posts the parsed result with planid on the EventBus so subscribers elsewhere can
            // pick up the new figures.
            HomeBean bean = FastJsonUtils.parseObject(jsonStr, HomeBean.class);
            EventBus.getDefault().post(new OptimizationEvent(planid, bean));
            try {
                JSONObject object = new JSONObject(jsonStr);
                // Each section (hl, sp, ty, wm, fr) arrives as a string holding JSON, so it is
                // read with getString and parsed again.
                JSONObject hlObj = new JSONObject(object.getString("hl"));
                tv_grade.setText(hlObj.getString("hlscore"));
                tv_gradeRise.setText(hlObj.getString("hlrise"));
                // status "1" shows the rising text and up icon; any other value shows the falling
                // pair.
                tv_gradeStatu.setText(("1".equals(hlObj.getString("status")) ? "分数上升" : "分数下降"));
                iv_grade.setImageResource(("1".equals(hlObj.getString("status")) ? R.drawable.up_icon2 : R.drawable.down_icon2));

                JSONObject spObj = new JSONObject(object.getString("sp"));
                tv_shape.setText(spObj.getString("Srate"));

                JSONObject tyObj = new JSONObject(object.getString("ty"));
                // The rate is multiplied by 100 in BigDecimal before converting to float, so
                // "0.1234" becomes 12.34 and is shown as "12.34%".
                BigDecimal annualized = new BigDecimal(tyObj.getString("annualized"));
                BigDecimal hundred = new BigDecimal(Float.toString(100));
                tv_year.setText(annualized.multiply(hundred).floatValue() + "%");

                JSONObject wmObj = new JSONObject(object.getString("wm"));
                BigDecimal wave = new BigDecimal(wmObj.getString("wave"));
                tv_risk.setText(wave.multiply(hundred).floatValue() + "%");

                JSONObject frObj = new JSONObject(object.getString("fr"));
                tv_mobility.setText(frObj.getString("flowability"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Fewer than 10 loaded results is taken as the last page, so no further page is requested.
        if (sAdapter.getData().size() < 10) {
            sAdapter.loadMoreEnd(false);
        } else {
            searchPage++;
            getSharesData(et_content.getText().toString().trim());
        }
    }

    /**
     * isFirst FIRST shows the full loading view, used on first load and retry. Other values, such as
     * SECOND after optimizing, refresh the list without it.
     */
    private void getData(final int isFirst, boolean isDialog) {
        // Only the full loading view depends on isFirst; a SECOND reload leaves the current view
        // in place until the response arrives.
        if (isFirst == PublicFinal.FIRST) {
            helper.showLoadingView();
        }
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============我的方案详情", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // The data view is shown before errno is checked, so an error reply leaves the
                    // list visible with a toast instead of the error view.
                    helper.showDataView();
                    if ("0".equals(obj.getString("errno"))) {
                        // Stores the raw rst text for restore, then builds old from a sorted copy
                        // so list keeps the server's order while the comparison does not.
                        oldData = obj.getString("rst");
                        List<PlanItemsBean> sortedItems = FastJsonUtils.getObjectsList(oldData, PlanItemsBean.class);
                        Collections.sort(sortedItems);
                        old = "";
                        for (int i = 0; i < sortedItems.size(); i++) {
                            if (!sortedItems.get(i).isAdd()) {
                                if (TextUtils.isEmpty(old)) {
                                    old = sortedItems.get(i).getSid();
                                } else {
                                    old = old + "," + sortedItems.get(i).getSid();
                                }

                            }
                        }

                        // Items are appended, not swapped in, which is why goOptimization clears
                        // list before its reload.
                        List<PlanItemsBean> items = FastJsonUtils.getObjectsList(obj.getString("rst"), PlanItemsBean.class);
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                        }
                        if ((list.size() < 12 && list.size() > 0 && !list.get(list.size() - 1).isAdd()) || list.size() == 0) {
                            PlanItemsBean bean = new PlanItemsBean();
                            bean.setSid("-1");
                            bean.setAdd(true);
                            list.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON is routed into sendFail, which shows the error view whose retry
                    // runs a FIRST load.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(PublicFinal.FIRST, false);
                    }
                });
            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.GET_PLAN_DETAILS, Z_RequestParams.getPlanItemsParams(planid), isDialog);
    }

    /**
     * Loads one page of search results for keyword at searchPage into sAdapter.
     */
    private void getSharesData(String keyword) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);

                    if ("0".equals(obj.getString("errno"))) {
                        List<SharesBean> shares = FastJsonUtils.getObjectsList(obj.getString("rst"), SharesBean.class);
                        if (shares != null && shares.size() > 0) {
                            // Page 1 replaces the adapter's data, while later pages append to it.
                            if (searchPage == 1) {
                                sAdapter.setNewData(shares);
                            } else {
                                sAdapter.addData(shares);
                            }
                            sAdapter.loadMoreComplete();
                        } else {
                            // An empty page ends paging, and the load-more footer stops asking.
                            sAdapter.loadMoreEnd(false);
                        }
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
                // Steps the page back so the next load-more request asks for the same page again.
                sAdapter.loadMoreFail();
                if (searchPage > 1) searchPage--;
            }

            @Override
            public void finish() {
            }
        });
        http.post(BaseContent.GET_SHARES_LIST, Z_RequestParams.getSharesListParams(keyword, String.valueOf(searchPage)), false);
    }

    /**
     * Fetches one stock and inserts it into the plan. It is reached only from search or favorites,
     * both opened from the add row, so it expects list to end with the placeholder.
     */
    private void getSharesDetails(final String params_sid, boolean isProgress) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        SharesBean sBean = FastJsonUtils.parseObject(obj.getString("rst"), SharesBean.class);
                        PlanItemsBean bean = new PlanItemsBean();
                        bean.setSid(params_sid);
                        bean.setShares_name(sBean.getShares_name());
                        bean.setShares_code(sBean.getShares_code());
                        // A newly added stock starts with matching "0" and takes the server's
                        // system_score as its star level.
                        bean.setMatching("0");
                        bean.setStarLevel(sBean.getSystem_score());
                        bean.setAdd(false);
                        // Inserting at size-1 places the stock just before the trailing
                        // placeholder.
                        list.add(list.size() - 1, bean);

                        // Caps the list at 12 rows. With 11 stocks plus the placeholder, the
                        // insert makes 13 rows and the placeholder is dropped, leaving 12 stocks
                        // and no add row.
                        if (list.size() > 12) {
                            list.remove(list.size() - 1);
                        }
                        sortlist.clear();
                        sortlist.addAll(list);
                        Collections.sort(sortlist);
                        String current = "";
                        for (int i = 0; i < sortlist.size(); i++) {
                            if (!sortlist.get(i).isAdd()) {
                                if (TextUtils.isEmpty(current)) {
                                    current = sortlist.get(i).getSid();
                                } else {
                                    current = current + "," + sortlist.get(i).getSid();
                                }

                            }
                        }
                        // Same edit check as after a delete: the ids are joined sorted and
                        // compared with old.
                        titleBar.setRightTextViewVisibility(TextUtils.equals(current,
                                old) ? View.GONE : View.VISIBLE);

                        if (Integer.parseInt(num) <= 0) {
                            if (TextUtils.equals(current, old)) {
                                tv_commit.setText("返回方案列表");
                                tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create2));
                            } else {
                                tv_commit.setText("优化并保存");
                                tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
                            }

                        } else {
                            tv_commit.setText("优化并保存");
                            tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create));
                        }

                        // Scrolls to the end so the new row is visible, then closes the search
                        // popup once the add succeeded.
                        rv_shares.scrollToPosition(list.size() - 1);
                        adapter.notifyDataSetChanged();
                        searchWindow.dismiss();
                    } else {
                        showToast(obj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
            }

            @Override
            public void finish() {
            }
        });
        http.post(BaseContent.GET_SHARES_DETAILS, Z_RequestParams.getSharesDetailsParams(params_sid), isProgress, "添加中...");
    }

    /**
     * Shows the popup in its loading state with a fresh counter, then asks the server to optimize
     * sids for this plan.
     */
    private void goOptimization(String sids) {
        isOptimization = true;
        index = 0;
        optimizationWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        showOptimizationLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============优化", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        // If the popup is no longer showing when the result arrives, it is
                        // reopened so the result is visible.
                        if (!optimizationWindow.isShowing()) {
                            optimizationWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
                        }

                        showOptimizationDataView(obj.getString("rst"));
                        // Rebuilds oldData from the optimized list with the four fields restore
                        // needs, so restoring now returns to this state.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).isAdd()) {
                                JSONObject object = new JSONObject();
                                object.put("shares_name", list.get(i).getShares_name());
                                object.put("matching", list.get(i).getMatching());
                                object.put("starLevel", list.get(i).getStarLevel());
                                object.put("sid", list.get(i).getSid());
                                array.put(object);
                            }
                        }
                        oldData = array.toString();
                        titleBar.setRightTextViewVisibility(View.GONE);
                        // Setting num to 0 moves later edits into the num <= 0 branch, where the
                        // label follows whether the ids differ from old.
                        if (Integer.parseInt(num) > 0) {
                            num = "0";
                        }
                        tv_commit.setText("返回方案列表");
                        tv_commit.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.btn_create2));
                        // The list is emptied before getData(SECOND), because getData appends to it.
                        list.clear();
                        getData(PublicFinal.SECOND, false);
                        MobclickAgent.onEvent(EditPlanActivity.this, "Optimize");
                    } else {
                        showToast(obj.getString("errmsg"));
                        showOptimizationFailedView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showOptimizationFailedView();
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
                showOptimizationFailedView();
            }

            @Override
            public void finish() {
                // Clears the flag and stops the counter when AsyncHttpUtil calls finish; timer is
                // dereferenced so onDestroy skips it.
                isOptimization = false;
                timer.cancel();
                timer = null;
            }
        });
        http.post(BaseContent.GO_OPTIMIZATION_PLAN, Z_RequestParams.getOptimizationPlanParams(planid, sids), false);
    }

    /**
     * Asks the server whether the user's coin balance covers an optimization of sids before
     * anything is run.
     */
    private void goCheckIsMoneyEnough(boolean isProgress, final String sids) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("=============", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        JSONObject object = new JSONObject(obj.getString("rst"));
                        // status "1" means the balance suffices, and the dialog shows the integral
                        // cost and leads to goOptimization. Any other value shows the cost and the
                        // point balance and leads to the recharge screen.
                        if ("1".equals(object.getString("status"))) {
                            DialogUtil.showCustomDialog(EditPlanActivity.this, "本次优化需要消耗" + object.getString("integral") + "海螺币，是否确定进行优化", "确定", "取消", new DialogUtil.MyCustomDialogListener2() {
                                @Override
                                public void ok() {
                                    goOptimization(sids);
                                }

                                @Override
                                public void no() {

                                }
                            });
                        } else {
                            DialogUtil.showCustomDialog(EditPlanActivity.this, "本次优化需要消耗" + object.getString("integral") + "海螺币，您的海螺币余额为" + object.getString("point") + "，请先去充值", "去充值", "取消", new DialogUtil.MyCustomDialogListener2() {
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
                    // Bad JSON reuses this callback's sendFail, so the user sees the network
                    // toast.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType error) {
                showToast("网络不给力，请稍后再试！");
            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.GO_CHECK, Z_RequestParams.getAddSharesToPlanParams(sids, planid), isProgress, "操作中...");
    }

    /**
     * Handles the favorites screen's answer: request 1002 with result code 1003 carries the chosen
     * sid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (resultCode == 1003) {
                    // Rejects a sid already in list; otherwise the stock is fetched and inserted
                    // with a progress message.
                    String sid = data.getStringExtra("sid");
                    boolean isExist = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (sid.equals(list.get(i).getSid())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        showToast("不能重复添加相同的股票！");
                    } else {
                        getSharesDetails(sid, true);
                    }
                }
                break;
        }
    }

    /**
     * Search popup whose constructor assigns et_content, iv_close, tv_cancel, mRecycleView and
     * sAdapter on the activity, so those fields are set only once it has been built in onCreate.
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
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every text change shows or hides the clear icon, resets to page 1, empties
                    // the results and searches for the trimmed text.
                    iv_close.setVisibility(TextUtils.isEmpty(et_content.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                    searchPage = 1;
                    sAdapter.getData().clear();
                    sAdapter.notifyDataSetChanged();
                    getSharesData(et_content.getText().toString().trim());
                }
            });
            iv_close.setOnClickListener(EditPlanActivity.this);
            tv_cancel.setOnClickListener(EditPlanActivity.this);
            mRecycleView = mMenuView.findViewById(R.id.popup_search_recyclerView);
            sAdapter = new PopupSearchSharesAdapter();
            sAdapter.setLoadMoreView(getLoadMoreView());
            // Load-more requests for this list go to the activity's onLoadMoreRequested.
            sAdapter.setOnLoadMoreListener(EditPlanActivity.this, mRecycleView);
            sAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            sAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    LogUtils.e("==========position", position + " a");
                    boolean isExist = false;
                    for (int i = 0; i < list.size(); i++) {
                        // A search result already present in list, by sid, is refused instead of
                        // being added twice.
                        if (sAdapter.getData().get(position).getSid().equals(list.get(i).getSid())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        showToast("不能重复添加相同的股票！");
                    } else {
                        getSharesDetails(sAdapter.getData().get(position).getSid(), true);
                    }

                }
            });
            mRecycleView.setAdapter(sAdapter);
            mRecycleView.setLayoutManager(new LinearLayoutManager(EditPlanActivity.this));
            // Runs an initial search with the empty keyword as soon as the popup is built, so
            // results are ready before it is first shown.
            getSharesData(et_content.getText().toString().trim());

            // Tapping the popup's root view closes it.
            mMenuView.findViewById(R.id.pupup_search_ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // Focusable lets the EditText receive the keyboard, and ADJUST_PAN pans the window so
            // the field stays visible while typing.
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

    }

    /**
     * Full-screen popup holding the loading, failed and result panels; its constructor assigns the
     * activity's view fields that the three show methods toggle.
     */
    public class OptimizationPopupWindow extends PopupWindow {

        private View mMenuView;

        public OptimizationPopupWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.popup_optimization, null);
            tv_title = mMenuView.findViewById(R.id.popup_optimization_tv_title);
            // Uses title from the intent, which onCreate reads before constructing this popup.
            tv_title.setText(title + "·优化结果");
            ll_loading = mMenuView.findViewById(R.id.popup_optimization_ll_loading);
            tv_loading = mMenuView.findViewById(R.id.popup_optimization_tv_loading);
            tv_thinking = mMenuView.findViewById(R.id.popup_optimization_tv_thinking);
            tv_thinking.setTypeface(UIUtils.getBoldTypeFace());
            tv_loadingCommit = mMenuView.findViewById(R.id.popup_optimization_tv_loading_commit);
            // All popup buttons route to the activity's onClick, which switches on their ids.
            tv_loadingCommit.setOnClickListener(EditPlanActivity.this);
            ll_failed = mMenuView.findViewById(R.id.popup_optimization_ll_failed);
            tv_faliedCommit = mMenuView.findViewById(R.id.popup_optimization_tv_failed_commit);
            tv_faliedCommit.setOnClickListener(EditPlanActivity.this);
            ll_success = mMenuView.findViewById(R.id.popup_optimization_ll_success);
            tv_grade = mMenuView.findViewById(R.id.popup_optimization_tv_grade);
            tv_gradeRise = mMenuView.findViewById(R.id.popup_optimization_tv_gradeRise);
            tv_gradeStatu = mMenuView.findViewById(R.id.popup_optimization_tv_grade_statu);
            iv_grade = mMenuView.findViewById(R.id.popup_optimization_iv_grade);
            tv_shape = mMenuView.findViewById(R.id.popup_optimization_tv_sharp);
            tv_year = mMenuView.findViewById(R.id.popup_optimization_tv_year);
            tv_risk = mMenuView.findViewById(R.id.popup_optimization_tv_risk);
            tv_mobility = mMenuView.findViewById(R.id.popup_optimization_tv_mobility);
            tv_oCommit = mMenuView.findViewById(R.id.popup_optimization_tv_commit);
            tv_oCommit.setOnClickListener(EditPlanActivity.this);

            tv_grade.setTypeface(UIUtils.getBoldTypeFace());
            Typeface typeface = UIUtils.getTypeFace();
            tv_gradeRise.setTypeface(typeface);
            tv_shape.setTypeface(typeface);
            tv_year.setTypeface(typeface);
            tv_risk.setTypeface(typeface);
            tv_mobility.setTypeface(typeface);

            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Touches outside do not close it; the result and failure buttons close it through
            // onClick.
            this.setOutsideTouchable(false);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause.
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
        // Stops a running timer so no more ticks are posted after the activity is destroyed.
        if (timer != null) timer.cancel();

    }
}
