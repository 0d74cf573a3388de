/*
 * Fills the invite screen's seven view fields from source by id and type and clears them on
 * unbind. The binding keeps target only until unbind, which nulls each field it set and then
 * target itself.
 */
package com.zalbero.hailuo.activity;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class MyInviteActivity_ViewBinding<T extends MyInviteActivity> implements Unbinder {
  protected T target;

  public MyInviteActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type; the quoted
    // text names the field in that error message.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.my_invite_main = finder.findRequiredViewAsType(source, R.id.my_invite_main, "field 'my_invite_main'", LinearLayout.class);
    target.my_invite_ll = finder.findRequiredViewAsType(source, R.id.my_invite_ll, "field 'my_invite_ll'", LinearLayout.class);
    target.my_invite_img = finder.findRequiredViewAsType(source, R.id.my_invite_img, "field 'my_invite_img'", ImageView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.my_invite_webView, "field 'webView'", WebView.class);
    target.my_invite_button = finder.findRequiredViewAsType(source, R.id.my_invite_button, "field 'my_invite_button'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.my_invite_main = null;
    target.my_invite_ll = null;
    target.my_invite_img = null;
    target.webView = null;
    target.my_invite_button = null;

    this.target = null;
  }
}
