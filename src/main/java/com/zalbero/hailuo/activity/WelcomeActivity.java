/*
 * Shows a three-page swipeable guide when the app version differs from the one saved in shared
 * preferences; if they match, onCreate only sets the layout and registers with AppManager.
 * Selecting the last page shows the enter button, hides the dot row and saves the current version,
 * so later launches of the same version skip building the pager. Each page change also restyles
 * the dots and animates the selected one. The button opens MainActivity and finishes this
 * activity.
 */
package com.zalbero.hailuo.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.WelcomeViewPagerAdapter;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AppManager;
import com.zalbero.hailuo.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面（其实就是三个滑动的页面）
 */

@SuppressLint("NewApi")
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private List<View> list;
	/**
	 * All three pages use the same drawable; the array length sets the page count and therefore
	 * the last index checked in onPageSelected.
	 */
	private int[] images_id = { R.drawable.welcome,
			R.drawable.welcome,
			R.drawable.welcome
			};
	private WelcomeViewPagerAdapter adapter;
	private Button launcher_btn;
	private LinearLayout launcher_lin;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		AppManager.getInstance().addActivity(this);
		// 版本号与上次保存的不同时才展示引导页
		if (!SystemUtil.getVersion(this).equals(
				MyApplication.getInstance().getBaseSharePreference()
						.readWelcomeVer())) {
			list = new ArrayList<View>();
			viewPager = findViewById(R.id.launcher_viewpager);
			launcher_lin = findViewById(R.id.launcher_lin);
			launcher_btn = findViewById(R.id.launcher_btn);
			launcher_btn.setOnClickListener(this);
			for (int i = 0; i < images_id.length; i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(images_id[i]);
				// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				list.add(img);
			}
			viewPager.setAdapter(adapter = new WelcomeViewPagerAdapter(list));
			adapter.notifyDataSetChanged();
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(final int position) {
					// With three images, list.size() - 1 is 2, so only page index 2 shows the
					// button. The version is saved every time that page is selected, not on the
					// button press.
					if (position == list.size() - 1) {
						launcher_btn.setVisibility(View.VISIBLE);
						launcher_lin.setVisibility(View.GONE);
						// 保存当前版本号到Share存储
						MyApplication.getInstance().getBaseSharePreference()
								.saveWelcomeVer(SystemUtil.getVersion(WelcomeActivity.this));
					} else {
						launcher_btn.setVisibility(View.GONE);
						launcher_lin.setVisibility(View.VISIBLE);
					}

					// 更新底部圆点的选中状态
					for (int i = 0; i < launcher_lin.getChildCount(); i++) {
						// The dot whose index equals the selected page gets round_select and the
						// rest get round, so the dot row is expected to match the pages one to
						// one.
						if (i == position) {
							launcher_lin.getChildAt(i).setBackgroundResource(
									R.drawable.round_select);
							// 选中圆点的缩放动画
							ObjectAnimator dotAnimator = ObjectAnimator
									.ofFloat(launcher_lin.getChildAt(i), "ylx",
											0.0f, 1.0f).setDuration(500);
							// The scale is applied in this listener from the animated value, which
							// runs from 0 to 1 over 500 ms. Because position is final, it always
							// scales the dot of the page selected when this animation was created.
							dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(
										ValueAnimator animation) {
									float value = (Float) animation
											.getAnimatedValue();
									launcher_lin.getChildAt(position)
											.setScaleX(value);
									launcher_lin.getChildAt(position)
											.setScaleY(value);
								}
							});
							// BounceInterpolator makes the growing dot bounce as it reaches full
							// size.
							dotAnimator.setInterpolator(new BounceInterpolator());
							dotAnimator.start();
						} else {
							launcher_lin.getChildAt(i).setBackgroundResource(
									R.drawable.round);
						}
					}
				}
			});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity after it was stopped closes it instead of showing the guide
		// again.
		finish();
	}

	// 点击按钮进入主页面
	@Override
	public void onClick(View v) {
		// Only launcher_btn registers this listener.
		switch (v.getId()) {
		case R.id.launcher_btn:
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing removes the guide from the back stack, so Back from MainActivity does not
			// return to it.
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPause(this);
	}
}
