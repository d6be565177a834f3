// Adapter: shortened name c_2 for android-job's Job. The jobs implement the shortened run method a(..),
// which onRunJob calls; c_2.a_2 carries Job.Params and c_2.b_2 stands for Job.Result.
package com.evernote.android.job;

import android.content.Context;

public abstract class c_2 extends Job {

    protected abstract b_2 a(a_2 params);

    @Override
    protected Result onRunJob(Params params) {
        return a(new a_2(params)).result;
    }

    /** getContext() */
    protected final Context i() {
        return getContext();
    }

    /** Job.Params */
    public static final class a_2 {
        final Params params;

        a_2(Params params) {
            this.params = params;
        }
    }

    /** Job.Result */
    public enum b_2 {
        SUCCESS(Result.SUCCESS);

        final Result result;

        b_2(Result result) {
            this.result = result;
        }
    }
}
