package com.belnonix.postmysms.d;

/**
 * Event: a filter was added or removed; the filter summary refreshes.
 */
public class SecondStepPanel {
}
