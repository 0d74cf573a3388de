/*
 * Shows a form for adding a new address or editing an existing one, chosen by whether the intent
 * carries an addressid extra. In edit mode the text fields, the region ids and the default toggle
 * are filled from the serialized bean extra. A three-level province, city and district picker is
 * fed from region JSON cached in shared preferences, or fetched from the server when the cache is
 * empty, and each pick updates both the shown area text and the region ids. The right title-bar
 * button checks the fields in order and posts them; a successful save returns the id to the caller
 * with result code 1002 and closes the screen.
 */
package com.zalbero.hailuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.AddressBean;
import com.zalbero.hailuo.bean.adressbean.CityModel;
import com.zalbero.hailuo.bean.adressbean.DistrictModel;
import com.zalbero.hailuo.bean.adressbean.ProvinceModel;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.ValidationUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.zalbero.hailuo.view.button.ToggleButton;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own click listener, which is set only on the area text view.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.activity_edit_linearLayout_parentView)
    LinearLayout ll_parentView;
    @BindView(R.id.activity_edit_address_editText_name)
    EditText et_name;
    @BindView(R.id.activity_edit_address_editText_phone)
    EditText et_phone;
    @BindView(R.id.activity_edit_address_textView_area)
    TextView tv_area;
    @BindView(R.id.activity_edit_address_editText_address)
    EditText et_address;
    @BindView(R.id.activity_edit_address_toggleButton_default)
    ToggleButton tb_default;
    @BindView(R.id.activity_edit_address_linearLayout_isDefault)
    LinearLayout ll_default;

    private InputMethodManager imm;

    /**
     * Null when adding; otherwise the id of the address being edited, passed unchanged into the
     * save parameters.
     */
    private String addressid;
    /**
     * Read from the size extra, with 0 when it is missing; its only use is to force the default
     * flag to 1 on save when it is 0.
     */
    private int size;

    private OptionsPickerView pwArea;
    /**
     * Province tree parsed from the region JSON and replaced on each getList call; the picker's
     * selected indices index straight into it.
     */
    private List<ProvinceModel> list = new ArrayList<>();
    /**
     * provinceName, cityName and districtName hold the picked names. region1..region3 hold the
     * linkage ids sent on save; in edit mode these start from the bean until the user picks again.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String region1 = "";
    private String region2 = "";
    private String region3 = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);

        size = getIntent().getIntExtra("size", 0);
        addressid = getIntent().getStringExtra("addressid");

        if (addressid == null) {
            titleBar.setTitle("添加地址");
        } else {
            titleBar.setTitle("编辑地址");
            // Edit mode expects the bean extra; its region ids seed region1..region3 so that
            // saving without picking again keeps the old area.
            AddressBean bean = (AddressBean) getIntent().getSerializableExtra("bean");
            et_name.setText(bean.getConsignee());
            et_phone.setText(bean.getTel());
            tv_area.setText(bean.getRegion1() + " " + bean.getRegion2() + " " + bean.getRegion3());
            region1 = bean.getRegion1id();
            region2 = bean.getRegion2id();
            region3 = bean.getRegion3id();
            et_address.setText(bean.getAddress());


            // Only the string 1 turns the toggle on; any other value, including null, turns it
            // off.
            if ("1".equals(bean.getIsmain())) {
                tb_default.toggleOn();
            } else {
                tb_default.toggleOff();
            }
        }

        imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        titleBar.leftBack(this);
        if (addressid == null) {
            titleBar.setRightText("保存");
        } else {
            titleBar.setRightText("完成");
        }
        titleBar.setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard first, then shows only the first failing message; name and
                // address are checked after trimming, while the phone text is checked as typed.
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // 判断非法条件
                if ("".equals(et_name.getText().toString().trim())) {
                    showToast("请输入联系人姓名！");
                } else if ("".equals(et_phone.getText().toString())) {
                    showToast("请输入手机号！");
                } else if (!ValidationUtil.isPhoneNum(et_phone.getText().toString())) {
                    showToast("手机号格式不正确！");
                } else if ("".equals(tv_area.getText().toString())) {
                    showToast("请选择所在地区！");
                } else if ("".equals(et_address.getText().toString().trim())) {
                    showToast("请输入详细地址！");
                } else {
                    goAddAddress();
                }
            }
        });
        // From KITKAT on, the title area grows by the status bar height and the bar gets a top
        // margin of the same amount, so the bar keeps its 45 dp below the status bar; the casts
        // assume rl_title sits in a LinearLayout and titleBar in a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_title
                    .getLayoutParams();
            lp.height = UIUtils.dp2px(45)
                    + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(lp);
            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) titleBar
                    .getLayoutParams();
            llp.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(llp);
        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }


        tv_area.setOnClickListener(this);
        pwArea = new OptionsPickerView<>(this);
        // Maps the three wheel indices back through list, which must be the list the picker was
        // built from, to get names for the text and linkage ids for the save request.
        pwArea.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_area.setText(list.get(options1).getName() + " "
                        + list.get(options1).getChild().get(option2).getName());
                provinceName = list.get(options1).getName();
                cityName = list.get(options1).getChild().get(option2).getName();
                districtName = list.get(options1).getChild().get(option2).getChild().get(options3).getName();
                region1 = list.get(options1).getLinkageid();
                region2 = list.get(options1).getChild().get(option2).getLinkageid();
                region3 = list.get(options1).getChild().get(option2).getChild().get(options3).getLinkageid();
                tv_area.setText(provinceName + " " + cityName + " " + districtName);
            }
        });
        // Uses the cached region JSON when there is one; otherwise it fetches without opening the
        // picker, so the picker is built before the area is tapped.
        if (!"".equals(MyApplication.getInstance().getBaseSharePreference()
                .readRegion())) {
            getList(MyApplication.getInstance().getBaseSharePreference().readRegion());
        } else {
            getData(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_address_textView_area:
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // With a cache, the picker was already built in onCreate and only needs to open;
                // without one, getData fetches the data, builds the picker and then opens it.
                if (!"".equals(MyApplication.getInstance()
                        .getBaseSharePreference().readRegion())) {
                    pwArea.show();
                } else {
                    getData(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only for touches that no view consumed; a down press while a focused view has a window
     * token hides the keyboard and consumes the event, and every other case returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the region list with keyid 1, stores the raw response as the new cache, rebuilds the
     * picker and opens it when showPicker is true; showPicker is also handed to the request, and
     * failures do nothing here.
     */
    public void getData(final boolean showPicker) {

        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) {
                LogUtils.e("==========地区", s);
                MyApplication.getInstance().getBaseSharePreference().saveRegion(s);
                getList(s);
                if (showPicker)
                    pwArea.show();

            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        RequestParams params = new RequestParams();
        params.put("keyid", "1");
        http.get(BaseContent.GET_AREA_LIST, params, showPicker);
    }

    /**
     * Builds three parallel name lists: provinces[i] is province i, cities[i] holds its cities, and
     * districts[i][k] holds the districts of city k. Two provinces with three cities each give
     * provinces of 2, cities of 2×3 and districts of 2×3 lists. Any exception is only printed.
     */
    private void getList(String s) {
        try {
            ArrayList<String> provinces;
            ArrayList<ArrayList<String>> cities;
            ArrayList<ArrayList<ArrayList<String>>> districts;
            list = FastJsonUtils.getObjectsList(s, ProvinceModel.class);
            provinces = new ArrayList<>();
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                provinces.add(list.get(j).getName());
                ArrayList<String> citiesOfProvince = new ArrayList<>();
                ArrayList<ArrayList<String>> districtsOfProvince = new ArrayList<>();
                for (int k = 0; k < list.get(j).getChild().size(); k++) {
                    citiesOfProvince.add(list.get(j).getChild().get(k).getName());
                    ArrayList<String> districtsOfCity = new ArrayList<>();
                    for (int l = 0; l < list.get(j).getChild().get(k).getChild().size(); l++) {
                        districtsOfCity.add(list.get(j).getChild().get(k).getChild().get(l).getName());
                    }
                    districtsOfProvince.add(districtsOfCity);
                }
                cities.add(citiesOfProvince);
                districts.add(districtsOfProvince);
            }
            // The true flag links the wheels so that later wheels follow the earlier selection,
            // and setCyclic stops all three wheels at their ends instead of wrapping.
            pwArea.setPicker(provinces, cities, districts, true);
            pwArea.setCyclic(false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form with region ids taken from the bean or the last pick. On errno 0 it shows the
     * server message, returns the response addressid under address_id with result code 1002 and
     * finishes; otherwise it only shows the message, and a network failure shows a fixed toast.
     */
    private void goAddAddress() {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {
                JSONObject obj = new JSONObject(s);
                if ("0".equals(obj.getString("errno"))) {
                    showToast(obj.getString("errmsg"));
                    Intent intent = new Intent();
                    intent.putExtra("address_id", obj.getString("addressid"));
                    setResult(1002, intent);
                    EditAddressActivity.this.finish();
                } else {
                    showToast(obj.getString("errmsg"));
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

        // The default flag is 1 whenever size is 0, whatever the toggle says; otherwise it is 1
        // when the toggle is on and 0 when off, so size 3 with the toggle off sends 0.
        http.post(BaseContent.GO_SAVE_ADDRESS, Z_RequestParams.getSaveAddressParams(addressid, et_name.getText().toString().trim(),
                et_phone.getText().toString(), region1, region2, region3,
                et_address.getText().toString().trim(), size == 0 ? "1" : tb_default.isToggleOn() ? "1" : "0"), true, "保存中...");
    }

    /**
     * Resume and pause are both reported to the analytics agent so that each visit to this screen
     * is counted as a page session.
     */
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
