package com.belnonix.postmysms.d;

/**
 * Event: the wizard's last step is done; the wizard closes.
 */
public class FirstStepPanel {
}
