/*
 * Each constant carries its page index, 0 to 3, and fromValue finds a step by a linear scan of
 * values() comparing that index.
 */
package com.belnonix.postmysms.c;

/**
 * The pages of the setup wizard, in page order.
 */
public enum Step {
    STEP_WELCOME(0),
    STEP_1(1),
    STEP_2(2),
    STEP_3(3);

    private final int value;

    Step(int value) {
        this.value = value;
    }

    /**
     * The step shown at the given wizard page index, or null for an index outside the wizard.
     */
    public static Step fromValue(int value) {
        for (Step step : values()) {
            if (step.value == value) {
                return step;
            }
        }
        return null;
    }
}
