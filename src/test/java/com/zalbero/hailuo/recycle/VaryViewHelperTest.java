/*
 * Checks that VaryViewHelper puts its loading, error and empty views into the data view's slot
 * inside the parent, and that showDataView puts the data view back. The replacement views take
 * over the data view's own layout params while the data view is detached.
 */
package com.zalbero.hailuo.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.hailuo.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VaryViewHelperTest extends AppTest {

    @Test
    public void swapsCaseViewsInDataViewsPlaceAndRestoresIt() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        View before = new View(context);
        View data = new View(context);
        View after = new View(context);
        // Zero height with weight 1 is unlike any default params, so the assertSame below proves
        // this exact object moved to the replacement view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        parent.addView(before);
        parent.addView(data, params);
        parent.addView(after);
        VaryViewHelper helper = new VaryViewHelper(data);

        helper.showLoadingView();
        // Index 1 is the data view's old slot, between before and after.
        View loading = parent.getChildAt(1);
        assertNotSame(data, loading);
        assertSame(params, loading.getLayoutParams());
        assertNull(data.getParent());

        boolean[] retried = {false};
        helper.showErrorView(v -> retried[0] = true);
        assertNotSame(loading, parent.getChildAt(1));
        // The click reaches the listener passed to showErrorView, which flips the captured array
        // slot.
        parent.getChildAt(1).performClick();
        assertTrue(retried[0]);

        helper.showEmptyView("暂无收藏数据", null);
        assertEquals("暂无收藏数据", ((TextView) parent.getChildAt(1)).getText().toString());

        helper.showDataView();
        // Called twice: a repeat restore must not add a second copy, so the count stays 3 with the
        // original order.
        helper.showDataView();
        assertEquals(3, parent.getChildCount());
        assertSame(before, parent.getChildAt(0));
        assertSame(data, parent.getChildAt(1));
        assertSame(after, parent.getChildAt(2));
    }
}
