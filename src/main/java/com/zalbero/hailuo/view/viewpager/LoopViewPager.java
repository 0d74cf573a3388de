package com.zalbero.hailuo.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环 ViewPager：最后一页之后是第一页。
 * setAdapter wraps the given adapter in one that repeats its n pages LAPS times and starts in the
 * middle lap. Positions reported to page-change listeners are these looping positions; position % n
 * gives the real page. The given adapter must create a new view on every instantiateItem, because
 * with few pages the same real page can be shown twice.
 */
public class LoopViewPager extends ViewPager {
    private static final int LAPS = 1000;
    private LoopAdapter mLoopAdapter;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && mLoopAdapter.isLooping()) {
            super.setCurrentItem(mLoopAdapter.getRealCount() * (LAPS / 2), false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toLoopPosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toLoopPosition(item), smoothScroll);
    }

    /**
     * A real page index (0..n-1) is moved into the current lap; larger positions, such as the ones
     * ViewPager itself passes for key and accessibility paging, are kept.
     */
    private int toLoopPosition(int item) {
        if (mLoopAdapter == null || !mLoopAdapter.isLooping()) {
            return item;
        }
        int n = mLoopAdapter.getRealCount();
        if (item < 0 || item >= n) {
            return item;
        }
        int current = super.getCurrentItem();
        return current - current % n + item;
    }

    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mReal;

        LoopAdapter(PagerAdapter real) {
            mReal = real;
            mReal.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return mReal.getCount();
        }

        boolean isLooping() {
            return getRealCount() > 1;
        }

        private int toReal(int position) {
            return isLooping() ? position % getRealCount() : position;
        }

        @Override
        public int getCount() {
            return isLooping() ? getRealCount() * LAPS : getRealCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mReal.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mReal.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A real position cannot be mapped back to one looping position, so moved pages are rebuilt.
            return mReal.getItemPosition(object) == POSITION_UNCHANGED ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mReal.getPageTitle(toReal(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mReal.getPageWidth(toReal(position));
        }
    }
}
