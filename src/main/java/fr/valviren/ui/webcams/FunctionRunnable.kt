package fr.valviren.ui.webcams

/**
 * Wraps a Kotlin lambda as a Runnable; each run() call invokes it.
 */
private class FunctionRunnable(private val callable: () -> Unit) : Runnable {

    override fun run() {
        callable()
    }
}
