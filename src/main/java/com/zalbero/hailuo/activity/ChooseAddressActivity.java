/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list loaded from the server, and
 * lets the user add, edit, delete or make one the default. The field list is shared with
 * AddressAdapter, so every change edits it in place and then calls notifyDataSetChanged. Adding
 * and editing open EditAddressActivity with request 1001, and a 1002 result clears the list and
 * reloads it. When started with the isSelect extra, tapping an item or deleting one returns an
 * address to the caller under result code 1010 and closes the screen.
 */
package com.zalbero.hailuo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.AddressAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.AddressBean;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.DialogUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.PublicFinal;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.WrapContentLinearLayoutManager;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:地址选择
 */

public class ChooseAddressActivity extends BaseActivity implements AddressAdapter.OnAddressClickListener {
    /**
     * These four view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.activity_choose_address_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_choose_address_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;

    /**
     * Backing list for the adapter. getData appends to it with addAll, so each caller clears it
     * before a reload to avoid duplicate rows.
     */
    private List<AddressBean> list = new ArrayList<>();
    private WrapContentLinearLayoutManager mLayoutManager;
    private AddressAdapter adapter;
    private VaryViewHelper helper = null;
    /**
     * True when the caller wants an address picked. Item taps and deletions then end the activity
     * with a result instead of staying on the list.
     */
    private boolean isSelect;
    /**
     * Id of the address the caller currently has selected. It is matched against list entries when
     * building a result after an edit or a delete.
     */
    private String addressId;
    /**
     * Set in onActivityResult when the edited address is the one the caller holds, so the next
     * load puts the refreshed bean into the result.
     */
    private boolean isEdit=false;
    /**
     * Result code used by every setResult call here, so the calling screen can tell an address
     * result apart.
     */
    private final int CONFIRM_ORDER_TO_ADDRESS=1010;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Uses the "title" extra when present and falls back to the default choose-address title
        // when it is absent.
        titleBar.setTitle(getIntent().getStringExtra("title")==null?"选择地址":getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        titleBar.setRightText("添加");

        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(ChooseAddressActivity.this,EditAddressActivity.class);
                // The editor receives the current number of addresses as "size"; request 1001 is
                // the code onActivityResult checks.
                intent.putExtra("size",list.size());
                startActivityForResult(intent,1001);
            }
        });
        // On KITKAT and above the title area is made taller by the status bar height and the bar
        // is pushed down by the same margin, so it sits below the status bar. For a 24px status
        // bar the height becomes dp2px(45) + 24. The casts require rl_title to sit in a
        // LinearLayout and titleBar in a FrameLayout.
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
        // The helper switches the swipe layout among loading, data, empty and error views.
        helper = new VaryViewHelper(mSwipeRefreshLayout);
        isSelect=getIntent().getBooleanExtra("isSelect",false);
        addressId=getIntent().getStringExtra("addressId");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_blue_1074f0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request empties the list at once and stops the
                // appended results from duplicating old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getData(PublicFinal.SECOND, false);
            }
        });
        // The adapter is assigned after the refresh listener is registered, but the listener only
        // runs on a later user gesture, so the adapter exists by then.
        adapter = new AddressAdapter(this, list);
        adapter.setOnAddressClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        getData(PublicFinal.FIRST, false);


    }

    /**
     * 获取地址数据
     */
    private void getData(int isFrist, boolean isShowDailog) {
        // Only FIRST shows the full loading view. SECOND, used for a pull-to-refresh and for the
        // reload after an edit, leaves the current view as it is.
        if (isFrist == PublicFinal.FIRST)
            helper.showLoadingView();
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String jsonStr) throws JSONException {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // errno "0" means success, and the addresses are parsed from the "data"
                    // string. Any other errno keeps the data view and shows errmsg as a toast.
                    if ("0".equals(obj.getString("errno"))) {
                        List<AddressBean> addresses = FastJsonUtils.getObjectsList(obj.getString("data"), AddressBean.class);
                        helper.showDataView();

                        // A null or empty result shows the empty view, whose click listener
                        // retries the load.
                        if (addresses != null && addresses.size() > 0) {
                            list.addAll(addresses);
                            // After an edit of the caller's chosen address, the refreshed bean
                            // with the same id is set as the result, so going back returns the
                            // updated details. The loop does not stop, so the last match wins.
                            if (isEdit){
                                for (int i = 0; i < list.size(); i++) {
                                      if (list.get(i).getAddressid().equals(addressId)){
                                          Intent intent=new Intent();
                                          intent.putExtra("address",list.get(i));
                                          setResult(CONFIRM_ORDER_TO_ADDRESS,intent);

                                      }
                                }
                            }
                        } else {
                            helper.showAddressEmptyView(new onErrorListener());

                        }
                    } else {
                        helper.showDataView();
                        showToast(obj.getString("errmsg"));
                    }
                    // Runs on both success and server error, so the list shown always matches the
                    // shared list's current contents.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFail(ExceptionType.JsonMappingException);
                }
            }

            @Override
            public void sendFail(ExceptionType s) {
                helper.showErrorView(new onErrorListener());
            }

            @Override
            public void finish() {
                // Called when the request ends and stops the pull-to-refresh spinner.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
        // Posts the user-id parameters. The dialog flag is passed through unchanged from the
        // caller.
        http.post(BaseContent.GET_ADDRESS_LIST, Z_RequestParams.getUserIdParams(), isShowDailog);
    }

    /**
     * 设置默认地址
     *
     * @param position
     */
    @Override
    public void onSetDefult(int position) {
        // Only sends a request when the tapped address is not already the default, where ismain
        // "0" means non-default.
        if (list.get(position).getIsmain().equals("0"))
            goSetDefault(position, true);
    }

    //设置默认地址
    private void goSetDefault(final int position, boolean isShowProgress) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String jsonStr) throws JSONException {

                JSONObject obj = new JSONObject(jsonStr);
                if ("0".equals(obj.getString("errno"))) {
                    // On success the flags are updated locally instead of reloading: every ismain
                    // is reset to "0" and the tapped one is set to "1", which keeps a single
                    // default.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsmain("0");
                    }
                    list.get(position).setIsmain("1");
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(obj.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType s) {

            }

            @Override
            public void finish() {

            }
        });
        // The request carries only the address id and shows a progress message while it runs.
        http.post(BaseContent.GO_SET_DEFAULT_ADDRESS, Z_RequestParams.getSetDefaultParams(list.get(position).getAddressid()), isShowProgress, "操作中...");
    }

    /**
     * 地址编辑
     *
     * @param position
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(ChooseAddressActivity.this, EditAddressActivity.class);
        intent.putExtra("addressid", list.get(position).getAddressid());
        intent.putExtra("bean", list.get(position));
        intent.putExtra("size",list.size());
        startActivityForResult(intent,1001);
    }

    /**
     * 地址删除
     *
     * @param position
     */
    @Override
    public void onDelete(final int position) {
        // The delete request is sent only when the user confirms; cancelling does nothing.
        DialogUtil.showCustomDialog(this, "是否确定删除收货地址", "确定", "取消", new DialogUtil.MyCustomDialogListener2() {
            @Override
            public void ok() {
                addressDelete(position);
            }

            @Override
            public void no() {

            }
        });
    }

    private void addressDelete(final int position) {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String jsonStr) throws JSONException {

                JSONObject obj = new JSONObject(jsonStr);
                if ("0".equals(obj.getString("errno"))) {
                    showToast(obj.getString("errmsg"));
                    // Removes by the position captured when delete was tapped.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // In select mode, picks which address to return after the deletion. A default
                    // address (ismain "1") is a candidate, but a match on addressId wins and ends
                    // the scan. For [A default, B, C] with addressId C, index 0 becomes 2. With no
                    // match and no default, index 0 is returned.
                    if (isSelect){
                        Intent intent=new Intent();
                        if (list.size()!=0){
                            int addressIndex=0;
                            for (int i=0;i<list.size();i++){
                                if (list.get(i).getIsmain().equals("1")){
                                    addressIndex=i;
                                }
                                if (addressId.equals(list.get(i).getAddressid())){
                                    addressIndex=i;
                                    break;
                                }
                            }
                            intent.putExtra("address",list.get(addressIndex));
                        }else {
                            // When the last address was deleted, a bean with empty fields is
                            // returned so the caller can clear the address it shows.
                            AddressBean addressBean=new AddressBean();
                            addressBean.setAddressid("");
                            addressBean.setConsignee("");
                            addressBean.setTel("");
                            addressBean.setAddress("");
                            intent.putExtra("address",addressBean);
                        }
                        setResult(CONFIRM_ORDER_TO_ADDRESS,intent);
                        // Qualified with the activity because inside this anonymous IUpdateUI a
                        // bare finish() would call the callback's own empty finish method.
                        ChooseAddressActivity.this.finish();
                    }

                } else {
                    showToast(obj.getString("errmsg"));
                }
            }

            @Override
            public void sendFail(ExceptionType s) {

            }

            @Override
            public void finish() {

            }
        });
        // Deletion builds its parameters with the same address-id helper as setting the default.
        http.post(BaseContent.GO_DELETE_ADDRESS, Z_RequestParams.getSetDefaultParams(list.get(position).getAddressid()), true, "删除中...");
    }

    /**
     * 选择地址
     *
     * @param position
     */
    @Override
    public void onItem(int position) {
        // Outside select mode, taps on an item do nothing.
        if (isSelect){
            Intent intent=new Intent();
            intent.putExtra("address",list.get(position));
            setResult(CONFIRM_ORDER_TO_ADDRESS,intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:
                // Only the editor's 1002 result reloads the list; any other result leaves it
                // untouched.
                if (resultCode==1002){
                    list.clear();
                    if (isSelect){
                       // Compares the saved address id with the caller's selection, so an edit of
                       // the chosen address is reflected in the returned result.
                       if (addressId.equals(data.getStringExtra("address_id")))
                           isEdit=true;
                    }
                    getData(PublicFinal.SECOND, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Retry handler for the empty and error views; it reloads with FIRST so the loading view
     * appears again.
     */
    class onErrorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getData(PublicFinal.FIRST, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the analytics session in step with the activity lifecycle, here and in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
