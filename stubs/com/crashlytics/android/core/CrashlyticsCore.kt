// Stand-in for Crashlytics' core kit (crash-report service settings; no report server here).
package com.crashlytics.android.core

class CrashlyticsCore private constructor(val disabled: Boolean) {

    class Builder {
        private var disabled = false

        fun disabled(isDisabled: Boolean): Builder {
            disabled = isDisabled
            return this
        }

        fun build() = CrashlyticsCore(disabled)
    }
}
