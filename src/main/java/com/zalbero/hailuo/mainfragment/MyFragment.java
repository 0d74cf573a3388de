/*
 * Shows the signed-in user's profile page: a header with avatar, name, level and point totals,
 * plus rows that open further screens. After the views are bound, OnActCreate sizes the headers to
 * leave room for the status bar, wires the click listener and, for a signed-in user, calls
 * getData. getData posts a request and fills the header from the reply. EventBus events re-run
 * getData or patch the avatar and name directly, and they are delivered only between the register
 * call in OnActCreate and the unregister call in onDestroy. The bean field holds the last profile
 * and is shared by getData and the profile-edit handler.
 */
package com.zalbero.hailuo.mainfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.CommonWebActivity;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.MyCollectActivity;
import com.zalbero.hailuo.activity.MyExchangeActivity;
import com.zalbero.hailuo.activity.MyInviteActivity;
import com.zalbero.hailuo.activity.MyMessageActivity;
import com.zalbero.hailuo.activity.MyRechargeActivity;
import com.zalbero.hailuo.activity.PersonalInfoActivity;
import com.zalbero.hailuo.activity.SettingActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseFragment;
import com.zalbero.hailuo.base.BaseMethod;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.PersonalInfoBean;
import com.zalbero.hailuo.event.LoginEvent;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.event.PersonalInfoEvent;
import com.zalbero.hailuo.event.ReadMessageEvent;
import com.zalbero.hailuo.event.SystemMessageEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fragment_relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.fragment_relativeLayout_title_container)
    RelativeLayout rl_title_container;
    @BindView(R.id.fragment_my_relativeLayout_login)
    RelativeLayout rl_login;
    @BindView(R.id.fragment_my_ll_login)
    LinearLayout ll_login;
    @BindView(R.id.fragment_my_linearLayout_info)
    LinearLayout ll_info;
    @BindView(R.id.fragment_my_relativeLayout_logout)
    RelativeLayout rl_logout;
    @BindView(R.id.fragment_my_ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.fragment_my_linearLayout_gologin)
    LinearLayout ll_gologin;
    @BindView(R.id.fragment_my_linearLayout_parent)
    LinearLayout ll_parent;
    @BindView(R.id.fragment_my_circleImage)
    CircleImageView civ_portrait;
    @BindView(R.id.fragment_my_textView_name)
    TextView tv_name;
    @BindView(R.id.my_tv_level)
    TextView tv_level;
    @BindView(R.id.my_tv_current_num)
    TextView tv_current_num;
    @BindView(R.id.my_tv_shou_num)
    TextView tv_shou_num;
    @BindView(R.id.fragment_my_linearLayout_message)
    LinearLayout ll_message;
    @BindView(R.id.fragment_my_iv_unread)
    ImageView iv_unread;
    @BindView(R.id.fragment_my_linearLayout_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.fragment_my_linearLayout_invite)
    LinearLayout ll_invite;
    @BindView(R.id.fragment_my_linearLayout_exchange)
    LinearLayout ll_exchange;
    @BindView(R.id.fragment_my_linearLayout_collect)
    LinearLayout ll_collect;
    @BindView(R.id.fragment_my_linearLayout_help)
    LinearLayout ll_help;
    @BindView(R.id.fragment_my_linearLayout_settings)
    LinearLayout ll_settings;

    /**
     * Last profile parsed by getData. It stays null until a reply with errno "0" arrives, unless a
     * PersonalInfoEvent first creates an empty one.
     */
    private PersonalInfoBean bean;
    /**
     * Reused by every onClick case, and each case assigns a new Intent before starting it, so
     * extras never carry over between clicks.
     */
    private Intent intent;
    /**
     * Switches ll_parent between loading, data and error views. It is created in OnActCreate, so
     * getData needs it before it can run.
     */
    private VaryViewHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment's own view is what onCreateView
        // returns, and bind fills every @BindView field from it.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // ll_parent must already be bound here, or the helper would wrap null.
        helper = new VaryViewHelper(ll_parent);
        // Paired with the unregister call in onDestroy; each onEventMainThread method below is
        // reached only while registered.
        EventBus.getDefault().register(this);
        // On KitKat and later the title bar grows by the status bar height, and its inner
        // container moves down by the same amount. For example, with dp2px(45) giving 135 px and a
        // 24 px status bar, the bar becomes 159 px tall with its content starting 24 px down. The
        // casts require rl_title to sit in a LinearLayout and its container in a RelativeLayout;
        // changing those parents in the layout makes them throw ClassCastException.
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

        // The same adjustment for both header variants: the signed-in header becomes 197 dp and
        // the signed-out header 151 dp, each plus the status bar height, with its inner block
        // shifted down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_login.setBackgroundResource(R.drawable.bg_login_b);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_login.getLayoutParams();
            params1.height = UIUtils.dp2px(197) + UIUtils.getStatusBarHeight();
            rl_login.setLayoutParams(params1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_login.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            ll_login.setLayoutParams(params);
            rl_logout.setBackgroundResource(R.drawable.bg_logout_b);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rl_logout.getLayoutParams();
            params2.height = UIUtils.dp2px(151) + UIUtils.getStatusBarHeight();
            rl_logout.setLayoutParams(params2);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ll_logout.getLayoutParams();
            params3.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            ll_logout.setLayoutParams(params3);
        } else {
            rl_login.setBackgroundResource(R.drawable.bg_login_s);
            rl_logout.setBackgroundResource(R.drawable.bg_logout_s);
        }
        // Must run after binding, since it sets the typeface on three bound TextViews.
        setTypeFace();
        ll_info.setOnClickListener(this);
        ll_gologin.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_exchange.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        // Signed-in users get a first load behind the loading view. Signed-out users see only the
        // signed-out header, and no request is made until a LoginEvent or a tap on a row.
        if (BaseMethod.getInstance().isLogin()) {
            getData(PublicFinal.FIRST, false);
        } else {
            rl_login.setVisibility(View.GONE);
            rl_logout.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.GONE);
        }
    }

    /**
     * Gives level, current points and income the same typeface from UIUtils.
     */
    private void setTypeFace() {
        tv_level.setTypeface(UIUtils.getTypeFace());
        tv_shou_num.setTypeface(UIUtils.getTypeFace());
        tv_current_num.setTypeface(UIUtils.getTypeFace());
    }

    @Override
    public void onClick(View v) {
        // The info and go-login rows open their screens without a login check. Every other row
        // opens its screen only for a signed-in user; otherwise it shows a toast and starts
        // LoginActivity for a result with the same "skip" extra and request code 1 as the go-login
        // row.
        switch (v.getId()) {
            case R.id.fragment_my_linearLayout_info:
                startActivity(PersonalInfoActivity.class);
                break;
            case R.id.fragment_my_linearLayout_gologin:
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("skip", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.fragment_my_linearLayout_message:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyMessageActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_recharge:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyRechargeActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_invite:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyInviteActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_exchange:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyExchangeActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_collect:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(MyCollectActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_help:
                if (BaseMethod.getInstance().isLogin()) {
                    // The help row opens CommonWebActivity with an address made from
                    // BaseContent.HTML5 plus "helpCenter" and a fixed title, instead of a
                    // dedicated activity.
                    intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("url",BaseContent.HTML5 + "helpCenter");
                    intent.putExtra("title","帮助中心");
                    startActivity(intent);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fragment_my_linearLayout_settings:
                if (BaseMethod.getInstance().isLogin()) {
                    startActivity(SettingActivity.class);
                } else {
                    showToast("尚未登录账号");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("skip", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isFrist == FIRST swaps in the full loading view. The event handlers pass SECOND, which refreshes in
     * place and keeps the current view. isShowDailog is passed straight to the post call.
     */
    public void getData(int isFrist, boolean isShowDailog) {
        if (isFrist == PublicFinal.FIRST) {
            helper.showLoadingView();
        }
        // String.class asks the helper for the raw reply text, which updata parses itself with
        // JSONObject.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(getActivity(), String.class,
                new IUpdateUI<String>() {
                    @Override
                    public void updata(String jsonStr) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            // An errno of "0" marks success. Any other value only shows the
                            // server's errmsg, and the header keeps whatever it showed before.
                            if ("0".equals(obj.getString("errno"))) {
                                // The profile itself sits as a JSON string under "rst" and is
                                // parsed into bean, replacing any earlier one.
                                bean = FastJsonUtils.parseObject(obj.getString("rst"), PersonalInfoBean.class);
                                // Glide loads through the application context, and the default
                                // head icon shows until the avatar arrives.
                                Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getAvatar()))
                                        .dontAnimate().placeholder(R.drawable.head_icon).into(civ_portrait);
                                tv_name.setText(bean.getNickname());
                                tv_level.setText(bean.getLevel());
                                tv_current_num.setText(bean.getPoint());
                                tv_shou_num.setText(bean.getIncome());
                                // The unread marker shows only for a positive system-message
                                // count: "3" shows it, and "0" hides it.
                                iv_unread.setVisibility(Integer.parseInt(bean.getSys_messageNum())>0?View.VISIBLE:View.GONE);

                                // Each successful load overwrites the cached name, avatar, sex and
                                // birthday in the app's shared preferences.
                                MyApplication.getInstance().getBaseSharePreference().saveRealname(bean.getNickname());
                                MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
                                MyApplication.getInstance().getBaseSharePreference().saveUserSex(bean.getSex());
                                MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(bean.getBirthday());
                                // The signed-in header is shown only on success, which is how a
                                // login made from the signed-out state becomes visible.
                                rl_login.setVisibility(View.VISIBLE);
                                rl_logout.setVisibility(View.GONE);
                            } else {
                                showToast(obj.getString("errmsg"));
                            }
                            // Reached on success and on an errno failure alike. After a
                            // JSONException neither line runs; the error view shows instead.
                            helper.showDataView();
                            rl_title.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or that lacks "errno", takes the
                            // same path as a transport failure.
                            sendFail(ExceptionType.JsonMappingException);
                        }
                    }

                    @Override
                    public void sendFail(ExceptionType type) {
                        helper.showErrorView(new onErrorListener());
                    }

                    // Nothing runs on completion; the loading and data views are switched in
                    // updata and sendFail instead.
                    @Override
                    public void finish() {

                    }
                });
        // The request carries the user-id parameters from Z_RequestParams to the personal-info
        // endpoint, and the callback above receives the result.
        http.post(BaseContent.GET_PERSONAL_INFO, Z_RequestParams.getUserIdParams(), isShowDailog);
    }

    /**
     * Retry handler given to the error view: a tap reloads with FIRST, so the loading view covers
     * the error view while the request runs.
     */
    class onErrorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getData(PublicFinal.FIRST, false);
        }
    }

    /**
     * Applies an edited avatar and name without a new request. Before any successful getData it
     * starts an empty bean for them. An empty nickname shows a hint in the hint color instead.
     */
    @Subscribe
    public void onEventMainThread(PersonalInfoEvent event) {
        if (bean == null) bean = new PersonalInfoBean();
        bean.setAvatar(event.getAvatar());
        bean.setNickname(event.getName());
        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getAvatar()))
                .dontAnimate().placeholder(R.drawable.head_icon).into(civ_portrait);
        // Only an exactly empty name gets the hint. A null name takes the else branch and gets the
        // normal color.
        if ("".equals(bean.getNickname())) {
            tv_name.setText("请编辑您的昵称");
            tv_name.setTextColor(getResources().getColor(R.color.text_hint));
        } else {
            tv_name.setText(bean.getNickname());
            tv_name.setTextColor(getResources().getColor(R.color.text_blue_00fffe));
        }
    }

    /**
     * Profile, read-message and system-message events all refresh silently with SECOND. Login instead
     * uses FIRST, so the loading view covers the switch from the logged-out header.
     */
    @Subscribe
    public void onEventMainThread(MyEvent event) {
        getData(PublicFinal.SECOND, false);
    }

    @Subscribe
    public void onEventMainThread(ReadMessageEvent event) {
        getData(PublicFinal.SECOND, false);
    }

    @Subscribe
    public void onEventMainThread(SystemMessageEvent event) {
        getData(PublicFinal.SECOND, false);
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        getData(PublicFinal.FIRST, false);
    }

    /**
     * The page start and end calls use the same "MyFragment" name, so each visible stretch is
     * timed as one page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("MyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd("MyFragment");

    }

    /**
     * Runs after super.onDestroy, and from then on no event handler in this fragment is called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
