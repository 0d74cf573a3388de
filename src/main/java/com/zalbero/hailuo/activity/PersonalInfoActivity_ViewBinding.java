/*
 * Connects the personal-info screen's seventeen views to fields of the target activity and
 * disconnects them on unbind. The constructor finds each view in the source by resource id, checks
 * its type and stores it. For most rows this means the clickable LinearLayout row and the TextView
 * showing its value, alongside the scroll container, portrait image and title views. The fields
 * are unusable until the constructor returns, and after unbind, which the activity should call
 * once when its views go away.
 */
package com.zalbero.hailuo.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.CircleImageView;
import com.zalbero.hailuo.view.EaseTitleBar;

/**
 * The generic bound lets a subclass of PersonalInfoActivity reuse the same binding.
 */
public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Source is where views are searched, usually the activity itself or its root view, depending on
   * the Finder passed in.
   */
  public PersonalInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: if any id is absent from the layout, or the view isn't of the
    // named class, binding fails at this step with the quoted field name rather than leaving a
    // null field.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.activity_personal_info_scrollView, "field 'mScrollView'", ScrollView.class);
    target.ll_portrai = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_portrait, "field 'll_portrai'", LinearLayout.class);
    // The portrait is bound as a CircleImageView, so the layout must declare that class for this
    // id.
    target.civ_portrait = finder.findRequiredViewAsType(source, R.id.activity_personal_info_circleImageView, "field 'civ_portrait'", CircleImageView.class);
    target.ll_name = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_name, "field 'll_name'", LinearLayout.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_name, "field 'tv_name'", TextView.class);
    target.tv_account_level = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_account_level, "field 'tv_account_level'", TextView.class);
    target.ll_address = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_address, "field 'll_address'", LinearLayout.class);
    target.ll_birthday = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_birthday, "field 'll_birthday'", LinearLayout.class);
    target.tv_birthday = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_birthday, "field 'tv_birthday'", TextView.class);
    target.ll_sex = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_sex, "field 'll_sex'", LinearLayout.class);
    target.tv_sex = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_sex, "field 'tv_sex'", TextView.class);
    target.ll_area = finder.findRequiredViewAsType(source, R.id.activity_personal_info_linearLayout_area, "field 'll_area'", LinearLayout.class);
    target.tv_area = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_area, "field 'tv_area'", TextView.class);
    // Unlike the other rows, this id has no textView or linearLayout segment in its name, so check
    // it separately when renaming layout ids.
    target.ll_isbound = finder.findRequiredViewAsType(source, R.id.activity_personal_info_ll_isbound, "field 'll_isbound'", LinearLayout.class);
    target.tv_isbound = finder.findRequiredViewAsType(source, R.id.activity_personal_info_textView_isbound, "field 'tv_isbound'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the activity keeps no references to views of a torn-down layout.
    target.rl_title = null;
    target.titleBar = null;
    target.mScrollView = null;
    target.ll_portrai = null;
    target.civ_portrait = null;
    target.ll_name = null;
    target.tv_name = null;
    target.tv_account_level = null;
    target.ll_address = null;
    target.ll_birthday = null;
    target.tv_birthday = null;
    target.ll_sex = null;
    target.tv_sex = null;
    target.ll_area = null;
    target.tv_area = null;
    target.ll_isbound = null;
    target.tv_isbound = null;

    // Clearing target last marks the binding spent and lets the activity be freed.
    this.target = null;
  }
}
