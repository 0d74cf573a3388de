/*
 * Binds an EditPlanActivity's views by id into its fields and routes clicks on the commit text
 * view to the activity's onClick. The commit view is also kept here so that unbind can remove its
 * listener before clearing each field and the target. After that, a second unbind throws.
 */
package com.zalbero.hailuo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class EditPlanActivity_ViewBinding<T extends EditPlanActivity> implements Unbinder {
  protected T target;

  private View tvCommitView;

  public EditPlanActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ll_root = finder.findRequiredViewAsType(source, R.id.activity_edit_plan_ll_root, "field 'll_root'", LinearLayout.class);
    target.ll_parent = finder.findRequiredViewAsType(source, R.id.activity_edit_plan_ll_parent, "field 'll_parent'", LinearLayout.class);
    target.rv_shares = finder.findRequiredViewAsType(source, R.id.activity_edit_plan_recyclerView, "field 'rv_shares'", RecyclerView.class);
    // The commit view is first looked up without a type so that the same view can be cast into
    // tv_commit and also receive the click listener.
    View view = finder.findRequiredView(source, R.id.activity_edit_plan_tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = finder.castView(view, R.id.activity_edit_plan_tv_commit, "field 'tv_commit'", TextView.class);
    tvCommitView = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a burst of taps within one frame reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.ll_root = null;
    target.ll_parent = null;
    target.rv_shares = null;
    target.tv_commit = null;

    // Removing the listener keeps the view from holding the activity through the click callback
    // after unbind.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    this.target = null;
  }
}
