/*
 * Shows a single system message. onCreate sizes the title bar for the status bar, sets result 1001
 * for the caller, reads the messageid extra and requests that message. The response callback fills
 * the title, date and content views and then posts ReadMessageEvent on EventBus. A failed request
 * or a non-zero errno leaves the views empty and posts nothing.
 */
package com.zalbero.hailuo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseMethod;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.bean.MyMessageBean;
import com.zalbero.hailuo.event.ReadMessageEvent;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.FastJsonUtils;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity {
	@BindView(R.id.relativeLayout_title)
	RelativeLayout rl_title;
	@BindView(R.id.title_bar)
	EaseTitleBar titleBar;
	@BindView(R.id.message_detials_date_tv)
	TextView tvDate;
	@BindView(R.id.message_detials_title_tv)
	TextView tvTitle;
	@BindView(R.id.message_detials_content_tv)
	TextView tvContent;
	/**
	 * Taken from the launching intent's messageid extra and sent as the only request parameter.
	 */
	private String messageid;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		ButterKnife.bind(this);
		titleBar.leftBack(this);
		titleBar.setTitle("系统消息");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rl_title.setBackgroundResource(R.drawable.title_b);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
			// Same sizing as the login screen: 45dp plus the status bar height, with the title bar
			// pushed down by a top margin of the status bar height.
			layoutParams.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
			rl_title.setLayoutParams(layoutParams);

			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
			layoutParams1.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
			titleBar.setLayoutParams(layoutParams1);
		} else {
			rl_title.setBackgroundResource(R.drawable.title_s);
		}
		// Set before loading, so leaving the screen by any route returns 1001 with the launching
		// intent to the caller.
		setResult(1001, getIntent());
		messageid = getIntent().getStringExtra("messageid");
		getData();
	}

	/**
	 * 查询数据
	 */
	private void getData() {
		AsyncHttpUtil<String> asyncHttpUtil = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
			@Override
			public void updata(String json) throws JSONException {
				try {
					JSONObject obj = new JSONObject(json);
					// Only errno "0" fills the views. Other values and parse errors leave the
					// screen blank without a message.
					if ("0".equals(obj.getString("errno"))) {
						MyMessageBean message = FastJsonUtils.parseObject(obj.getString("rst"), MyMessageBean.class);
						tvTitle.setText(message.getTitle());
						// Appends three zeros before formatting, so for example "1500000000"
						// becomes "1500000000000" when passed to BaseMethod.getStandardDate2.
						tvDate.setText(BaseMethod.getStandardDate2(message.getInputtime() + "000"));
						tvContent.setText(message.getContent());
						// Posted only after a successful load and display, so listeners are told
						// only about messages that were actually shown.
						EventBus.getDefault().post(new ReadMessageEvent());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void sendFail(ExceptionType exceptionType) {
		
			}

			@Override
			public void finish() {

			}
		});
		// Posts the message id with the third argument false and no progress text argument.
		asyncHttpUtil.post(BaseContent.SYS_MESSAGE_INFO, Z_RequestParams.getMessageDetails(messageid), false);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
