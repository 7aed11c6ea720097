package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class LocalTimeAdapter {

    /**
     * ToJson method for [LocalTime]
     *
     * @param time the LocalTime to serialize
     * @return a String representation of the LocalTime, in format 'HH:mm' or '--:--' to represent an unknown time
     */
    @ToJson
    fun toJson(time: LocalTime?): String = time?.format(defaultFormatter) ?: "--:--"

    /**
     * FromJson method for [LocalTime]
     *
     * @param time the String to deserialize
     * @return the corresponding LocalTime value (or null if "--:--" is used for unknown time)
     * @throws JsonDataException if unable to parse the String as a LocalTime
     */
    @FromJson
    fun fromJson(time: String?): LocalTime? {
        // Both "--:--" and JSON null decode to null, and toJson writes null back as "--:--", so
        // unknown times round-trip.
        if (time == "--:--" || time == null) {
            return null
        }
        // The first pattern that parses wins; HHmm accepts compact four-digit times.
        for (formatter in formatters) {
            try {
                return LocalTime.parse(time, formatter)
            } catch (ignored: DateTimeException) {
            }
        }
        throw JsonDataException("Invalid time: $time")
    }

    companion object {
        /**
         * No seconds in the pattern, so toJson drops them.
         */
        private val defaultFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

        private val formatters = listOf(
            defaultFormatter,
            DateTimeFormatter.ofPattern("HH.mm"),
            DateTimeFormatter.ofPattern("HHmm"),
        )
    }
}
