/*
 * Feeds a ViewPager one full-size, centred text card for each string in the list. instantiateItem
 * builds a fresh TextView every time and adds it to the container, and destroyItem removes it
 * again, so no page view is cached. The card view itself is returned as the page key.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.hailuo.R;

import java.util.List;

/**
 * 创建方案页的卡片：每页一张显示标签的卡片。每次 instantiateItem 都新建一个页面视图。
 */
public class CreateViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;

    public CreateViewPagerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the card view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView card = new TextView(context);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses scaled pixels, so this is 48 sp.
        card.setTextSize(48);
        card.setTextColor(context.getResources().getColor(R.color.background_blue));
        card.setBackgroundColor(context.getResources().getColor(R.color.white));
        card.setText(list.get(position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
