/*
 * Checks the unit value classes' conversions and formatting in plain JUnit. Each case builds a
 * value in one unit and converts it, then compares either the raw float within a tolerance or the
 * text from format(). The formatted cases show that format() rounds to whole units, so 22.37 mph
 * reads "22mph".
 */
package fr.valviren.domain.data

import org.junit.Assert.assertEquals
import org.junit.Test

/** The unit classes' conversions and the texts they show without a Context (plain JUnit). */
class UnitConversionTest {

    @Test
    fun temperaturesConvertBetweenCelsiusAndFahrenheit() {
        // 20 × 9/5 + 32 = 68, so this checks the conversion and the unit suffix together.
        assertEquals("68°F", Celsius(20f).toFahrenheit().format())
        assertEquals("20°C", Fahrenheit(68f).toCelsius().format())
        // Both scales meet at −40, so a wrong sign or offset shows up here.
        assertEquals(-40f, Celsius(-40f).fahrenheitValue(), 1e-4f)
        assertEquals(100f, Fahrenheit(212f).celsiusValue(), 1e-4f)
        assertEquals("20", Celsius(20.4f).format(withUnit = false))
    }

    @Test
    fun speedsConvertBetweenKmphMphAndMps() {
        assertEquals(10f, Kmph(36f).toMps().value(), 1e-4f)
        assertEquals(36f, Mps(10f).toKmph().value(), 1e-4f)
        // 36 / 1.609344 ≈ 22.37 mph, and the 0.01 tolerance absorbs float rounding.
        assertEquals(22.37f, Kmph(36f).toMph().value(), 0.01f)
        assertEquals(16.09f, Mph(10f).toKmph().value(), 0.01f)
        assertEquals(4.47f, Mph(10f).toMps().value(), 0.01f)
        assertEquals("36km/h", Mps(10f).toKmph().format())
        assertEquals("22mph", Kmph(36f).toMph().format())
    }

    @Test
    fun windSpeedsMapOntoTheBeaufortScale() {
        // Force 5 (fresh breeze) is 8.0 to 10.7 m/s; force 6 starts at 10.8 m/s; the scale ends at 12.
        assertEquals("0Bft", Kmph(0f).toBeaufort().format())
        // 36 km/h is 10 m/s, which lies inside force 5's band.
        assertEquals("5Bft", Kmph(36f).toBeaufort().format())
        assertEquals("6Bft", Mps(12f).toBeaufort().format())
        // 200 km/h is about 55.6 m/s, far past force 12's start, so the result clamps at 12.
        assertEquals("12Bft", Kmph(200f).toBeaufort().format())
        // And back: force 5 is about 9.3 m/s, 34 km/h.
        assertEquals(9.35f, Beaufort(5f).toMps().value(), 0.01f)
        assertEquals(33.6f, Beaufort(5f).toKmph().value(), 0.1f)
    }

    @Test
    fun heightsConvertBetweenMetersAndFeet() {
        assertEquals(3.28f, Meter(1f).asFoot().value(), 0.01f)
        assertEquals(1f, Foot(3.28084f).asMeter().value(), 1e-3f)
        // 10 × 0.3048 = 3.048 m.
        assertEquals(3.05f, Foot(10f).toMeters(), 0.01f)
    }
}
