/*
 * Carries one Step, set only by the constructor, naming the page whose input is to be checked.
 */
package com.belnonix.postmysms.d;

import com.belnonix.postmysms.c.Step;

/**
 * Event: the wizard asks this step to check and save its input.
 */
public class StepWrapper {
    private Step step;

    public StepWrapper(Step step) {
        this.step = step;
    }

    public Step getStep() {
        return step;
    }
}
