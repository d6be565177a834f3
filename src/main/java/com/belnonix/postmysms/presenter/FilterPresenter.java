/*
 * Collects a screen's lifecycle hooks (both onCreate forms, start through destroy, restored state,
 * results and events) and its data hooks (binding views, loading, showing and refreshing). Two
 * defaults chain to others: reloadData calls updateView and then loadForwardInfo, and stopStep
 * calls onStop. Overriding one of those targets therefore also changes what the chaining default
 * does.
 */
package com.belnonix.postmysms.presenter;

import android.os.Bundle;
import android.view.View;

/**
 * The calls a screen makes on its presenter. Every method does nothing unless the presenter
 * overrides it, so each presenter only writes the ones its screen needs.
 */
public interface FilterPresenter {

    default void onCreate() {
    }

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onDestroyView() {
    }

    default void onRestoreState(Bundle state) {
    }

    default void onResult(Object result) {
    }

    default void onEvent(Object event) {
    }

    /**
     * Looks up the views of the inflated layout and wires them to the presenter.
     */
    default void bindViews(View rootView, boolean isRestored) {
    }

    default void loadList() {
    }

    default void showData() {
    }

    default void updateView() {
    }

    default void updateEmptyState() {
    }

    default void refresh() {
    }

    default void loadForwardInfo() {
    }

    /**
     * Reloads the screen's data: the log reloads in updateView, the configuration page in
     * loadForwardInfo; the one a presenter leaves out does nothing.
     */
    default void reloadData() {
        // updateView always runs before loadForwardInfo; a presenter that overrides both gets
        // both, in that order.
        updateView();
        loadForwardInfo();
    }

    default void saveStep() {
    }

    default void saveAndFinish() {
    }

    /**
     * Ends the current setup step.
     */
    default void stopStep() {
        // Runs whatever onStop the presenter defines, so teardown written in onStop also happens
        // on stopStep.
        onStop();
    }
}
