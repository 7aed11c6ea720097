/*
 * Gives today's and tomorrow's dates from the system clock in the default time zone.
 */
package fr.valviren.utils.extensions

import org.threeten.bp.LocalDate

class DateHelper {
    companion object {
        fun getToday(): LocalDate {
            return LocalDate.now()
        }

        fun getTomorrow(): LocalDate {
            return LocalDate.now().plusDays(1)
        }
    }
}
