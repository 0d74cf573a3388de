/*
 * Lists the device's image albums and opens one of two grids for the tapped album, chosen by the
 * "isSingle" extra. For a single pick it opens PImageGridActivity with request 21; for multiple
 * picks it opens ImageGridActivity with request 22, passing the selection JSON and the limit.
 * selectedPathsJson carries the multi-pick selection between album visits. When a grid returns 23
 * or 24, this activity forwards the grid's intent, if there is one, as its own result and
 * finishes; 25 only updates the stored selection. The title bar gets the same status-bar height
 * adjustment from KITKAT on.
 */
package com.zalbero.hailuo.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.EaseTitleBar;

import java.io.Serializable;
import java.util.List;

public class TestPicActivity extends BaseActivity {
    List<ImageBucket> dataList;
    @BindView(R.id.activity_image_bucket_listView)
    ListView mListView;
    ImageBucketAdapter adapter;// 自定义的适配器
    AlbumHelper helper;
    /**
     * Decoded from a drawable in initData and held in a static field, so it outlives any one
     * instance.
     */
    public static Bitmap bimap;
    private String selectedPathsJson;
    private boolean isSingle;//判断单选还是多选   单选:true  多选:false
    /**
     * Passed on to the multi-pick grid; 9 when the caller gives no "size".
     */
    private int size;
    @BindView(R.id.relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        // Binding must follow setContentView so titleBar and rl_title exist before they are
        // configured below.
        ButterKnife.bind(this);
        titleBar.setTitle("选择相册");
        titleBar.setRightText("取消");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result.
                TestPicActivity.this.finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            LinearLayout.LayoutParams rlparame = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            rlparame.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(rlparame);
            // The cast requires titleBar's parent to be a FrameLayout; its top margin equals the
            // status bar height.
            FrameLayout.LayoutParams titleparame = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            titleparame.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(titleparame);

        } else {
            rl_title.setBackgroundResource(R.drawable.title_s);
        }
        helper = AlbumHelper.getHelper();
        // The helper is initialised with the application context before initData asks it for the
        // bucket list.
        helper.init(getApplicationContext());
        initData();
        initView();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // A missing "isSingle" reads as false, which selects the multi-pick grid.
        isSingle = getIntent().getExtras().getBoolean("isSingle");
        dataList = helper.getImagesBucketList(false);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.upload_icon_02);
        // selectedPathsJson carries the multi-pick selection across albums; it is forwarded to each grid
        // and replaced when one returns 25.
        selectedPathsJson = getIntent().getStringExtra("drr");
        size = getIntent().getIntExtra("size",9);
    }

    private void initView() {
        adapter = new ImageBucketAdapter(this, dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSingle) {
                    Intent intent = new Intent(TestPicActivity.this, PImageGridActivity.class);
                    intent.putExtra("album", dataList.get(position).bucketName);
                    // The cast only compiles the call; at runtime the image list must really
                    // implement Serializable, or putExtra throws ClassCastException.
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);
                    startActivityForResult(intent, 21);
                } else {
                    Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
                    intent.putExtra("album", dataList.get(position).bucketName);
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);
                    // The latest selection JSON is sent so the grid can mark images already picked
                    // in other albums.
                    intent.putExtra("drr", selectedPathsJson);
                    intent.putExtra("size",size);
                    startActivityForResult(intent, 22);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // 23 from the single grid either carries a "uri" intent or none (cancel); both close
            // this screen.
            case 21: //用来处理跳转标记
                if (resultCode == 23) {
                    if (data != null) {
                        setResult(23, data);
                    }

                    finish();
                }

                break;

            case 22: //用来处理跳转标记
                if (resultCode == 24) {
                    // Without data, such as the grid's cancel, this screen finishes with no result
                    // of its own.
                    if (data != null) {
                        setResult(24, data);
                    }

                    finish();

                } else if (resultCode == 25) {
                    // The grid attaches an intent to every 25 it returns, so data is present here;
                    // the next album opened starts from this selection.
                    selectedPathsJson = data.getStringExtra("drr");
                }
                break;
        }
    }

}
