/*
 * Carries a step's result in three fields set only at construction; the two-argument constructor
 * stores an empty label. The step field has no getter.
 */
package com.belnonix.postmysms.d;

import com.belnonix.postmysms.c.Step;

/**
 * Event: the outcome of a wizard step. Enabled moves the wizard on; otherwise the label is shown.
 */
public class StepAction {
    private boolean enabled;
    private String label;
    private Step step;

    public StepAction(boolean enabled, String label, Step step) {
        this.enabled = enabled;
        this.label = label;
        this.step = step;
    }

    public StepAction(boolean enabled, Step step) {
        this(enabled, "", step);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }
}
