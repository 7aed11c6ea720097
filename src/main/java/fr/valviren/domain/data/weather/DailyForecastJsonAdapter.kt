/*
 * Converts between JSON objects and DailyForecast values, including the nested current forecast
 * and the list of hourly forecasts. fromJson reads each recognised key into a nullable local
 * through the adapter for its type and skips unknown keys. It builds the forecast only after the
 * object ends, and throws JsonDataException for any field that is null or absent. toJson writes
 * all seven keys in the same order as the options table.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Moshi adapter reading and writing a [DailyForecast] under the API's field names.
 */
class DailyForecastJsonAdapter(moshi: Moshi) : JsonAdapter<DailyForecast>() {
    /**
     * A key's position in this list is the number selectName returns and the branch fromJson
     * takes. For example, creneau gives 6 and fills hourlyForecasts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "date",
        "sunrise",
        "sunset",
        "firstlight",
        "lastlight",
        "principal",
        "creneau"
    )
    private val localDateAdapter: JsonAdapter<LocalDate> =
        moshi.adapter<LocalDate>(LocalDate::class.java).nonNull()
    /**
     * One nonNull LocalTime adapter is shared by sunrise, sunset, firstLight and lastLight.
     */
    private val localTimeAdapter: JsonAdapter<LocalTime> =
        moshi.adapter<LocalTime>(LocalTime::class.java).nonNull()
    private val currentForecastAdapter: JsonAdapter<CurrentForecast> =
        moshi.adapter<CurrentForecast>(CurrentForecast::class.java).nonNull()
    /**
     * The parameterized type asks Moshi for a collection adapter, which reads a JSON array element
     * by element using the HourlyForecast adapter. nonNull rejects a null array, while an empty
     * array gives an empty list.
     */
    private val listOfHourlyForecastAdapter: JsonAdapter<List<HourlyForecast>> =
        moshi.adapter<List<HourlyForecast>>(
            Types.newParameterizedType(
                MutableList::class.java,
                HourlyForecast::class.java
            )
        ).nonNull()

    override fun fromJson(reader: JsonReader): DailyForecast {
        var day: LocalDate? = null
        var sunrise: LocalTime? = null
        var sunset: LocalTime? = null
        var firstLight: LocalTime? = null
        var lastLight: LocalTime? = null
        var currentForecast: CurrentForecast? = null
        var hourlyForecasts: List<HourlyForecast>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra fields
                    // from the API do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> day = localDateAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'day' was null at ${reader.path}")
                1 -> sunrise = localTimeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sunrise' was null at ${reader.path}")
                2 -> sunset = localTimeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sunset' was null at ${reader.path}")
                3 -> firstLight = localTimeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'firstLight' was null at ${reader.path}")
                4 -> lastLight = localTimeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'lastLight' was null at ${reader.path}")
                // The nested adapter consumes the whole principal object and leaves the reader on
                // the next key of this one.
                5 -> currentForecast = currentForecastAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'currentForecast' was null at ${reader.path}")
                6 -> hourlyForecasts = listOfHourlyForecastAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'hourlyForecasts' was null at ${reader.path}")
            }
        }
        // Missing properties are only reported after endObject. The path in the message therefore
        // points at this object rather than at a field.
        reader.endObject()
        return DailyForecast(
            day ?: throw JsonDataException("Required property 'day' missing at ${reader.path}"),
            sunrise
                ?: throw JsonDataException("Required property 'sunrise' missing at ${reader.path}"),
            sunset
                ?: throw JsonDataException("Required property 'sunset' missing at ${reader.path}"),
            firstLight
                ?: throw JsonDataException("Required property 'firstLight' missing at ${reader.path}"),
            lastLight
                ?: throw JsonDataException("Required property 'lastLight' missing at ${reader.path}"),
            currentForecast
                ?: throw JsonDataException("Required property 'currentForecast' missing at ${reader.path}"),
            hourlyForecasts
                ?: throw JsonDataException("Required property 'hourlyForecasts' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: DailyForecast?) {
        // A null value is refused; wrapping the adapter with nullSafe() is the way to write a JSON
        // null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("date")
        localDateAdapter.toJson(writer, value.day)
        writer.name("sunrise")
        localTimeAdapter.toJson(writer, value.sunrise)
        writer.name("sunset")
        localTimeAdapter.toJson(writer, value.sunset)
        writer.name("firstlight")
        localTimeAdapter.toJson(writer, value.firstLight)
        writer.name("lastlight")
        localTimeAdapter.toJson(writer, value.lastLight)
        writer.name("principal")
        currentForecastAdapter.toJson(writer, value.currentForecast)
        writer.name("creneau")
        listOfHourlyForecastAdapter.toJson(writer, value.hourlyForecasts)
        writer.endObject()
    }

    /**
     * The returned text only labels the adapter, for example in debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(DailyForecast)"
    }
}
