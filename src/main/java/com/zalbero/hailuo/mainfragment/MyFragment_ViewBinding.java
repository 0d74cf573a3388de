/*
 * Looks up all twenty-two views that MyFragment declares with @BindView and writes each one into
 * the matching field, then sets them all back to null in unbind. Every lookup happens in the
 * constructor, so the fragment's fields are set from the moment this object exists. Each binding
 * object serves one target and can be unbound only once.
 */
package com.zalbero.hailuo.mainfragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.CircleImageView;

/**
 * The type parameter lets the same binding also serve subclasses of MyFragment, since it only
 * touches the fields MyFragment declares.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null here marks the binding as
   * already released.
   */
  protected T target;

  /**
   * The source is the view or activity the ids are searched in; for MyFragment it is the view
   * inflated in onCreateView.
   */
  public MyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each call needs the view to exist and have the given class. A missing id or a wrong type
    // throws here, so a layout change that drops or retypes one of these ids breaks binding before
    // any field is used. The description string names the field in that error.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_title_container = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.rl_login = finder.findRequiredViewAsType(source, R.id.fragment_my_relativeLayout_login, "field 'rl_login'", RelativeLayout.class);
    target.ll_login = finder.findRequiredViewAsType(source, R.id.fragment_my_ll_login, "field 'll_login'", LinearLayout.class);
    target.ll_info = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_info, "field 'll_info'", LinearLayout.class);
    target.rl_logout = finder.findRequiredViewAsType(source, R.id.fragment_my_relativeLayout_logout, "field 'rl_logout'", RelativeLayout.class);
    target.ll_logout = finder.findRequiredViewAsType(source, R.id.fragment_my_ll_logout, "field 'll_logout'", LinearLayout.class);
    target.ll_gologin = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_gologin, "field 'll_gologin'", LinearLayout.class);
    target.ll_parent = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_parent, "field 'll_parent'", LinearLayout.class);
    // civ_portrait is looked up as CircleImageView, the project's own view class that Glide loads
    // the avatar into.
    target.civ_portrait = finder.findRequiredViewAsType(source, R.id.fragment_my_circleImage, "field 'civ_portrait'", CircleImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.fragment_my_textView_name, "field 'tv_name'", TextView.class);
    target.tv_level = finder.findRequiredViewAsType(source, R.id.my_tv_level, "field 'tv_level'", TextView.class);
    target.tv_current_num = finder.findRequiredViewAsType(source, R.id.my_tv_current_num, "field 'tv_current_num'", TextView.class);
    target.tv_shou_num = finder.findRequiredViewAsType(source, R.id.my_tv_shou_num, "field 'tv_shou_num'", TextView.class);
    target.ll_message = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_message, "field 'll_message'", LinearLayout.class);
    target.iv_unread = finder.findRequiredViewAsType(source, R.id.fragment_my_iv_unread, "field 'iv_unread'", ImageView.class);
    target.ll_recharge = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_recharge, "field 'll_recharge'", LinearLayout.class);
    target.ll_invite = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_invite, "field 'll_invite'", LinearLayout.class);
    target.ll_exchange = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_exchange, "field 'll_exchange'", LinearLayout.class);
    target.ll_collect = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_help = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_help, "field 'll_help'", LinearLayout.class);
    target.ll_settings = finder.findRequiredViewAsType(source, R.id.fragment_my_linearLayout_settings, "field 'll_settings'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be released even while the fragment object lives on; any
    // MyFragment code that runs afterwards sees null views.
    target.rl_title = null;
    target.rl_title_container = null;
    target.rl_login = null;
    target.ll_login = null;
    target.ll_info = null;
    target.rl_logout = null;
    target.ll_logout = null;
    target.ll_gologin = null;
    target.ll_parent = null;
    target.civ_portrait = null;
    target.tv_name = null;
    target.tv_level = null;
    target.tv_current_num = null;
    target.tv_shou_num = null;
    target.ll_message = null;
    target.iv_unread = null;
    target.ll_recharge = null;
    target.ll_invite = null;
    target.ll_exchange = null;
    target.ll_collect = null;
    target.ll_help = null;
    target.ll_settings = null;

    // Done last, so the check above catches any later call.
    this.target = null;
  }
}
