/*
 * Binds three views of a TestPicActivity into its fields when constructed, and nulls those fields
 * again in unbind. The constructor has already filled the fields before unbind can run. Because
 * unbind resets target to null, a second call throws.
 */
package com.zalbero.hailuo.release;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class TestPicActivity_ViewBinding<T extends TestPicActivity> implements Unbinder {
  protected T target;

  public TestPicActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.activity_image_bucket_listView, "field 'mListView'", ListView.class);
  }

  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.mListView = null;

    this.target = null;
  }
}
