/*
 * Seeds twelve collections through the API for a logged-in user, then opens the collection screen.
 * While polling, it scrolls to the last row so that the load-more footer binds and asks for each
 * further page. The test ends once the footer's end view shows.
 */
package com.zalbero.hailuo.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.MyCollectActivity;


import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadMoreFooterTest extends AppTest {

    /** Twelve collections: the footer asks for page 2 (two rows), then page 3 (none) and shows its end. */
    @Test
    public void footerLoadsTheNextPagesThenShowsTheEnd() throws Exception {
        String uid = login();
        for (int sid = 1; sid <= 12; sid++) {
            api("my.commentCollect", "uid", uid, "did", "" + sid, "status", "1", "type", "1");
        }

        MyCollectActivity screen = Robolectric.setupActivity(MyCollectActivity.class);
        // The loading view stands in the list's place until the first page arrives.
        waitFor(() -> screen.findViewById(R.id.fragment_message_recyclerview) != null);
        RecyclerView list = screen.findViewById(R.id.fragment_message_recyclerview);
        MyCollectAdapter adapter = (MyCollectAdapter) list.getAdapter();
        waitFor(() -> {
            // Each poll scrolls to the current last position. That binds the footer and brings the
            // next page request. max(0, …) keeps the position valid while the count is 0.
            list.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
            View end = list.findViewById(R.id.layout_load_more_data_end);
            return end != null && end.isShown();
        });
        assertEquals(12, adapter.getData().size());
        // 13 items = 12 collections plus the footer row.
        assertEquals(13, adapter.getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.layout_load_more_data_loading).getVisibility());
    }
}
