/*
 * Single-pick grid: shows one album's images and returns the tapped image's path. It reads the
 * "album" title and the "dataList" image list from its intent. Tapping an image whose file exists
 * returns 23 with the path under "uri" and finishes; a missing file only shows a toast. Cancel
 * returns 23 with no data, and the back view finishes without setting a result. From KITKAT on,
 * the title bar grows by the status bar height and its inner title is pushed down by the same
 * amount, so the title sits below the status bar.
 */
package com.zalbero.hailuo.release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.utils.UIUtils;

import java.io.File;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 * 
 */
public class PImageGridActivity extends BaseActivity implements
		PmageGridAdapter.OnItemClickListener{

	AlbumHelper helper;
	List<ImageItem> dataList;
	GridView gridView;
	PmageGridAdapter adapter;
	@BindView(R.id.activity_image_grid_textView_title)
	TextView title;
	@BindView(R.id.activity_image_grid_textView_cancel)
	TextView cancel;
	@BindView(R.id.activity_image_grid_linearLayout_back)
	RelativeLayout  rl_back;
	@BindView(R.id.relativeLayout_title)
	RelativeLayout rl_title;
	@BindView(R.id.activity_image_grid_relativeLayout_title)
	RelativeLayout rl_titleChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pimage_grid);
		// Binding has to follow setContentView, because the annotated fields are found in the
		// content view just set.
		ButterKnife.bind(this);
		title.setText(getIntent().getExtras().getString("album"));
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set here, so the album list sees no 23 and stays open.
				PImageGridActivity.this.finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 23 with no intent makes the album list finish without forwarding data.
				setResult(23);
				finish();
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rl_title.setBackgroundResource(R.drawable.title_b);
			// The cast requires rl_title's parent to be a LinearLayout; for example, a 24 px
			// status bar gives a height of dp2px(45) + 24.
			LinearLayout.LayoutParams rlparame = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
			rlparame.height= UIUtils.dp2px(45)+ UIUtils.getStatusBarHeight();
			rl_title.setLayoutParams(rlparame);
			RelativeLayout.LayoutParams titleparame = (RelativeLayout.LayoutParams) rl_titleChild.getLayoutParams();
			// The top margin equals the status bar height, keeping the inner title just below it.
			titleparame.setMargins(0,UIUtils.getStatusBarHeight(),0,0);
			rl_titleChild.setLayoutParams(titleparame);

		} else {
			rl_title.setBackgroundResource(R.drawable.title_s);
		}
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("dataList");
		initView();
	}

	private void initView() {
		gridView = findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PmageGridAdapter(dataList);
		adapter.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(int position) {

		// The path is checked on disk before returning, so the caller only receives paths that
		// existed when tapped.
		File f = new File(dataList.get(position).getImagePath());
		if (f.exists()) {
			Intent intent = new Intent();
			intent.putExtra("uri", dataList.get(position).getImagePath());
			setResult(23, intent);
			finish();
		} else {
			Toast.makeText(this, "找不到该文件！", Toast.LENGTH_SHORT).show();
		}
	}
}
