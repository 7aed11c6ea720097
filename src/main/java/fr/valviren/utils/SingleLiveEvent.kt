package fr.valviren.utils

import android.arch.lifecycle.h
import android.arch.lifecycle.m
import android.arch.lifecycle.n
import b.a.a_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 */
class SingleLiveEvent<T> : m<T>() {

    private val pending = AtomicBoolean(false)

    override fun a(owner: h, observer: n<T>) {
        if (d()) {
            a_2.a("SingleLiveData cannot be observed by more than a single observer.")
        }

        // The wrapper forwards a value only if b() set pending. compareAndSet clears it, so each
        // value is delivered at most once.
        super.a(owner, n<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.a(t)
            }
        })
    }

    override fun b(t: T?) {
        pending.set(true)
        super.b(t)
    }
}
