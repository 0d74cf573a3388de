/*
 * Hosts three tab fragments through FragmentTabAdapter, selects tab 1, then requests runtime
 * permissions, posts a version check that may open an update dialog, switches analytics page
 * timing to manual, and queues a push alias of the stored user id through mHandler. A tab listener
 * sends logged-out users from tab 1 to LoginActivity, and onActivityResult moves them to tab 0 if
 * they come back still logged out. Back must be pressed twice within two seconds to exit.
 */
package com.zalbero.hailuo.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseMethod;
import com.zalbero.hailuo.bean.VersionBean;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.mainfragment.HomeFragment;
import com.zalbero.hailuo.mainfragment.MyFragment;
import com.zalbero.hailuo.mainfragment.SharesFragment;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.SystemUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.utils.main.FragmentTabAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_fragment_contain)
    FrameLayout mMainFragmentContain;
    @BindView(R.id.radioGroup1)
    RadioGroup mRadioGroup1;

    /**
     * The listener and onActivityResult name tabs by position, so the order in which fragments are
     * added fixes which tab is login-gated and which posts MyEvent.
     */
    private List<Fragment> mFragments;
    private FragmentTabAdapter mTabAdapter;
    //退出时间
    private long exitTime = 0;

    /**
     * android 6.0 运行时权限
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();

        // Start-up order is permissions, then the version check, then manual page timing, then the
        // push alias. The alias goes through mHandler so that the delayed retry in mAliasCallback
        // reuses the same MSG_SET_ALIAS path.
        getPersimmions();

        //检查版本
        updateVersion();

        //页面统计改为手动
        MobclickAgent.openActivityDurationTrack(false);


        //极光推送：以用户id设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, MyApplication.getInstance().getBaseSharePreference().readUserId()));
    }

    private void initView() {
        mFragments = new ArrayList<>();
        mFragments.add(new SharesFragment());
        mFragments.add(new HomeFragment());
        mFragments.add(new MyFragment());

        FragmentManager manager = this.getSupportFragmentManager();
        mTabAdapter = new FragmentTabAdapter(manager, mFragments, R.id.main_fragment_contain, mRadioGroup1);
        mTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                //0 收藏
                if (index == 1 && !BaseMethod.getInstance().isLogin()) {//分析
                    showToast("尚未登录账号");
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("mainIndex", index);
                    startActivityForResult(intent, index);//跳转登陆界面

                } else if (index == 2 && BaseMethod.getInstance().isLogin()) {
                    EventBus.getDefault().post(new MyEvent());//我的
                }
            }
        });
        ((RadioButton) (mRadioGroup1.getChildAt(1))).setChecked(true);//默认：分析页面

    }

    /**
     * 检查版本
     */
    private void updateVersion() {
        // The callback goes on only when errno is "0" and is_update is "1". getString throws
        // JSONException if either key is missing, and updata declares that exception instead of
        // catching it.
        AsyncHttpUtil<String> httpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {

                // errno为0请求成功，is_update为1需要更新，vision为版本信息

                JSONObject obj = new JSONObject(s);
                if (obj.getString("errno").equals("0") && obj.getString("is_update").equals("1")) {
                    String visionJson = obj.getString("vision");
                    // Only update types "1" and "2" open the dialog; any other value shows
                    // nothing.
                    final VersionBean bean = FastJsonUtils.parseObject(visionJson, VersionBean.class);
                    //强制更新
                    if (bean.getUpdateType().equals("1")) {
                        // Both branches pass the same bean to the same method, so forced and
                        // normal updates differ only through the updateType handed to
                        // DialogUtil.showVersionDialog.
                        updateDialog(bean);
                    } else if (bean.getUpdateType().equals("2")) {//普通更新
                        updateDialog(bean);
                    }
                }

            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

            }

            @Override
            public void finish() {

            }
        });

        RequestParams params = new RequestParams();
        params.put("systemType", "1");//系统类型 1安卓
        params.put("versionNumber", SystemUtil.getVersion(this));//当前应用的版本

        httpUtil.post(BaseContent.visionUpdate, params, false);
    }

    /**
     * 版本更新弹框
     */
    private void updateDialog(final VersionBean bean) {
        // Confirming opens the download link with an ACTION_VIEW intent, so another app handles
        // the download; declining does nothing here.
        DialogUtil.showVersionDialog(this, bean.getUpdateType(), bean.getVersionNumber(), bean.getUpdateInstructions(), new DialogUtil.MyCustomDialogListener2() {
            @Override
            public void ok() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bean.getDownloadLink()));
                startActivity(intent);
            }

            @Override
            public void no() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key counts. exitTime starts at 0, so the first press
        // only shows the hint. Presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
        // show the hint twice, with the second press restarting the window. Returning true keeps
        // the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                // killBackgroundProcesses on the app's own package needs the
                // KILL_BACKGROUND_PROCESSES permission.
                finish();
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getPackageName());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * android 6.0 运行时权限
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runs only on API 23 or later. Permissions that addPermission puts in the list are
        // requested together in one call with SDK_PERMISSION_REQUEST, and permissionInfo is
        // appended whenever addPermission returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取手机状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            //打电话权限
            if (addPermission(permissions, Manifest.permission.CALL_PHONE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            //摄像头权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            //录音权限
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.RECORD_AUDIO Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * android 6.0 运行时权限
     * 添加权限，加入列表时返回false
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only after adding a missing permission for which no rationale is
        // suggested. It returns true both when the permission is already granted and when a
        // rationale is suggested, so a permission denied before is not requested again from here.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * 极光推送
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Code 0 needs nothing. For 6002 the same alias is queued again after 1000 * 60 = 60000 ms,
     * repeating each minute while 6002 keeps returning. Other codes get no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);//六十秒后进行重新设定
                    break;
                default:
            }
        }

    };
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the LoginActivity launch from tab 1. Only the login state is
        // checked, not the result code, and a user who is still logged out is moved to tab 0.
        if (requestCode == 1 && !BaseMethod.getInstance().isLogin()) {
            ((RadioButton) mRadioGroup1.getChildAt(0)).setChecked(true);//未登录：回到收藏页面
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Automatic duration tracking is off since onCreate, so onPageStart here must pair with
        // onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);

    }

}
