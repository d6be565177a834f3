package com.belnonix.postmysms.d;

/**
 * Event: a subscription was bought; the configuration page checks it.
 */
public class FifthStepPanel {
}
