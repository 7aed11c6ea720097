/*
 * Reports late evening: true only from 22:00 until midnight, local time.
 */
package fr.valviren.utils.extensions

import org.threeten.bp.LocalDateTime

class EveningHelper {
    companion object {
        fun isLateEvening(): Boolean {
            val now = LocalDateTime.now()
            return now.hour > 21
        }
    }
}
