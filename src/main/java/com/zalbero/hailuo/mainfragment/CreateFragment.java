/*
 * Shows a paged carousel of six numbered pages with a row of indicator views under it, and resizes
 * the title bar for the status bar on KitKat and later. onCreateView inflates the layout and fills
 * the view fields. OnActCreate then styles the title, forwards container touches to the pager and
 * sets its spacing. It fills the pager and indicators through getData, and only after that
 * registers the page listener. The label list and the indicator list are kept index-aligned, and
 * the listener maps each pager position back onto them with a modulo.
 */
package com.zalbero.hailuo.mainfragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.adapter.CreateViewPagerAdapter;
import com.zalbero.hailuo.base.BaseFragment;
import com.zalbero.hailuo.recycle.VaryViewHelper;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.viewpager.LoopViewPager;
import com.zalbero.hailuo.view.viewpager.MyPageTransform;

import java.util.ArrayList;
import java.util.List;

public class CreateFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Package-visible rather than private so the binding class in the same package can assign
     * these fields and later set them back to null.
     */
    @BindView(R.id.fragment_create_viewPager)
    LoopViewPager mViewPager;
    @BindView(R.id.fragment_create_linearLayout_point)
    LinearLayout ll_container;
    @BindView(R.id.fragment_create_relativeLayout_container)
    RelativeLayout relativeLayout;
    @BindView(R.id.fragment_relativeLayout_title)
    RelativeLayout rl_title;
    @BindView(R.id.fragment_relativeLayout_title_container)
    RelativeLayout rl_title_container;

    private CreateViewPagerAdapter adapter;
    private VaryViewHelper helper;
    /**
     * Page labels "1" to "6"; its size is the modulus that maps pager positions to indicator
     * indexes.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Indicator views, one per label, each at the same index as the label it stands for.
     */
    private List<View> views = new ArrayList<View>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create, container, false);
        // Fills the @BindView fields from the inflated view; they stay null until this runs, so
        // any code that touches them needs this first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_title.setBackgroundResource(R.drawable.title_b);
            // The casts assume rl_title sits in a LinearLayout and rl_title_container in a
            // RelativeLayout; any other parent type throws ClassCastException.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            // 标题栏高度加上状态栏高度
            params1.height = UIUtils.dp2px(45) + UIUtils.getStatusBarHeight();
            rl_title.setLayoutParams(params1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_title_container.getLayoutParams();
            // Moves the title contents down by the status bar height, so they start below the
            // strip that the taller title bar now covers.
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            rl_title_container.setLayoutParams(params);
        } else {
            // Below KitKat the title keeps its layout height and only gets the other background.
            rl_title.setBackgroundResource(R.drawable.title_s);
        }

        helper = new VaryViewHelper(relativeLayout);
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hands touches on the surrounding container to the pager, so a swipe beside the
                // pager still changes the page; the pager's return value tells whether the touch
                // was used.
                return mViewPager.onTouchEvent(event);
            }
        };
        relativeLayout.setOnTouchListener(onTouchListener);

        // Keeps up to three pages on each side of the current one created instead of rebuilding
        // them while swiping.
        mViewPager.setOffscreenPageLimit(3);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts 25 dp to pixels for this display; at a density of 2 the gap between pages is 50
        // px.
        mViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm));
        mViewPager.setPageTransformer(true, new MyPageTransform());
        // Runs before the listener is added, so the setCurrentItem call inside getData never
        // reaches onPageSelected, and getData marks the starting indicator itself.
        getData();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < views.size(); i++) {
                    TextView tv = views.get(i).findViewById(R.id.item_position_textView);
                    View view = views.get(i).findViewById(R.id.item_position_view);
                    // Maps the pager position onto the six indicators: position 7 gives 7 % 6 = 1,
                    // the second indicator. The selected one shows its number and hides its point,
                    // and every other indicator does the opposite.
                    if (i == position % list.size()) {
                        tv.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Builds the six labels, sets a new adapter, starts on the last label, then inflates one
     * indicator per label into ll_container.
     */
    private void getData() {
        // A recreated view runs this again: the lists start empty, so the old indicator views are not added again.
        list.clear();
        views.clear();
        for (int i = 0; i < 6; i++) {
            list.add(String.valueOf(i + 1));
        }
        adapter = new CreateViewPagerAdapter(getActivity(), list);
        mViewPager.setAdapter(adapter);
        // Starts on position 5, the sixth label, which is why indicator 5 below is the one that
        // starts selected.
        mViewPager.setCurrentItem(list.size() - 1);
        // The count 6 matches the six labels, so indicator i stands for label i and views lines up
        // with list.
        for (int i = 0; i < 6; i++) {
            // Inflated with ll_container only for its layout parameters and not attached; the
            // addView below attaches it.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_point, ll_container, false);
            TextView textView = view.findViewById(R.id.item_position_textView);
            textView.setText(String.valueOf(i + 1));
            View point = view.findViewById(R.id.item_position_view);
            // Only the indicator of the starting page shows its number; all the others show the plain
            // point view.
            if (i == list.size() - 1) {
                textView.setVisibility(View.VISIBLE);
                point.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.GONE);
                point.setVisibility(View.VISIBLE);
            }
            views.add(view);
            ll_container.addView(views.get(i));
        }
    }
}
