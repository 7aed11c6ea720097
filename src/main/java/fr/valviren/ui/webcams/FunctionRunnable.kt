/*
 * Adapts a Kotlin lambda to Runnable, calling it on each run.
 */
package fr.valviren.ui.webcams

class FunctionRunnable(private val callable: () -> Unit) : Runnable {

    override fun run() {
        callable()
    }
}
