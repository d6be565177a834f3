/*
 * Connects the wizard activity's button and pager fields, and its two click handlers, to the views
 * in its inflated layout. bind looks up each view by id, stores it in the activity's field and
 * attaches a click listener to each button; unbind clears the same five fields. The start, finish
 * and next buttons all call onNextPressed, and the previous button calls onPreviousPressed.
 * findRequiredView fails when an id is absent from the layout, and the description string names
 * the field in that error.
 */
package com.belnonix.postmysms.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnonix.postmysms.R;

public class ConfigurationWizardPagerActivity$$ViewBinder<T extends ConfigurationWizardPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_button, "field 'startButton' and method 'onNextPressed'");
    target.startButton = finder.castView(view, R.id.start_button, "field 'startButton'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap does not call onNextPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.finish_button, "field 'finishButton' and method 'onNextPressed'");
    target.finishButton = finder.castView(view, R.id.finish_button, "field 'finishButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.previous_button, "field 'previousButton' and method 'onPreviousPressed'");
    target.previousButton = finder.castView(view, R.id.previous_button, "field 'previousButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPreviousPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextPressed'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextPressed();
      }
    });
    // The pager gets no listener; only its field is set.
    target.mPager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.startButton = null;
    target.finishButton = null;
    target.previousButton = null;
    target.nextButton = null;
    target.mPager = null;
  }
}
