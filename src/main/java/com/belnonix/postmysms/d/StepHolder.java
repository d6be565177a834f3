/*
 * Carries one Step, set only by the constructor and returned unchanged by getStep.
 */
package com.belnonix.postmysms.d;

import com.belnonix.postmysms.c.Step;

/**
 * Event: the wizard moved to this step; its page reloads its views.
 */
public class StepHolder {
    private Step step;

    public StepHolder(Step step) {
        this.step = step;
    }

    public Step getStep() {
        return step;
    }
}
