// Stand-in for Anko's AlertBuilder (org.jetbrains.anko): a small DSL over an alert dialog builder.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

/** Builds an alert dialog of type [D]; the properties set the dialog's title, message and cancelability. */
interface AlertBuilder<out D : DialogInterface> {
    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var isCancelable: Boolean

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    /** Builds the dialog and shows it. */
    fun show(): D
}

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>
