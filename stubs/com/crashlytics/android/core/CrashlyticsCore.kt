// Stand-in for Crashlytics' core kit (crash-report service settings; no report server here).
package com.crashlytics.android.core

class CrashlyticsCore private constructor() {

    class Builder {
        /**
         * The flag is ignored here, unlike Crashlytics.
         */
        fun disabled(isDisabled: Boolean): Builder {
            return this
        }

        fun build() = CrashlyticsCore()
    }
}
