package com.belnonix.postmysms.d;

/**
 * Event: the subscription check finished; the configuration page refreshes its state.
 */
public class SixthStepPanel {
}
