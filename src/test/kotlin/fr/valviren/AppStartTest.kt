package fr.valviren

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun startsOnTheSplashAndMovesOnToTheBackendsCountries() {
        host.startBackend()
        host.broadcastConnectivity(true)

        val splash = host.launch()
        assertEquals("fr.valviren.ui.splash.Activity", splash.javaClass.name)
        val countries = host.followNextActivity()!!
        assertTrue(splash.isFinishing)
        assertEquals("fr.valviren.ui.countries.Activity", countries.javaClass.name)

        val list = countries.findViewById<RecyclerView>(R.id.collection)
        assertTrue(host.runUntil { list.adapter?.itemCount == 4 && list.childCount > 0 })
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.heading).text.toString() }
        assertEquals(listOf("France", "Morocco", "Portugal", "Spain").take(shown.size), shown)
    }
}
