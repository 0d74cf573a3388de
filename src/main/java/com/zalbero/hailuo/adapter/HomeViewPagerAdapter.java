/*
 * Builds the home screen's plan pages for a ViewPager, one item_plan page per HomeBean, each shown
 * in one of three states. setListData stores the list and its size, and setFlag switches between
 * showing the optimize area and the delete button. Both call notifyDataSetChanged, and because
 * getItemPosition returns POSITION_NONE the pager rebuilds every page each time. instantiateItem
 * inflates a page, wires five buttons to the OnClickHomeListener with the page position, and then
 * shows one of three states. The states are an ad with a create button, an ad with a progress bar
 * while optimizing, or the metrics view with four pointers rotated by getAnimationByDegree.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.bean.HomeBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {
    private Context context;
    public OnClickHomeListener listener;
    /**
     * Cached size of list; it stays 0 until a non-null list is set, so getCount works before
     * setListData is called.
     */
    private int size;
    private ArrayList<HomeBean> list;
    /**
     * false shows the delete button and hides the optimize area on every page; true does the
     * opposite.
     */
    private boolean flag;

    public HomeViewPagerAdapter(Context context, OnClickHomeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    public void setListData(ArrayList<HomeBean> list) {
        this.list = list;
        // A null list is accepted and gives an empty pager.
        size = list == null ? 0 : list.size();
        notifyDataSetChanged();
    }

    public interface OnClickHomeListener {
        void onClickCreatePlan(int position);

        void onClickAdvertisement(int position);

        void onClickOptimization(int position);

        void onClickEditPlan(int position);

        void onClickDeletePlan(int position);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every existing page as gone on
        // notifyDataSetChanged. New flag and list values are therefore drawn by running
        // instantiateItem again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, which is the object instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated with no parent and is attached to the container only after every
        // state has been set up, just before it is returned.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_plan, null);
        final HomeBean bean = list.get(position);
        //广告界面
        RelativeLayout rl_advertisement = view.findViewById(R.id.item_plan_rl_advertisement);
        ImageView iv_advertisement = view.findViewById(R.id.item_plan_imageView_advertisement);
        ProgressBar progressBar = view.findViewById(R.id.item_plan_pb);
        //数据展示界面
        RelativeLayout rl_data = view.findViewById(R.id.item_plan_relativeLayout_data);
        //没有方案界面
        LinearLayout ll_create = view.findViewById(R.id.item_plan_ll_create);
        LinearLayout ll_edit = view.findViewById(R.id.item_plan_ll_edit);
        LinearLayout ll_optimize = view.findViewById(R.id.item_plan_ll_optimize);
        iv_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAdvertisement(position);
            }
        });
        //开始优化点击事件
        final TextView tv_optimization = view.findViewById(R.id.item_plan_textView_optimization);
        tv_optimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOptimization(position);
            }
        });
        //调仓
        TextView tv_adjust = view.findViewById(R.id.item_plan_textView_adjust);
        tv_adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickEditPlan(position);
            }
        });
        //删除
        final TextView textView_delete = view.findViewById(R.id.item_plan_textView_delete);
        textView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDeletePlan(position);
            }
        });
        // This choice depends only on flag, not on the bean, so every page makes the same choice.
        if (!flag) {
            ll_optimize.setVisibility(View.GONE);
            textView_delete.setVisibility(View.VISIBLE);
        } else {
            ll_optimize.setVisibility(View.VISIBLE);
            textView_delete.setVisibility(View.GONE);
        }
        //构建方案点击事件
        TextView tv_create = view.findViewById(R.id.item_plan_textView_create);
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCreatePlan(position);
            }
        });
        // isCreate is tested first. A page without a plan shows the ad image without a progress
        // bar, plus the create button, and never reads the optimization state or the metrics.
        if (bean.isCreate()) {//没有方案
            //显示广告
            rl_advertisement.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            //显示构建方案
            ll_create.setVisibility(View.VISIBLE);
            //隐藏数据界面
            rl_data.setVisibility(View.GONE);
            //隐藏调仓功能
            ll_edit.setVisibility(View.GONE);
            Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getImgurl()))
                    .dontAnimate()
                    .placeholder(R.color.image_gray)
                    .into(iv_advertisement);
        } else {//有方案
            //隐藏构建方案
            ll_create.setVisibility(View.GONE);
            //显示调仓功能
            ll_edit.setVisibility(View.VISIBLE);
            // While a plan is optimizing, the metrics stay hidden, the ad is shown with the
            // progress bar, and the optimize button text changes to "优化中...".
            if (bean.isOptimization()) {//优化中
                tv_optimization.setText("优化中...");
                //显示广告
                rl_advertisement.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                //隐藏数据界面
                rl_data.setVisibility(View.GONE);
                Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getImgurl()))
                        .dontAnimate()
                        .placeholder(R.color.image_gray)
                        .into(iv_advertisement);
            } else {
                //隐藏广告
                rl_advertisement.setVisibility(View.GONE);
                //显示数据界面
                rl_data.setVisibility(View.VISIBLE);
                //年化收益率
                TextView tv_percent = view.findViewById(R.id.item_plan_textView_percent);
                // Annualized holds a fraction as a string, and multiplying it by 100 (written
                // "100.0") through BigDecimal gives the percent. For example, "0.125" becomes 12.5
                // and the text becomes "12.5%".
                BigDecimal rate = new BigDecimal(list.get(position).getAnnualized());
                BigDecimal hundred = new BigDecimal(Float.toString(100));
                String annualized = rate.multiply(hundred).floatValue() + "%";
                SpannableString msp = new SpannableString(annualized);
                // The large-size span covers only the number's characters, whose length comes from
                // the same product again. In "12.5%" characters 0 to 4 are enlarged and the
                // percent sign keeps the normal size.
                msp.setSpan(new AbsoluteSizeSpan(UIUtils.dp2px(45)), 0, ("" + rate.multiply(hundred).floatValue()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_percent.setText(msp);
                tv_percent.setTypeface(UIUtils.getBoldTypeFace());
                //夏普比率
                TextView tv_sharpe = view.findViewById(R.id.item_plan_textView_sharpe);
                tv_sharpe.setText(bean.getSrate());
                tv_sharpe.setTypeface(UIUtils.getTypeFace());
                //方案评分
                TextView tv_grade = view.findViewById(R.id.item_plan_textView_grade);
                tv_grade.setText(bean.getHscore());
                tv_grade.setTypeface(UIUtils.getTypeFace());
                //风险级别
                TextView tv_risk = view.findViewById(R.id.item_plan_textView_risk);
                tv_risk.setText(bean.getRisk());
                tv_risk.setTypeface(UIUtils.getTypeFace());
                //方案流动性
                TextView tv_mobility = view.findViewById(R.id.item_plan_textView_mobility);
                tv_mobility.setText(bean.getFlowability());
                tv_mobility.setTypeface(UIUtils.getTypeFace());
                //今日还可以优化次数
                TextView tv_optimizationNum = view.findViewById(R.id.item_plan_tv_optimizationNum);
                tv_optimizationNum.setText("今日还可以优化" + bean.getOptimizeNum() + "次");
                //左侧表盘指针 夏普比率 （-2到2对应0到180度）
                ImageView iv_pointer1 = view.findViewById(R.id.item_plan_imageView_pointer1);
                // The Sharpe ratio maps linearly onto the dial: a ratio of 0 gives 90 degrees and
                // a ratio of 1 gives 135 degrees.
                Animation animation = getAnimationByDegree(180 * (Float.parseFloat(bean.getSrate()) + 2) / 4);
                iv_pointer1.startAnimation(animation);
                //右侧表盘指针 方案评分 百分制
                ImageView iv_pointer2 = view.findViewById(R.id.item_plan_imageView_pointer2);
                // The score is out of 100, so a score of 80 points the needle to 144 degrees.
                iv_pointer2.startAnimation(getAnimationByDegree(180 * Float.parseFloat(bean.getHscore()) / 100));
                //风险分布指针 默认为0
                ImageView iv_pointer3 = view.findViewById(R.id.item_plan_imageView_pointer3);
                //风险级别：大于0.4为0，(0.25,0.4]为1，(0.1,0.25]为2，(0.05,0.1]为3，不大于0.05为4
                int riskL = 0;
                // The value is parsed again for each test; for example, 0.3 falls in the second
                // band, level 1. A NaN value fails every comparison and keeps the default level 0.
                if (Float.parseFloat(bean.getRiskL()) > 0.4) {
                    riskL = 0;
                } else if (0.25 < Float.parseFloat(bean.getRiskL()) && Float.parseFloat(bean.getRiskL()) <= 0.4) {
                    riskL = 1;
                } else if (0.1 < Float.parseFloat(bean.getRiskL()) && Float.parseFloat(bean.getRiskL()) <= 0.25) {
                    riskL = 2;
                } else if (0.05 < Float.parseFloat(bean.getRiskL()) && Float.parseFloat(bean.getRiskL()) <= 0.1) {
                    riskL = 3;
                } else if (Float.parseFloat(bean.getRiskL()) <= 0.05) {
                    riskL = 4;
                }
                // 180 * level / 4 is integer math that divides evenly for levels 0 to 4, giving 0,
                // 45, 90, 135 or 180 degrees.
                iv_pointer3.startAnimation(getAnimationByDegree(180 * riskL / 4));
                //流动性指针 默认为0
                ImageView iv_pointer4 = view.findViewById(R.id.item_plan_imageView_pointer4);
                //流动性级别：小于1000为0，[1000,10000)为1，[10000,100000)为2，[100000,300000)为3，不小于300000为4
                int flowabilityL = 0;
                // This follows the same parse-per-test pattern as risk: 50000 falls in the third
                // band, level 2, which points at 90 degrees. A NaN value keeps level 0.
                if (Float.parseFloat(bean.getFlowabilityL()) < 1000) {
                    flowabilityL = 0;
                } else if (1000 <= Float.parseFloat(bean.getFlowabilityL()) && Float.parseFloat(bean.getFlowabilityL()) < 10000) {
                    flowabilityL = 1;
                } else if (10000 <= Float.parseFloat(bean.getFlowabilityL()) && Float.parseFloat(bean.getFlowabilityL()) < 100000) {
                    flowabilityL = 2;
                } else if (100000 <= Float.parseFloat(bean.getFlowabilityL()) && Float.parseFloat(bean.getFlowabilityL()) < 300000) {
                    flowabilityL = 3;
                } else if (300000 <= Float.parseFloat(bean.getFlowabilityL())) {
                    flowabilityL = 4;
                }
                iv_pointer4.startAnimation(getAnimationByDegree(180 * flowabilityL / 4));
            }
        }
        // The page view is added to the container and also returned as the key that
        // isViewFromObject and destroyItem use.
        container.addView(view);
        return view;
    }

    /**
     * Builds a one-second rotation from 0 to degree around the view's center, so every page
     * rebuild replays the sweep from 0. Because of setFillAfter(true), the pointer stays at the
     * end angle instead of snapping back. Each call returns a new animation.
     */
    public static Animation getAnimationByDegree(float degree) {
        //起始角度，结束角度，圆点X坐标位置类型，圆点X坐标，圆点Y坐标位置类型，圆点Y坐标
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置旋转之后的状态
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }
}
