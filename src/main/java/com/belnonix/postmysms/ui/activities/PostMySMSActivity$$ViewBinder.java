/*
 * Binds four views of the PostMySMSActivity layout to that activity's fields by id, and clears
 * them again. For each field, bind finds the view with findRequiredView and casts it to the
 * field's type with castView; the quoted field name is only used in error messages. unbind sets
 * the same four fields back to null.
 */
package com.belnonix.postmysms.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class PostMySMSActivity$$ViewBinder<T extends PostMySMSActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view until it is cast and stored in its field.
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'bottomNavigationViewEx'");
    target.bottomNavigationViewEx = finder.castView(view, R.id.navigation, "field 'bottomNavigationViewEx'");
    view = finder.findRequiredView(source, R.id.switch_service, "field 'switchCompat'");
    target.switchCompat = finder.castView(view, R.id.switch_service, "field 'switchCompat'");
    view = finder.findRequiredView(source, R.id.running_status, "field 'runningStatusView'");
    target.runningStatusView = finder.castView(view, R.id.running_status, "field 'runningStatusView'");
  }

  @Override
  public void unbind(T target) {
    // Cleared in the same order as in bind, so the activity holds no view references after unbind.
    target.viewPager = null;
    target.bottomNavigationViewEx = null;
    target.switchCompat = null;
    target.runningStatusView = null;
  }
}
