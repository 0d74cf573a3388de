/*
 * Drives MainActivity's bottom tabs under Robolectric and checks that switching tabs shows and
 * hides fragments that stay added, rather than replacing them. The added helper narrows the
 * fragment manager's list to fragments that are present and added. The test idles the main looper
 * after each step so that pending fragment transactions have run before the asserts.
 */
package com.zalbero.hailuo.utils.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.mainfragment.HomeFragment;
import com.zalbero.hailuo.mainfragment.SharesFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FragmentTabAdapterTest extends AppTest {

    /**
     * getFragments can hold null entries, hence the null check; the test treats index 1 as the
     * second fragment added.
     */
    private static List<Fragment> added(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.isAdded()) out.add(f);
        }
        return out;
    }

    @Test
    public void tabsSwitchByShowingAndHidingTheSameFragments() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup tabs = main.findViewById(R.id.radioGroup1);
        FragmentManager fm = main.getSupportFragmentManager();
        List<Fragment> start = added(fm);
        assertEquals(1, start.size());
        // The home view is kept so it can later be checked to be the very same object after
        // switching back.
        Fragment home = start.get(0);
        assertTrue(home instanceof HomeFragment);
        View homeView = home.getView();

        // Child 0 of the radio group brings in SharesFragment next to HomeFragment, so two
        // fragments are added and only the new one is visible.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, added(fm).size());
        Fragment shares = added(fm).get(1);
        assertTrue(shares instanceof SharesFragment);
        assertTrue(home.isHidden());
        assertFalse(shares.isHidden());

        // Child 1 must reuse the existing HomeFragment: still two added fragments, the same view,
        // and only the hidden flags swapped.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, added(fm).size());
        assertSame(homeView, home.getView());
        assertFalse(home.isHidden());
        assertTrue(shares.isHidden());
    }
}
