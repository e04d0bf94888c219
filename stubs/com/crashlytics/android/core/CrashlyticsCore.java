// Stand-in for com.crashlytics.android.core.CrashlyticsCore (not served; crash-reporting service): inert.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    public static class Builder {

        /**
         * The flag is ignored here, whereas the real builder turns crash reporting off when it is
         * true.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
