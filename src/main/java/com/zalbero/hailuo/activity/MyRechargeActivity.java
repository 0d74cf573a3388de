/*
 * Account recharge screen: it loads the recharge amounts, payment methods and a tip text from the
 * server and shows them in two lists. The adapters report the user's picks through onPriceClick
 * and itemPaymentListener, which store the indexes index and payIndex. The pay button reads
 * payList[payIndex] to choose a payment request and list[index] for the recharge id, then hands
 * the returned PayBean to PayUtil, which reports back through payCallBack. The convert text
 * instead redeems the code typed in the edit box. Both a successful payment and a successful
 * redemption post MyEvent and close the screen.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.RechargePayAdapter;
import com.zalbero.hailuo.adapter.RechargePriceAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.PaymentBean;
import com.zalbero.hailuo.bean.RechargePriceBean;
import com.zalbero.hailuo.bean.pay.PayBean;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.utils.payutil.PayCallBack;
import com.zalbero.hailuo.utils.payutil.PayUtil;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.zalbero.hailuo.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRechargeActivity extends BaseActivity implements RechargePayAdapter.PaymentOrderListener, View.OnClickListener, RechargePriceAdapter.onPriceClickListener, PayCallBack {

    @BindView(R.id.recharge_listview_price)
    NoScrollListView mListView_price;
    @BindView(R.id.recharge_listview_pay)
    NoScrollListView mListView_pay;
    @BindView(R.id.recharge_btn_pay)
    Button btn_pay;
    @BindView(R.id.my_recharge_edit)
    EditText et_recharge;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.my_recharge_scroll)
    ScrollView recharge_scroll;
    @BindView(R.id.my_recharge_convert_tv)
    TextView tv_convert;
    @BindView(R.id.recharge_tv_tip)
    TextView tv_tip;

    private VaryViewHelper mVaryViewHelper;

    /**
     * Filled by getData; the pay and convert handlers read from these lists by index.
     */
    List<RechargePriceBean> list=new ArrayList<>();
    List<PaymentBean> payList=new ArrayList<>();
    private RechargePriceAdapter priceAdapter;
    private RechargePayAdapter payAdapter;

    /**
     * Both indexes start at 0, so until the user picks, the first amount and the first payment
     * method are used.
     */
    private int payIndex=0;//选中的支付方式
    private int index=0;//选中的金额

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge);
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        titleBar.setTitle("账户充值");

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

        mVaryViewHelper=new VaryViewHelper(recharge_scroll);
        priceAdapter=new RechargePriceAdapter(this);
        priceAdapter.setOnPriceClickListener(this);
        mListView_price.setAdapter(priceAdapter);

        payAdapter=new RechargePayAdapter(this);
        mListView_pay.setAdapter(payAdapter);
        btn_pay.setOnClickListener(this);
        tv_convert.setOnClickListener(this);

        // -1 is the value getData treats as the first load, which shows the loading view.
        getData(-1,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_recharge_convert_tv://兑换
                setDataExchange();
                break;
            case R.id.recharge_btn_pay://支付
                // Needs payList to be loaded first, since get(payIndex) on an empty list throws
                // IndexOutOfBoundsException. The selected method's linkage id decides which
                // payment request is sent, and any other id does nothing.
                if ("3386".equals(payList.get(payIndex).getLinkageid())){//支付宝
                    getAlipayInfo(true);

                }else if ("3387".equals(payList.get(payIndex).getLinkageid())){//微信
                    getWxpayInfo(true);

                }

                break;
            default:
                break;
        }
    }

    /**
     * 充值初始金额/支付方式
     * @param isFrist 是否是刷新动画
     * @param isDialog 是否是对话框
     */
    private void getData(final int isFrist, boolean isDialog){
        if (-1 == isFrist)mVaryViewHelper.showLoadingView();//显示加载中Loading

        AsyncHttpUtil<String> http=new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj=new JSONObject(jsonStr);
                if("0".equals(obj.getString("errno"))){
                    mVaryViewHelper.showDataView();//显示数据视图

                    // rst holds a nested JSON object with content (the tip text), recharge (the
                    // amounts) and paymod (the payment methods).
                    JSONObject object=new JSONObject(obj.getString("rst"));

                    tv_tip.setText(object.getString("content"));//充值说明

                    //充值金额
                    List<RechargePriceBean> objList= FastJsonUtils.getObjectsList(object.getString("recharge"), RechargePriceBean.class);
                    if (objList != null && objList.size() >0){
                        // Results are appended to the lists the adapters already hold, not used to
                        // replace them.
                        list.addAll(objList);
                        priceAdapter.setData(list);
                    }else{
                        showToast(obj.getString("errmsg"));
                    }
                    //支付方式
                    List<PaymentBean> objectsList = FastJsonUtils.getObjectsList(object.getString("paymod"), PaymentBean.class);
                    if (objectsList != null && objectsList.size() >0){
                        payList.addAll(objectsList);
                        payAdapter.setData(payList);
                    }else{
                        showToast(obj.getString("payList"));
                    }
                }else{
                    showToast(obj.getString("errmsg"));
                }
            }

            // Failure and finish do nothing here.
            @Override
            public void sendFail(ExceptionType exceptionType) {
            }

            @Override
            public void finish() {
            }
        });

        http.post(BaseContent.RECHARGE, Z_RequestParams.getRecharge(), isDialog);
    }


    /**
     * 兑换
     */
    private void setDataExchange(){
        AsyncHttpUtil<String> http=new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj=new JSONObject(jsonStr);
                if ("0".equals(obj.getString("errno"))){
                    showToast(obj.getString("errmsg"));
                    // The activity closes before MyEvent is posted, and other screens can react to
                    // the event to refresh account data.
                    MyRechargeActivity.this.finish();
                    EventBus.getDefault().post(new MyEvent());
                }else{
                    showToast(obj.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
            }

            @Override
            public void finish() {
            }
        });

        // Sends the trimmed text from the edit box and shows a dialog with the message "兑换中..."
        // while it waits.
        http.post(BaseContent.PAY_CARD, Z_RequestParams.getPayCard(et_recharge.getText().toString().trim()), true,"兑换中...");
    }

    /**
     * 支付宝支付数据
     * @param isDialog
     */
    private void getAlipayInfo(boolean isDialog) {
        AsyncHttpUtil<String> httpAli = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj = new JSONObject(jsonStr);
                LogUtils.e("============支付宝支付信息", jsonStr);
                if("0".equals(obj.getString("errno"))){
                    // rst is parsed into a PayBean, and the first argument 0 to startPay picks
                    // this payment type; getWxpayInfo passes 1.
                    PayBean payBean = FastJsonUtils.parseObject(obj.getString("rst"), PayBean.class);
                    PayUtil.getInstance().startPay(0, MyRechargeActivity.this, MyRechargeActivity.this, payBean);
                }else{
                    showToast(obj.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                showToast("请检查网络状态");
            }

            @Override
            public void finish() {
            }

        });
        // The recharge id comes from the selected amount, so list must be loaded before this runs.
        httpAli.post(BaseContent.GET_ALIPAY, Z_RequestParams.getAlipayParams(list.get(index).getRechargeid()), isDialog);
    }


    /**
     * 微信支付数据
     */
    private void getWxpayInfo(boolean isDialog) {
        AsyncHttpUtil<String> httpWX = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                JSONObject obj = new JSONObject(jsonStr);
                LogUtils.e("============微信支付信息", jsonStr);
                if ("0".equals(obj.getString("errno"))) {
                    // A non-zero errno shows nothing here, unlike the matching branch in
                    // getAlipayInfo.
                    PayBean payBean = FastJsonUtils.parseObject(obj.getString("rst"), PayBean.class);
                    PayUtil.getInstance().startPay(1, MyRechargeActivity.this, MyRechargeActivity.this, payBean);
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                showToast("请检查网络状态！");
            }

            @Override
            public void finish() {
            }

        });
        // Uses the same parameter builder and the same selected recharge id as getAlipayInfo, but
        // posts to the GET_WXPAY endpoint.
        httpWX.post(BaseContent.GET_WXPAY, Z_RequestParams.getAlipayParams(list.get(index).getRechargeid()), isDialog);
    }

    @Override
    public void itemPaymentListener(int position) {
        payIndex=position;
        // Stores the choice for onClick and tells the adapter which row to mark as selected.
        payAdapter.setPayIndex(position);
    }

    @Override
    public void onPriceClick(int position) {
        index=position;
        // Stores the choice for the pay requests and tells the price adapter which row to mark.
        priceAdapter.setPayIndex(position);
    }

    @Override
    public void payCallBack(int code) {
        // Codes from PayUtil: 0 success, 1 failure, 2 cancelled, 3 result still being confirmed.
        // Only success posts MyEvent and closes the screen; other codes just show a toast.
        switch (code) {
            case 0:
                EventBus.getDefault().post(new MyEvent());
                finish();
                showToast("支付成功！");
                break;
            case 1:
                showToast("支付失败！");
                break;
            case 2:
                showToast("你已取消了本次订单的支付！");
                break;
            case 3:
                showToast("支付结果确认中！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
