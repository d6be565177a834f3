/*
 * Combines a view click listener with FilterPresenter and adds an action-button callback.
 */
package com.belnonix.postmysms.presenter;

import android.view.View;

public interface ClickablePresenter extends View.OnClickListener, FilterPresenter {
    void onActionButton();
}
