/*
 * Shows one album's images in a grid and lets the user toggle selections up to a limit, returning
 * the chosen paths as a JSON array string under "drr". The intent brings the album name, the image
 * list, the earlier selection as JSON, and the limit "size", which defaults to 9. selectedPaths is
 * passed to the adapter and changed in place by onItemClick, so the grid and the button count read
 * the same list. The finish button returns 24 with the paths, while the back views and the system
 * back key return 25 with the paths. Cancel returns 24 with no data. mHandler shows the toasts for
 * reaching the limit and for a missing file.
 */
package com.zalbero.hailuo.release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * 这个是用于进行图片浏览时的界面
 * 
 */
public class ImageGridActivity extends BaseActivity implements
		ImageGridAdapter.OnItemClickListener {

	private AlbumHelper helper;
	private List<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private TextView title;
	private TextView cancel;
	private Button bt;
	private RelativeLayout back;
	private List<String> selectedPaths;
	/**
	 * The maximum number of paths selectedPaths may hold; onItemClick compares against it before
	 * adding.
	 */
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// If no limit is passed, 9 is used.
		size = getIntent().getIntExtra("size",9);
		// selectedPaths holds the already selected paths, received as a JSON string; it is changed in place
		// and sent back on every exit.
		selectedPaths = FastJsonUtils.getObjectsList(getIntent().getStringExtra("drr"), String.class);
		title = findViewById(R.id.activity_image_grid_textView_title);
		title.setText(getIntent().getExtras().getString("album"));
		back = findViewById(R.id.activity_image_grid_linearLayout_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < selectedPaths.size(); i++) {
					jsonArray.put(selectedPaths.get(i));
				}
				Intent intent = new Intent();
				intent.putExtra("drr", jsonArray.toString());
				// 25 means "keep browsing": the album list stores this JSON and stays open.
				setResult(25, intent);

				finish();
			}
		});
		cancel = findViewById(R.id.activity_image_grid_textView_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 24 with no intent makes the album list finish without forwarding any result.
				setResult(24);
				finish();
			}
		});
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The image list must come from the "dataList" extra as a List of ImageItem; initView
		// needs it before the adapter is created.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("dataList");
		initView();
		// Marks images whose path is already in selectedPaths, so picks made in other albums show as
		// selected; paths must match exactly.
		for (int i = 0; i < dataList.size(); i++) {
			if (selectedPaths.size() > 0) {
				for (int j = 0; j < selectedPaths.size(); j++) {
					if (dataList.get(i).getImagePath().equals(selectedPaths.get(j))){
						dataList.get(i).setSelected(true);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		bt = findViewById(R.id.bt);
		// The button label shows the current count, for example "完成(3)" with three paths selected.
		bt.setText("完成"+"("+selectedPaths.size()+")");

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < selectedPaths.size(); j++) {
                    jsonArray.put(selectedPaths.get(j));
                }
                intent.putExtra("drr", jsonArray.toString());
				// 24 with data makes the album list forward this intent as its own result and
				// close.
				setResult(24,intent);
				finish();
			}
		});
	}

	private void initView() {
		gridView = findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter( dataList,selectedPaths);
		adapter.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * what 0 shows the limit toast using size, and what 1 shows the file-not-found toast; any
	 * other value is ignored.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				Toast.makeText(ImageGridActivity.this, "最多选择"+size+"张图片", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ImageGridActivity.this, "找不到该文件！", Toast.LENGTH_SHORT).show();
				break;

				default:
					break;
			}
			}
	};

	//接口
	@Override
	public void onItemClick(int position) {
		// With size 9: below 9 selected, tapping an unselected existing file adds it and tapping a
		// selected one removes it. At 9, tapping a selected image removes it (leaving 8), while
		// tapping an unselected image only posts message 0.
		ImageItem item=dataList.get(position);
		String path = dataList.get(position).imagePath;
		LogUtils.e("==============",path);
		if (selectedPaths.size()<size) {
			if (!item.isSelected) {
				// Only a new selection checks that the file exists; deselecting never touches the
				// disk.
				File f = new File(path);
				if (f.exists()) {
					dataList.get(position).setSelected(true);
					selectedPaths.add(path);
					bt.setText("完成"+"("+selectedPaths.size()+")");
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}else if (item.isSelected){
				dataList.get(position).setSelected(false);
				// remove(Object) deletes the first string equal to path, so the selection has to
				// hold the exact path string.
				selectedPaths.remove(path);
				bt.setText("完成"+"("+selectedPaths.size()+")");
			}

		}else if (selectedPaths.size()>=size) {
			if (item.isSelected) {
				item.isSelected=!item.isSelected;
				dataList.get(position).setSelected(false);
				selectedPaths.remove(path);
				bt.setText("完成"+"("+selectedPaths.size()+")");
			}else {
				Message message = Message.obtain(mHandler, 0);
				message.sendToTarget();
			}
		}
		// Refreshes the grid after every tap so the checked state matches dataList.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onBackPressed() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < selectedPaths.size(); i++) {
			jsonArray.put(selectedPaths.get(i));
		}
		Intent intent = new Intent();
		intent.putExtra("drr", jsonArray.toString());
		// the result has to be set before the activity starts finishing
		setResult(25, intent);
		// The result was already set above, so the caller gets the 25 intent however the finish
		// happens.
		super.onBackPressed();
		finish();
	}
}
