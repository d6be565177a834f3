package com.belnonix.postmysms.d;

/**
 * Event: the Gmail permission was granted; reply via email is switched on.
 */
public class ThirdStepPanel {
}
