package com.belnonix.postmysms.d;

/**
 * Event: the wizard returned to the main screen; the configuration and log pages reload.
 */
public class SeventhStepPanel {
}
