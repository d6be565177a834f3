/*
 * Binds five views of the SubscriptionsActivity layout to that activity's fields by id: the buy
 * and try-later buttons, the terms button, the price text and the loading indicator. castView
 * casts each view to its field's type, so the view with id terms_conditions_text must be castable
 * to Button. unbind nulls the same five fields.
 */
package com.belnonix.postmysms.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SubscriptionsActivity$$ViewBinder<T extends SubscriptionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup before the view is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.buy, "field 'mBuy'");
    target.mBuy = finder.castView(view, R.id.buy, "field 'mBuy'");
    view = finder.findRequiredView(source, R.id.try_later, "field 'mTryLater'");
    target.mTryLater = finder.castView(view, R.id.try_later, "field 'mTryLater'");
    view = finder.findRequiredView(source, R.id.terms_conditions_text, "field 'mTermsConditions'");
    target.mTermsConditions = finder.castView(view, R.id.terms_conditions_text, "field 'mTermsConditions'");
    view = finder.findRequiredView(source, R.id.yearly_price, "field 'priceInfoText'");
    target.priceInfoText = finder.castView(view, R.id.yearly_price, "field 'priceInfoText'");
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = finder.castView(view, R.id.avi, "field 'avi'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity keeps no references to its views.
    target.mBuy = null;
    target.mTryLater = null;
    target.mTermsConditions = null;
    target.priceInfoText = null;
    target.avi = null;
  }
}
