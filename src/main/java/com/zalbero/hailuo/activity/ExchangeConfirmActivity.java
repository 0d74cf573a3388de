/*
 * Shows a confirmation screen for redeeming one item, named by the "gid" intent extra, with in-app
 * coins, and then submits the redemption. onCreate binds the views, sizes the title bar and calls
 * getData. getData posts to EXCHANGE_SURE and fills the item views and the shared `bean` address
 * record from the "rst" and "receive" parts of the reply. Tapping the address row opens
 * ChooseAddressActivity for a result, and onActivityResult rewrites `bean` and the address views
 * from the returned AddressBean. The commit button calls setDataExchange only once `bean` holds a
 * non-empty address id, so getData must have succeeded first.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.AddressBean;
import com.zalbero.hailuo.bean.ConfirmAddressBean;
import com.zalbero.hailuo.bean.ExchangeConfirmBean;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item id read from the launching intent in onCreate and sent with both requests.
     */
    private String gid;

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.activity_exchange_confirm_ll)
    LinearLayout ll_parent;
    @BindView(R.id.exchange_confirm_ll_address)
    LinearLayout ll_address;
    @BindView(R.id.common_address_item_textView_notice)
    TextView tv_notice;
    @BindView(R.id.common_address_item_linearLayout_info)
    LinearLayout ll_info;
    @BindView(R.id.common_address_item_textView_name)
    TextView tv_name;
    @BindView(R.id.common_address_item_textView_address)
    TextView tv_address;
    @BindView(R.id.exchange_confirm_img_goods)
    ImageView img_goods;
    @BindView(R.id.exchange_confirm_tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.exchange_confirm_tv_goods_num)
    TextView tv_goods_num;
    @BindView(R.id.exchange_confirm_tv_account)
    TextView tv_account;
    @BindView(R.id.exchange_confirm_tv_price)
    TextView tv_price;
    @BindView(R.id.exchange_confirm_btn_commit)
    TextView btn_commit;

    /**
     * Wraps ll_parent so the screen can switch between the loading, data and error views.
     */
    private VaryViewHelper helper;
    /**
     * Delivery address for the order. It is set from the "receive" part of the getData reply and
     * overwritten by onActivityResult. Its address id decides whether commit proceeds and is sent
     * in the exchange request.
     */
    private ConfirmAddressBean bean;
    /**
     * Item details from the last successful getData; setDataExchange reads its integral to pass on
     * to the success screen.
     */
    ExchangeConfirmBean beanGoods;

    /**
     * Request code for ChooseAddressActivity; onActivityResult also expects it back as the result
     * code, not RESULT_OK.
     */
    private final int CONFIRM_ORDER_TO_ADDRESS=1010;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_confirm);
        ButterKnife.bind(this);

        titleBar.leftBack(this);
        titleBar.setTitle("兑换确认");



        // From KitKat on, the title container grows to 45dp plus the status bar height, and the
        // title bar gets a top margin of the status bar height, so its content sits just below the
        // status bar. The casts require rl_title's parent to be a LinearLayout and titleBar's
        // parent to be a FrameLayout in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            linearParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();

            rl_title.setLayoutParams(linearParams);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            frameLayoutParams.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);

            titleBar.setLayoutParams(frameLayoutParams);
        } else {
            // Older versions keep the default title height and use the other background.
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        helper = new VaryViewHelper(ll_parent);
        // The amount and price fields use the shared custom typeface from UIUtils.
        tv_account.setTypeface(UIUtils.getTypeFace());
        tv_price.setTypeface(UIUtils.getTypeFace());
        gid = getIntent().getStringExtra("gid");

        ll_address.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        // First load, so getData shows the loading view before the request goes out.
        getData(PublicFinal.FIRST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_confirm_ll_address:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                intent.putExtra("isSelect", true);
                // Passes the current address id along with isSelect=true; the chosen address comes
                // back through onActivityResult.
                intent.putExtra("addressId", bean.getAddressid());
                startActivityForResult(intent, CONFIRM_ORDER_TO_ADDRESS);
                break;
            case R.id.exchange_confirm_btn_commit:
                // Commit proceeds only once an address with a non-empty id is held. This covers
                // both a failed load (bean still null) and the "no address" case.
                if(bean!=null&&!TextUtils.isEmpty(bean.getAddressid())){
                    setDataExchange();
                }else{
                    showToast("请先选择收货地址！");
                }
                break;
        }
    }

    /**
     * Only PublicFinal.FIRST shows the loading view. The retry listeners on the error view also
     * pass FIRST, so every retry shows it again.
     */
    private void getData(int isFirst) {
        if (PublicFinal.FIRST == isFirst) {
            helper.showLoadingView();
        }
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                JSONObject object = new JSONObject(s);
                // Success is errno "0". Any other code shows errmsg as a toast plus an error view
                // whose tap reruns getData.
                if (TextUtils.equals(object.getString("errno"), "0")) {
                    helper.showDataView();
                    beanGoods= FastJsonUtils.parseObject(object.getString("rst"), ExchangeConfirmBean.class);
                    Glide.with(ExchangeConfirmActivity.this).load(BaseContent.getCompleteImageUrl(beanGoods.getThumb())).dontAnimate().centerCrop().into(img_goods);
                    tv_goods_name.setText(beanGoods.getGood_name());
                    // For example, number 2 is shown as "x2件".
                    tv_goods_num.setText("x"+beanGoods.getNumber()+"件");
                    tv_account.setText(beanGoods.getIntegral()+"海螺币");
                    // The same integral value fills both the coin amount (with a unit suffix) and
                    // the price field (bare).
                    tv_price.setText(beanGoods.getIntegral());

                    bean= FastJsonUtils.parseObject(object.getString("receive"), ConfirmAddressBean.class);
                    // Only an exact empty string selects the notice branch; any other id shows the
                    // name line and address.
                    if("".equals(bean.getAddressid())){
                        //没有默认地址
                        tv_notice.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.GONE);
                    }else{
                        tv_notice.setVisibility(View.GONE);
                        ll_info.setVisibility(View.VISIBLE);

                        tv_name.setText(bean.getConsignee()+"  "+bean.getTel());
                        // Province, city, county and street are joined with no separator.
                        tv_address.setText(bean.getProvice()+ bean.getCity()+bean.getCounty()+bean.getAddress());
                    }

                } else {
                    showToast(object.getString("errmsg"));
                    helper.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(PublicFinal.FIRST);
                        }
                    });
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(PublicFinal.FIRST);
                    }
                });
            }

            @Override
            public void finish() {

            }
        });
        // Sends gid to EXCHANGE_SURE; the callbacks above run when the reply arrives.
        http.post(BaseContent.EXCHANGE_SURE, Z_RequestParams.getExchangeSure(gid),false);
    }

    /**
     * Posts gid and the chosen address id to SURE_GOODS. Unlike getData, it passes true and a
     * progress message string to post.
     */
    private void setDataExchange() {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                JSONObject object = new JSONObject(s);
                if ("0".equals(object.getString("errno"))) {
                    Intent intent=new Intent(ExchangeConfirmActivity.this,PaySuccessActivity.class);
                    // CLEAR_TOP removes any activities above an existing PaySuccessActivity in the
                    // task. Finishing this screen keeps it off the back stack, so back does not
                    // return to a spent confirmation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("price",beanGoods.getIntegral());
                    startActivity(intent);
                    ExchangeConfirmActivity.this.finish();
                } else {
                    // On a server error the screen stays open, so the user can press commit again.
                    showToast(object.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });
        http.post(BaseContent.SURE_GOODS, Z_RequestParams.getExchangeGoods(gid, bean.getAddressid()), true, "兑换中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONFIRM_ORDER_TO_ADDRESS:
                // Any other result code, such as RESULT_CANCELED from pressing back, leaves bean
                // and the views unchanged. A matching result must carry a Serializable "address"
                // extra.
                if (resultCode == CONFIRM_ORDER_TO_ADDRESS) {
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    // An empty id clears the selection in bean and shows the notice. Commit is
                    // then refused until another address is chosen.
                    if (addressBean.getAddressid().equals("")) {
                        bean.setAddressid(addressBean.getAddressid());
                        tv_notice.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.GONE);
                    } else {
                        bean.setAddressid(addressBean.getAddressid());
                        bean.setConsignee(addressBean.getConsignee());
                        bean.setTel(addressBean.getTel());
                        // The full address is built from region1–3 plus the street and stored in
                        // address_detail. The getData path instead joins the province, city and
                        // county fields.
                        bean.setAddress_detail(addressBean.getRegion1() + addressBean.getRegion2() + addressBean.getRegion3() + addressBean.getAddress());

                        tv_notice.setVisibility(View.GONE);
                        ll_info.setVisibility(View.VISIBLE);

                        tv_name.setText(bean.getConsignee() + "  " + bean.getTel());
                        tv_address.setText(bean.getAddress_detail());
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
