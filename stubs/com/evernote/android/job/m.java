// Adapter: shortened name m for android-job's JobRequest (a final class, so m wraps one), with m.b_2 for
// JobRequest.Builder and m.d for JobRequest.NetworkType.
package com.evernote.android.job;

public final class m {

    final JobRequest request;

    m(JobRequest request) {
        this.request = request;
    }

    /** getLastRun() */
    public long A() {
        return request.getLastRun();
    }

    /** getIntervalMs() */
    public long j() {
        return request.getIntervalMs();
    }

    /** schedule() */
    public int D() {
        return request.schedule();
    }

    /** JobRequest.Builder */
    public static final class b_2 {
        private final JobRequest.Builder builder;

        public b_2(String tag) {
            builder = new JobRequest.Builder(tag);
        }

        /** setExact(long) */
        public b_2 a(long exactInMs) {
            builder.setExact(exactInMs);
            return this;
        }

        /** setPeriodic(long) */
        public b_2 b(long intervalMs) {
            builder.setPeriodic(intervalMs);
            return this;
        }

        /** setRequiredNetworkType(NetworkType) */
        public b_2 a(d networkType) {
            builder.setRequiredNetworkType(networkType.type);
            return this;
        }

        /** build() */
        public m a() {
            return new m(builder.build());
        }
    }

    /** JobRequest.NetworkType */
    public enum d {
        CONNECTED(JobRequest.NetworkType.CONNECTED);

        final JobRequest.NetworkType type;

        d(JobRequest.NetworkType type) {
            this.type = type;
        }
    }
}
