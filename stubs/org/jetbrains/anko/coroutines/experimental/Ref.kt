// Stand-in for Anko's coroutine reference (org.jetbrains.anko.coroutines.experimental): holds an object weakly across a coroutine.
package org.jetbrains.anko.coroutines.experimental

import java.lang.ref.WeakReference
import kotlin.coroutines.cancellation.CancellationException

/** Calling the reference gives the object, or cancels the calling coroutine once it was collected. */
class Ref<out T : Any> internal constructor(obj: T) {
    private val weakRef = WeakReference(obj)

    suspend operator fun invoke(): T = weakRef.get() ?: throw CancellationException("The referenced object was collected")
}

fun <T : Any> T.asReference() = Ref(this)
