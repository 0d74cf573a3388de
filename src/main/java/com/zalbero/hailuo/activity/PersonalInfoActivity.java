/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, sex, area and WeChat
 * binding. onCreate binds the views and wires each row to a popup, a picker or a child activity.
 * It loads the area tree from a cached preference string, or from the network when no cache
 * exists, and requests the profile; the profile reply fills the views and the shared bean field.
 * Each edit goes through setData, which on errno "0" updates bean and the saved preferences. An
 * avatar change runs through pick or capture, then system crop, then a save to mFilePath, then
 * upload, then setData with the returned url.
 */
package com.zalbero.hailuo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.PersonalInfoBean;
import com.zalbero.hailuo.bean.adressbean.ProvinceModel;
import com.zalbero.hailuo.event.PersonalInfoEvent;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.release.FileUtils;
import com.zalbero.hailuo.release.TestPicActivity;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.DialogUtil.MyCustomDialogListener2;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;
import com.zalbero.hailuo.utils.LoginApi;
import com.zalbero.hailuo.utils.OnLoginListener;
import com.zalbero.hailuo.utils.PopupUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.PopupUtils.PopupLisenter;
import com.zalbero.hailuo.utils.Tool;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.utils.permissions.PermissionUtils;
import com.zalbero.hailuo.view.CircleImageView;
import com.zalbero.hailuo.view.CustomProgress;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Injected by ButterKnife.bind in onCreate; this and the other bound views are null until that
     * call has run.
     */
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.activity_personal_info_linearLayout_portrait)
    LinearLayout ll_portrai;
    @BindView(R.id.activity_personal_info_linearLayout_name)
    LinearLayout ll_name;
    @BindView(R.id.activity_personal_info_linearLayout_address)
    LinearLayout ll_address;
    @BindView(R.id.activity_personal_info_linearLayout_birthday)
    LinearLayout ll_birthday;
    @BindView(R.id.activity_personal_info_linearLayout_sex)
    LinearLayout ll_sex;
    @BindView(R.id.activity_personal_info_linearLayout_area)
    LinearLayout ll_area;
    @BindView(R.id.activity_personal_info_circleImageView)
    CircleImageView civ_portrait;
    @BindView(R.id.activity_personal_info_textView_name)
    TextView tv_name;
    @BindView(R.id.activity_personal_info_textView_birthday)
    TextView tv_birthday;
    @BindView(R.id.activity_personal_info_textView_sex)
    TextView tv_sex;
    @BindView(R.id.activity_personal_info_textView_area)
    TextView tv_area;
    @BindView(R.id.activity_personal_info_textView_isbound)
    TextView tv_isbound;
    @BindView(R.id.activity_personal_info_textView_account_level)
    TextView tv_account_level;
    @BindView(R.id.activity_personal_info_scrollView)
    ScrollView mScrollView;
    @BindView(R.id.activity_personal_info_ll_isbound)
    LinearLayout ll_isbound;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    /**
     * Reused by the name and address rows; each click replaces it with a new Intent before
     * starting.
     */
    private Intent intent;
    /**
     * Built once in initViewTime and shown again on every birthday click.
     */
    private TimePickerView pwTime;// 时间选择器
    /**
     * Both popups come from PopupUtils.getCameraPopupWindow and differ only in their labels and
     * callbacks.
     */
    private PopupWindow cameraPopupWindow, sexPopupWindow;// 弹出层
    private OptionsPickerView pwArea;
    /**
     * Request codes matched in onActivityResult. PHOTO_ZOOM is the gallery picker's code; the crop
     * itself returns under PHOTO_RESULT.
     */
    public static final int PHOTO_ZOOM = 0;
    public static final int TAKE_PICTURE = 1;
    public static final int PHOTO_RESULT = 2;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Province tree parsed in getList. The area picker reports indices into this list, so it must
     * stay in step with the lists handed to pwArea.setPicker.
     */
    private List<ProvinceModel> list = new ArrayList<ProvinceModel>();
    /**
     * Null until the first successful profile reply. The setData, goBindThird and binding-row code
     * read or write it.
     */
    private PersonalInfoBean bean;
    private VaryViewHelper helper;
    /**
     * Names and ids of the last picked area. setData() sends the three ids, and its reply joins
     * the three names with spaces into the stored region string.
     */
    private String provinceName = "", cityName = "", districtName = "", region1 = "", region2 = "", region3 = "";
    /**
     * Filled with the WeChat platform's name just before it is passed to login.
     */
    private String name;
    /**
     * Looked up in goBindThird from the platform name; the bind request and its reply read its
     * user id.
     */
    private Platform pf;
    private Platform pfWX;
    /**
     * Timestamped photo path. The camera writes to it, the cropped bitmap replaces it, and
     * toService uploads it.
     */
    private String mFilePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        AppManager.getInstance().addActivity(this);
        // Views must be bound before any of the setup below touches titleBar or the other fields.
        ButterKnife.bind(this);
        // The SDK is initialised before the Wechat platform object is created from it.
        ShareSDK.initSDK(this);
        pfWX = new Wechat(this);
        titleBar.setTitle("个人信息");
        titleBar.leftBack(this);
        // On KITKAT and above the header grows by the status bar height, and the title bar gets a
        // top margin of the same amount. The header height becomes 45dp in pixels plus the status
        // bar height, so the bar sits below the status bar. Older versions only swap the
        // background.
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

        // Switches the scroll view between loading, error and data states for the profile request.
        helper = new VaryViewHelper(mScrollView);
        initViewTime();
        // The sex popup reuses the two-button camera popup. ok sends "1" and shows 男; no sends "2"
        // and shows 女. The label changes at once, without waiting for the server reply.
        sexPopupWindow = PopupUtils.getCameraPopupWindow(this, "男", "女", new PopupLisenter() {
            @Override
            public void ok() {
                setData(false, "sex", "1");
                tv_sex.setText("男");
            }

            @Override
            public void no() {
                setData(false, "sex", "2");
                tv_sex.setText("女");
            }
        });
        pwArea = new OptionsPickerView(this);
        // options1, options2 and options3 are province, city and district indices into list. For
        // example (0, 2, 1) picks list[0].child[2].child[1]. Its names go to the label and its
        // linkage ids go to setData().
        pwArea.setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                provinceName = list.get(options1).getName();
                cityName = list.get(options1).getChild().get(options2).getName();
                districtName = list.get(options1).getChild().get(options2).getChild().get(options3).getName();
                region1 = list.get(options1).getLinkageid();
                region2 = list.get(options1).getChild().get(options2).getLinkageid();
                region3 = list.get(options1).getChild().get(options2).getChild().get(options3).getLinkageid();
                setData();
                tv_area.setText(provinceName + " " + cityName + " " + districtName);
            }
        });
        // An empty string from readRegion means nothing is cached. In that case the tree is
        // fetched without opening the picker afterwards.
        if (!"".equals(MyApplication.getInstance().getBaseSharePreference().readRegion())) {
            getList(MyApplication.getInstance().getBaseSharePreference().readRegion());
        } else getData(false);

        // ok asks for the camera permission with request code 96, and no asks for storage with 97.
        // onRequestPermissionsResult checks the same codes and repeats these onSuccess bodies when
        // the user grants the permission there.
        cameraPopupWindow = PopupUtils.getCameraPopupWindow(this, "拍照", "从手机相册选择", new PopupLisenter() {
            @Override
            public void ok() {
                PermissionUtils.requstActivityCaramer(PersonalInfoActivity.this, 96, new PermissionUtils.OnRequestCarmerCall() {
                    @Override
                    public void onSuccess() {
                        mFilePath = FileUtils.SDPATH2;
                        File enviroment = new File(mFilePath);
                        if (!enviroment.exists()) {
                            enviroment.mkdirs();
                        }
                        // Builds SDPATH2 + "/" + current millis + ".jpg". The directory was
                        // created just above if it was absent.
                        mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";

                        // photo reads mFilePath, so the path has to be set first.
                        photo();
                    }

                    @Override
                    public void onDilogCancal() {

                    }
                });


            }

            @Override
            public void no() {
                PermissionUtils.requstAcivityStorage(PersonalInfoActivity.this, 97, new PermissionUtils.OnRequestCarmerCall() {
                    @Override
                    public void onSuccess() {
                        // The gallery path also sets mFilePath, because the cropped bitmap is
                        // later written there even though the source image comes from elsewhere.
                        mFilePath = FileUtils.SDPATH2;
                        File enviroment = new File(mFilePath);
                        if (!enviroment.exists()) {
                            enviroment.mkdirs();
                        }
                        mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        Intent it = new Intent(PersonalInfoActivity.this, TestPicActivity.class);
                        it.putExtra("isSingle", true);
                        // The picker's request code is PHOTO_ZOOM; its reply sends the chosen file
                        // on to the crop step.
                        startActivityForResult(it, PHOTO_ZOOM);
                    }

                    @Override
                    public void onDilogCancal() {

                    }
                });

            }
        });
        ll_portrai.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_isbound.setOnClickListener(this);
        // The profile load runs alongside the region fetch above. FIRST shows the loading view,
        // and false suppresses the request dialog.
        getData(PublicFinal.FIRST, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personal_info_linearLayout_portrait:
                cameraPopupWindow.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
                break;
            // The rename screen gets the current label text as its "content" extra. Its result
            // comes back under 1003 in onActivityResult.
            case R.id.activity_personal_info_linearLayout_name:
                intent = new Intent(this, MyRenameActivity.class);
                intent.putExtra("title", "姓名");
                intent.putExtra("content", tv_name.getText().toString());
                startActivityForResult(intent, 1003);
                break;
            // Started without a result, so nothing on this screen refreshes when it returns.
            case R.id.activity_personal_info_linearLayout_address:
                intent = new Intent(this, ChooseAddressActivity.class);
                intent.putExtra("title", "地址管理");
                startActivity(intent);
                break;
            case R.id.activity_personal_info_linearLayout_birthday:
                pwTime.show();
                break;
            case R.id.activity_personal_info_linearLayout_sex:
                sexPopupWindow.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_personal_info_linearLayout_area:
                // The picker opens at once only when the region cache exists. Otherwise
                // getData(true) fetches the tree and opens the picker when the reply arrives.
                if (!"".equals(MyApplication.getInstance().getBaseSharePreference().readRegion())) {
                    pwArea.show();
                } else getData(true);
                break;
            case R.id.activity_personal_info_ll_isbound:
                // Until the profile has loaded the binding state is unknown, so a click reloads it
                // with a dialog instead of asking anything.
                if (bean == null) {// 资料未加载，先重新加载
                    getData(PublicFinal.FIRST, true);
                } else if ("".equals(bean.getWXuid())) {
                    DialogUtil.showCustomDialog(this, "请问是否绑定微信？", "确定", "取消", new MyCustomDialogListener2() {
                        @Override
                        public void ok() {
                            name = pfWX.getName();
                            if (!Tool.canGetUserInfo(pfWX)) {
                                showToast("请先安装微信客户端！");
                            } else
                                login(name);
                        }

                        @Override
                        public void no() {
                        }
                    });
                } else {
                    DialogUtil.showCustomDialog(this, "请问是否解除微信的绑定？", "确定", "取消", new MyCustomDialogListener2() {
                        @Override
                        public void ok() {
                            // Unbind passes type "2" and an empty platform, so goBindThird skips
                            // the platform lookup and sends the stored WXuid.
                            goBindThird("2", "");
                        }

                        @Override
                        public void no() {
                        }
                    });

                }
                break;
        }
    }

    /**
     * 方法描述：初始化时间
     */
    private void initViewTime() {
        // Date-only picker whose range covers the current year and the hundred years before it.
        // Later days of the current year stay selectable, which is why onTimeSelect checks against
        // now.
        pwTime = new TimePickerView(this, Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pwTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));// 时间选择的范围
        pwTime.setTime(new Date());
        pwTime.setCyclic(false);
        pwTime.setCancelable(true);
        pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after the current moment only raises a one-button warning; nothing is
                // sent and the label keeps its old value.
                if (date.getTime() > System.currentTimeMillis()) {
                    DialogUtil.showCustomDialog(PersonalInfoActivity.this, "出生日期不能大于当前时间！", "确定", null, new MyCustomDialogListener2() {

                        @Override
                        public void ok() {
                        }

                        @Override
                        public void no() {
                        }
                    });
                } else {
                    // The same "yyyy/M/d" string goes to the server and to the label. The label is
                    // set without waiting for the reply.
                    setData(false, "birthday", getTime(date));
                    tv_birthday.setText(getTime(date));
                }
            }
        });
    }

    /**
     * 方法描述：格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {
        // Four-digit year; month and day are not zero-padded. A new formatter is built on every
        // call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d");
        return format.format(date);
    }

    /**
     * Parses the cached or fetched JSON into list, then builds three nested lists with the same
     * shape. For example, a province j with 3 cities gives cities[j] 3 names and districts[j] 3
     * inner lists. Any exception, such as bad JSON or a null child list, is only printed. Because
     * list is assigned first, it may already hold the new data when the picker does not.
     */
    private void getList(String readRegion) {
        try {
            list = FastJsonUtils.getObjectsList(readRegion, ProvinceModel.class);
            ArrayList<String> provinces = new ArrayList<String>();
            ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<ArrayList<ArrayList<String>>>();
            for (int j = 0; j < list.size(); j++) {
                provinces.add(list.get(j).getName());
                ArrayList<String> citiesOfProvince = new ArrayList<String>();
                ArrayList<ArrayList<String>> districtsOfProvince = new ArrayList<ArrayList<String>>();
                for (int k = 0; k < list.get(j).getChild().size(); k++) {
                    citiesOfProvince.add(list.get(j).getChild().get(k).getName());
                    ArrayList<String> districtsOfCity = new ArrayList<String>();
                    for (int l = 0; l < list.get(j).getChild().get(k).getChild().size(); l++) {
                        districtsOfCity.add(list.get(j).getChild().get(k).getChild().get(l).getName());
                    }
                    districtsOfProvince.add(districtsOfCity);
                }
                cities.add(citiesOfProvince);
                districts.add(districtsOfProvince);
            }
            pwArea.setPicker(provinces, cities, districts, true);
            // All three wheels are set to non-cyclic.
            pwArea.setCyclic(false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //**************************************************接口*************************************************

    /**
     * 方法描述：请求城市数据
     */
    public void getData(final boolean showPicker) {
        // Fetches the area tree with keyid "1". showPicker also serves as the dialog flag for the
        // request. The raw reply is saved to preferences before parsing, so later visits take the
        // cached branch in onCreate and onClick. A failed request does nothing and leaves the
        // picker closed.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("==========地区", jsonStr);
                MyApplication.getInstance().getBaseSharePreference().saveRegion(jsonStr);
                getList(jsonStr);
                if (showPicker)
                    pwArea.show();
            }

            @Override
            public void sendFail(ExceptionType s) {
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
     * 方法描述：请求个人信息数据
     */
    public void getData(int isFrist, final boolean isShowDailog) {
        // Only a FIRST load swaps in the loading view; other values keep the current content
        // visible while the request runs.
        if (isFrist == PublicFinal.FIRST)
            helper.showLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // errno "0" marks success, and "rst" holds the profile object. Any other errno
                    // shows errmsg, but the data view is still revealed after that.
                    if ("0".equals(obj.getString("errno"))) {
                        bean = FastJsonUtils.parseObject(obj.getString("rst"), PersonalInfoBean.class);
                        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).dontAnimate().placeholder(R.drawable.head_icon).into(civ_portrait);
                        tv_name.setText(bean.getNickname());
                        tv_account_level.setText(bean.getLevel());
                        tv_birthday.setText(bean.getBirthday());
                        // Sex codes map "0" to 保密, "1" to 男 and "2" to 女; any other code leaves
                        // the label as it was.
                        if ("0".equals(bean.getSex())) {
                            tv_sex.setText("保密");
                        } else if ("1".equals(bean.getSex())) {
                            tv_sex.setText("男");
                        } else if ("2".equals(bean.getSex())) {
                            tv_sex.setText("女");
                        }
                        tv_area.setText(bean.getRegion());
                        if ("".equals(bean.getWXuid()))
                            tv_isbound.setText("未绑定");
                        else
                            tv_isbound.setText("已绑定");
                        // The loaded name, avatar, sex and birthday are written to shared
                        // preferences; level and region are only displayed.
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(bean.getNickname());
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
                        MyApplication.getInstance().getBaseSharePreference().saveUserSex(bean.getSex());
                        MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(bean.getBirthday());
                    } else showToast(obj.getString("errmsg"));
                    helper.showDataView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is routed to the same error view as a network failure.
                    // Clicking that view retries through onErrorListener.
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType s) {
                helper.showErrorView(new onErrorListener());
            }

            @Override
            public void finish() {

            }

        });
        http.post(BaseContent.GET_PERSONAL_INFO, Z_RequestParams.getUserIdParams(), isShowDailog);
    }

    /**
     * 方法描述：设置个人信息数据
     */
    public void setData(boolean isShowDailog, final String key, final String value) {
        // Posts one profile field as a "key"/"value" map. On errno "0" the reply updates the
        // matching bean field and its preference. Keys other than nickname, birthday, sex and
        // avatar update nothing locally. Failures are ignored, so any label already changed by the
        // caller stays as it is.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        if ("nickname".equals(key)) {
                            bean.setNickname(value);
                            MyApplication.getInstance().getBaseSharePreference().saveRealname(bean.getNickname());
                            // Nickname and avatar changes post a PersonalInfoEvent to EventBus
                            // subscribers, carrying both current values.
                            EventBus.getDefault().post(new PersonalInfoEvent(bean.getAvatar(), bean.getNickname()));
                        } else if ("birthday".equals(key)) {
                            bean.setBirthday(value);
                            MyApplication.getInstance().getBaseSharePreference().saveUserBirthday(bean.getBirthday());
                        } else if ("sex".equals(key)) {
                            bean.setSex(value);
                            MyApplication.getInstance().getBaseSharePreference().saveUserSex(bean.getSex());
                        } else if ("avatar".equals(key)) {
                            bean.setAvatar(value);
                            MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
                            EventBus.getDefault().post(new PersonalInfoEvent(bean.getAvatar(), bean.getNickname()));
                        }
                    } else showToast(obj.getString("errmsg"));
                    helper.showDataView();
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
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("value", value);
        http.post(BaseContent.GO_UPDATE_PERSONAL_INFO, Z_RequestParams.getUserInfoParams(map), isShowDailog);
    }

    /**
     * 方法描述：设置地区信息
     */
    public void setData() {
        // Sends the three region ids picked into region1..region3. On success it stores the
        // space-joined names in bean, when the profile is loaded, and in the saved address. The
        // label was set by the caller before the request.
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        String region = provinceName + " " + cityName + " " + districtName;
                        if (bean != null) bean.setRegion(region);
                        MyApplication.getInstance().getBaseSharePreference().saveMyAddress(region);
                    } else showToast(obj.getString("errmsg"));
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
        http.post(BaseContent.GO_UPDATE_PERSONAL_INFO, Z_RequestParams.getUserInfoParams(region1, region2, region3), false);
    }

    /**
     * 方法描述：绑定第三方账号
     *
     * @param type 类型1为绑定，2为解绑
     */
    private void goBindThird(final String type, String platform) {
        // type "1" binds and "2" unbinds. A non-empty platform name replaces pf, and the bind id
        // is then read from pf's local database. An empty name keeps whatever pf held.
        if (!"".equals(platform))
            pf = ShareSDK.getPlatform(platform);
        AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // On errno "0" the label and bean.WXuid follow the action, and errmsg is shown
                    // whether the call succeeded or failed.
                    if ("0".equals(obj.getString("errno"))) {
                        if ("1".equals(type)) {
                            tv_isbound.setText("已绑定");
                            bean.setWXuid(pf.getDb().getUserId());
                        } else {
                            tv_isbound.setText("未绑定");
                            bean.setWXuid("");
                        }
                        showToast(obj.getString("errmsg"));
                    } else showToast(obj.getString("errmsg"));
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
        // The id sent is pf's user id when binding, and the stored WXuid when unbinding.
        http.post(BaseContent.BOUND, Z_RequestParams.getBindWxParams(type, "1".equals(type) ? pf.getDb().getUserId() : bean.getWXuid()), false);
    }

    /**
     * 方法描述：授权登录
     *
     * @param platformName 平台名称
     */
    private void login(String platformName) {
        // The progress dialog stays up until onLogin fires. That callback hides it and starts the
        // bind with the platform name it reports; returning true is the listener's reply to
        // LoginApi.
        CustomProgress.show(this, "获取中...", true, null);
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                CustomProgress.hideProgress();
                goBindThird("1", platform);
                return true;
            }

        });
        api.login(this);
    }

    /**
     * 方法描述：上传图片到服务器
     */
    public void toService(String uri) {
        // Sends the file as the "imgFile" part. If the file is missing the exception is only
        // printed and the post still goes ahead.
        File f = new File(uri);
        RequestParams params = new RequestParams();
        try {
            params.put("imgFile", f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.e("============上传的图片", uri);
        AsyncHttpUtil<String> httpUtil = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String jsonStr) {
                LogUtils.e("===========", jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if ("0".equals(obj.getString("errno"))) {
                        // On errno "0" the returned "url" is shown in the avatar view, then saved
                        // as the "avatar" field through setData.
                        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(obj.getString("url"))).dontAnimate().placeholder(R.color.image_gray).error(R.drawable.head_icon).into(civ_portrait);
                        setData(false, "avatar", obj.getString("url"));
                    } else showToast(obj.getString("errmsg"));
                } catch (Exception e) {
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
        // The overloaded post is given a dialog flag and the text 上传中... for its dialog.
        httpUtil.post(BaseContent.GO_UPLOAD_FILE, params, true, "上传中...");
    }

    /**
     * 拍照
     */
    public void photo() {
        // EXTRA_OUTPUT makes the camera write the full-size photo to mFilePath. The result returns
        // under TAKE_PICTURE, where that file is cropped.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Uri.fromFile(new File(mFilePath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 裁剪
     */
    public void photoZoom(Uri uri) {
        // Requests a square 1:1 crop at 250x250 pixels. return-data true makes the cropped bitmap
        // come back in the result's "data" extra rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android中的裁剪方法
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 指定X方向的比例大小
        intent.putExtra("aspectY", 1); // 指定Y方向的比例大小
        intent.putExtra("outputX", 250); // 指定裁剪图片X方向像素大小
        intent.putExtra("outputY", 250); // 指定裁剪图片Y方向像素大小
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    /**
     * createNewFile makes the target file, which the caller has deleted first. The bitmap is
     * written as PNG even when the name ends in ".jpg"; PNG is lossless, so the quality value of
     * 100 has no effect.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        File f = new File(bitName);
        f.createNewFile();

        try {
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            LogUtils.i("错误", e.toString());
        }
    }


    //**************************************************帮助类方法*************************************************

    class onErrorListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The error view's retry repeats the first profile load, loading view included.
            getData(PublicFinal.FIRST, false);
        }

    }


    //**************************************************回调*************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File picture;
        switch (requestCode) {
            case PHOTO_ZOOM:
                // The gallery picker is accepted only with result code 23 and non-null data. Its
                // "uri" extra holds a file path, which is then sent to the crop step.
                if (resultCode == 23 && data != null) {
                    picture = new File(data.getExtras().getString("uri"));
                    photoZoom(Uri.fromFile(picture));
                }
                break;
            case TAKE_PICTURE:
                // The camera reports just RESULT_OK; the image itself is already at mFilePath,
                // which is then cropped.
                if (resultCode == RESULT_OK) {
                    picture = new File(mFilePath);
                    photoZoom(Uri.fromFile(picture));
                }
                break;
            case PHOTO_RESULT:
                // The cropped bitmap is shown at once. The old file at mFilePath is then deleted,
                // the bitmap is saved there, and that file is uploaded, so the server gets the
                // 250x250 crop rather than the original.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        civ_portrait.setImageBitmap(bitmap); // 取出位图并显示
                        File file = new File(mFilePath);
                        if (file.exists()) file.delete();
                        try {
                            saveMyBitmap(mFilePath, bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        toService(mFilePath);
                    }
                }
                break;
            case 1003:
                // The rename screen's 10000 result carries the new name in "content". It is shown
                // in text_gray and sent as the nickname.
                if (resultCode == 10000) {
                    tv_name.setText(data.getStringExtra("content"));
                    tv_name.setTextColor(getResources().getColor(R.color.text_gray));
                    setData(false, "nickname", data.getStringExtra("content"));
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 96 and 97 match the camera and storage requests made from the avatar popup. On
        // success each branch repeats the onSuccess steps from onCreate.
        if (96 == requestCode) {
            PermissionUtils.perMissionCameraResult(this, 2, grantResults, new PermissionUtils.OnRequestCarmerCall() {
                @Override
                public void onSuccess() {
                    mFilePath = FileUtils.SDPATH2;
                    File enviroment = new File(mFilePath);
                    if (!enviroment.exists()) {
                        enviroment.mkdirs();
                    }
                    mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";

                    photo();
                }

                @Override
                public void onDilogCancal() {

                }
            });
        } else if (97 == requestCode) {
            PermissionUtils.perMissionStorageResult(this, 3, grantResults, new PermissionUtils.OnRequestCarmerCall() {
                @Override
                public void onSuccess() {
                    mFilePath = FileUtils.SDPATH2;
                    File enviroment = new File(mFilePath);
                    if (!enviroment.exists()) {
                        enviroment.mkdirs();
                    }
                    mFilePath = mFilePath + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    Intent it = new Intent(PersonalInfoActivity.this, TestPicActivity.class);
                    it.putExtra("isSingle", true);
                    startActivityForResult(it, PHOTO_ZOOM);
                }

                @Override
                public void onDilogCancal() {

                }
            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics agent sees each visible period
        // of this screen.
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
        // Calls FileUtils.deleteAllDir after super.onDestroy, every time this screen is destroyed.
        FileUtils.deleteAllDir();
    }

}
