package com.belnonix.postmysms.d;

/**
 * Event: the Gmail permission was refused; reply via email is switched off.
 */
public class FourthStepPanel {
}
