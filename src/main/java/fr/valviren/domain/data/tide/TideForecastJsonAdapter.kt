/*
 * Reads and writes TideForecast as a JSON object through Moshi, handing each field to a delegate
 * adapter built once in the constructor from the supplied Moshi instance. fromJson gathers fields
 * in any order into local nullable variables, then builds the object and throws JsonDataException
 * when day or either range is absent. toJson writes all seven keys in a fixed order. The key
 * strings must match those on TideForecast's Json annotations, and the option indices must match
 * the when branches.
 */
package fr.valviren.domain.data.tide

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import fr.valviren.utils.moshi.TideRangeInt
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class TideForecastJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TideForecast>() {
    /**
     * Position in this list is the index selectName returns, so 'jour' is 0 and 'heurebm2' is 6,
     * and reordering these requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "jour",
        "heurepm",
        "heurepm2",
        "coefpm",
        "coefpm2",
        "heurebm",
        "heurebm2"
    )

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter<LocalDate>(
        LocalDate::class.java
    ).nonNull()
    /**
     * nullSafe turns a JSON null into a null time instead of passing it to the LocalTime adapter.
     */
    private val nullableLocalTimeAdapter: JsonAdapter<LocalTime?> = moshi.adapter<LocalTime?>(
        LocalTime::class.java
    ).nullSafe()
    // The qualifier annotations are read back from these fields by name.
    @field:TideRangeInt
    private val intAtTideRangeIntAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, Types.getFieldJsonQualifierAnnotations(javaClass, "intAtTideRangeIntAdapter")
    ).nonNull()
    /**
     * A second field with the same qualifier, whose own name is passed to the lookup so the
     * annotation is found on it.
     */
    @field:TideRangeInt
    private val intAtTideRangeIntAdapter_: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, Types.getFieldJsonQualifierAnnotations(javaClass, "intAtTideRangeIntAdapter_")
    ).nonNull()

    override fun fromJson(reader: JsonReader): TideForecast {
        var day: LocalDate? = null
        var firstHighTideTime: LocalTime? = null
        var secondHighTideTime: LocalTime? = null
        // Ranges are held as nullable Int so that an absent key can be told apart from a value of
        // zero.
        var firstHighTideRange: Int? = null
        var secondHighTideRange: Int? = null
        var firstLowTideTime: LocalTime? = null
        var secondLowTideTime: LocalTime? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> day = localDateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'day' was null at ${reader.path}")
                1 -> firstHighTideTime = nullableLocalTimeAdapter.fromJson(reader)
                2 -> secondHighTideTime = nullableLocalTimeAdapter.fromJson(reader)
                3 -> firstHighTideRange = intAtTideRangeIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'firstHighTideRange' was null at ${reader.path}")
                4 -> secondHighTideRange = intAtTideRangeIntAdapter_.fromJson(reader) ?: throw JsonDataException("Non-null value 'secondHighTideRange' was null at ${reader.path}")
                5 -> firstLowTideTime = nullableLocalTimeAdapter.fromJson(reader)
                6 -> secondLowTideTime = nullableLocalTimeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the unknown key's value so the next loop pass starts at a
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with only 'jour' and 'coefpm' fails here on secondHighTideRange,
        // while missing time keys just leave those times null.
        return TideForecast(
            day = day ?: throw JsonDataException("Required property 'day' missing at ${reader.path}"),
            firstHighTideTime = firstHighTideTime,
            secondHighTideTime = secondHighTideTime,
            firstHighTideRange = firstHighTideRange ?: throw JsonDataException("Required property 'firstHighTideRange' missing at ${reader.path}"),
            secondHighTideRange = secondHighTideRange ?: throw JsonDataException("Required property 'secondHighTideRange' missing at ${reader.path}"),
            firstLowTideTime = firstLowTideTime,
            secondLowTideTime = secondLowTideTime
        )
    }

    override fun toJson(writer: JsonWriter, value: TideForecast?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including null times, in the same order as the options list.
        writer.beginObject()
        writer.name("jour")
        localDateAdapter.toJson(writer, value.day)
        writer.name("heurepm")
        nullableLocalTimeAdapter.toJson(writer, value.firstHighTideTime)
        writer.name("heurepm2")
        nullableLocalTimeAdapter.toJson(writer, value.secondHighTideTime)
        writer.name("coefpm")
        intAtTideRangeIntAdapter.toJson(writer, value.firstHighTideRange)
        writer.name("coefpm2")
        intAtTideRangeIntAdapter_.toJson(writer, value.secondHighTideRange)
        writer.name("heurebm")
        nullableLocalTimeAdapter.toJson(writer, value.firstLowTideTime)
        writer.name("heurebm2")
        nullableLocalTimeAdapter.toJson(writer, value.secondLowTideTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TideForecast)"
}
