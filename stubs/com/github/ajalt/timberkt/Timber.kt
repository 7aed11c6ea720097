// Stand-in for timberkt (com.github.ajalt.timberkt): Kotlin logging calls whose message is built only when Timber has a tree.
package com.github.ajalt.timberkt

import timber.log.Timber

inline fun v(t: Throwable? = null, message: () -> String) {
    if (Timber.treeCount() > 0) Timber.v(t, message())
}

inline fun e(t: Throwable? = null, message: () -> String) {
    if (Timber.treeCount() > 0) Timber.e(t, message())
}
