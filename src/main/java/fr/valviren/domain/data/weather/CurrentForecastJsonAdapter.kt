/*
 * Converts between JSON objects and CurrentForecast values one field at a time. fromJson matches
 * each key against the options table, reads its value with the adapter for its type into a
 * nullable local, and builds the forecast only once the object has closed. toJson writes the four
 * keys in a fixed order. The type adapters are fetched once, when this adapter is built, and
 * reused on every call.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.WeatherCondition
import org.threeten.bp.LocalTime

/**
 * Moshi adapter reading and writing a [CurrentForecast] under the API's field names.
 */
internal class CurrentForecastJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentForecast>() {
    /**
     * Each index in this list is the branch number in fromJson: 0 is heure, 1 is
     * pictogrammeprincipal, 2 is tempmincelsius and 3 is tempmaxcelsius. Reordering the list
     * without also changing the branches would fill the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("heure", "pictogrammeprincipal", "tempmincelsius", "tempmaxcelsius")
    /**
     * Each type adapter is wrapped with nonNull, so a JSON null for its field is rejected rather
     * than read as null. The single Celsius adapter serves both temperature fields.
     */
    private val localTimeAdapter: JsonAdapter<LocalTime> =
        moshi.adapter<LocalTime>(LocalTime::class.java).nonNull()
    private val weatherConditionAdapter: JsonAdapter<WeatherCondition> =
        moshi.adapter<WeatherCondition>(WeatherCondition::class.java).nonNull()
    private val celsiusAdapter: JsonAdapter<Celsius> =
        moshi.adapter<Celsius>(Celsius::class.java).nonNull()

    override fun fromJson(reader: JsonReader): CurrentForecast {
        var time: LocalTime? = null
        var weatherCondition: WeatherCondition? = null
        var temperatureMin: Celsius? = null
        var temperatureMax: Celsius? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key missing from options gives -1. Both the name and its whole value,
                    // including any nested object, are skipped, so the reader then sits on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the one read earlier.
                0 -> time = localTimeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                1 -> weatherCondition = weatherConditionAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'weatherCondition' was null at ${reader.path}")
                2 -> temperatureMin = celsiusAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'temperatureMin' was null at ${reader.path}")
                3 -> temperatureMax = celsiusAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'temperatureMax' was null at ${reader.path}")
            }
        }

        // A key absent from the object leaves its local null, and that is only detected here,
        // after the whole object has been read.
        reader.endObject()
        return CurrentForecast(
            time
                ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
            weatherCondition
                ?: throw JsonDataException("Required property 'weatherCondition' missing at ${reader.path}"),
            temperatureMin
                ?: throw JsonDataException("Required property 'temperatureMin' missing at ${reader.path}"),
            temperatureMax
                ?: throw JsonDataException("Required property 'temperatureMax' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CurrentForecast?) {
        // Writing a null forecast throws. Callers that need a JSON null must use the nullSafe
        // wrapper that the message names.
        val nonNullValue = value
            ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("heure")
        localTimeAdapter.toJson(writer, nonNullValue.time)
        writer.name("pictogrammeprincipal")
        weatherConditionAdapter.toJson(writer, nonNullValue.weatherCondition)
        writer.name("tempmincelsius")
        celsiusAdapter.toJson(writer, nonNullValue.temperatureMin)
        writer.name("tempmaxcelsius")
        celsiusAdapter.toJson(writer, nonNullValue.temperatureMax)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CurrentForecast)"
    }
}
