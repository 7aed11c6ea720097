// Stand-in for Anko's dialog helpers (org.jetbrains.anko.alert), built on AppCompat's AlertDialog.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import org.jetbrains.anko.appcompat.v7.Appcompat

/**
 * Uses the AppCompat builder, whereas Anko's uses the platform AlertDialog.
 */
fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
        alert(Appcompat, init)

fun <D : DialogInterface> Context.alert(
        factory: AlertBuilderFactory<D>,
        init: AlertBuilder<D>.() -> Unit): AlertBuilder<D> = factory(this).apply(init)
