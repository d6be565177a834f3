// Stand-in for Google Analytics' HitBuilders under its real name; its EventBuilder is the shortened
// builder e.a_2 with the real member names added (the code calls both).
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {
    public static class EventBuilder extends e.a_2 {
        public EventBuilder setCategory(String category) {
            a(category);
            return this;
        }

        public EventBuilder setAction(String action) {
            b(action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            c(label);
            return this;
        }

        public Map<String, String> build() {
            return a();
        }
    }
}
