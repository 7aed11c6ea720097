package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class LocalDateAdapter {

    /**
     * ToJson method for [LocalDate]
     *
     * @param date the LocalDate to serialize
     * @return a String representation of the LocalDate, in ISO-8601 format ('yyyy-MM-dd')
     */
    @ToJson
    fun toJson(date: LocalDate): String = date.format(defaultFormatter)

    /**
     * FromJson method for [LocalDate]
     *
     * @param date the String to deserialize
     * @return the corresponding LocalDate value
     * @throws JsonDataException if unable to parse the String as a LocalDate
     */
    @FromJson
    fun fromJson(date: String): LocalDate {
        // Patterns are tried in list order and the first successful parse wins, so an ambiguous
        // string resolves by the earliest matching pattern.
        for (formatter in formatters) {
            try {
                return LocalDate.parse(date, formatter)
            } catch (ignored: DateTimeException) {
            }
        }
        // Reached only when every pattern failed.
        throw JsonDataException("Invalid date: $date")
    }

    companion object {

        /**
         * Output always uses this pattern, which is also tried first when reading.
         */
        private val defaultFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        private val formatters = listOf(
            defaultFormatter,
            DateTimeFormatter.ofPattern("yyyyMMdd"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd"),
            DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"),
        )
    }
}
