/*
 * Converts one JSON object with eight keys to and from HourlyForecast, delegating each value to a
 * Moshi adapter resolved once in the constructor and reused on every call. fromJson accepts the
 * keys in any order, lets a repeated key overwrite the earlier value, skips unknown keys, and
 * throws JsonDataException naming the JSON path if any of the eight is missing. toJson writes all
 * eight keys in the order of the data class. The key strings appear twice, in options and in
 * toJson, and both must match the @Json names on HourlyForecast.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.Orientation
import fr.valviren.domain.data.WeatherCondition
import org.threeten.bp.LocalTime

class HourlyForecastJsonAdapter(moshi: Moshi) : JsonAdapter<HourlyForecast>() {
  /**
   * Position in this list is the index selectName returns and the when branches switch on, so
   * heure is 0 and periode is 7. Inserting a key in the middle shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heure", "temp", "ventkmh",
      "ventdirection", "pictogramme", "houlemetre", "houledirection", "periode")

  /**
   * The Moshi instance passed in must supply adapters for all these types when this class is
   * constructed, because each lookup happens here rather than per read. nonNull makes each adapter
   * reject a JSON null.
   */
  private val localTimeAdapter: JsonAdapter<LocalTime> = moshi.adapter(LocalTime::class.java).nonNull()

  private val celsiusAdapter: JsonAdapter<Celsius> = moshi.adapter(Celsius::class.java).nonNull()

  private val kmphAdapter: JsonAdapter<Kmph> = moshi.adapter(Kmph::class.java).nonNull()

  /**
   * This adapter is shared by windDirection and swellDirection, which are both Orientation.
   */
  private val orientationAdapter: JsonAdapter<Orientation> =
      moshi.adapter(Orientation::class.java).nonNull()

  private val weatherConditionAdapter: JsonAdapter<WeatherCondition> =
      moshi.adapter(WeatherCondition::class.java).nonNull()

  private val meterAdapter: JsonAdapter<Meter> = moshi.adapter(Meter::class.java).nonNull()

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

  /**
   * The locals start as null, so after the loop a null means the key never appeared. For an object
   * holding only heure and temp, the loop sets time and temperature, and the constructor call
   * below throws for windSpeed, the first missing argument in the order written.
   */
  override fun fromJson(reader: JsonReader): HourlyForecast {
      var time: LocalTime? = null
      var temperature: Celsius? = null
      var windSpeed: Kmph? = null
      var windDirection: Orientation? = null
      var weatherCondition: WeatherCondition? = null
      var swellHeight: Meter? = null
      var swellDirection: Orientation? = null
      var swellPeriod: Float? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> time = localTimeAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'time' was null at ${reader.getPath()}")
              1 -> temperature = celsiusAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'temperature' was null at ${reader.getPath()}")
              2 -> windSpeed = kmphAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'windSpeed' was null at ${reader.getPath()}")
              3 -> windDirection = orientationAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'windDirection' was null at ${reader.getPath()}")
              4 -> weatherCondition = weatherConditionAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'weatherCondition' was null at ${reader.getPath()}")
              5 -> swellHeight = meterAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'swellHeight' was null at ${reader.getPath()}")
              6 -> swellDirection = orientationAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'swellDirection' was null at ${reader.getPath()}")
              7 -> swellPeriod = floatAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'swellPeriod' was null at ${reader.getPath()}")
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipName has consumed the unmatched name, which selectName leaves in place;
                  // skipValue then drops its value, including any nested object or array.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return HourlyForecast(
          time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.getPath()}"),
          temperature = temperature ?: throw JsonDataException("Required property 'temperature' missing at ${reader.getPath()}"),
          windSpeed = windSpeed ?: throw JsonDataException("Required property 'windSpeed' missing at ${reader.getPath()}"),
          windDirection = windDirection ?: throw JsonDataException("Required property 'windDirection' missing at ${reader.getPath()}"),
          weatherCondition = weatherCondition ?: throw JsonDataException("Required property 'weatherCondition' missing at ${reader.getPath()}"),
          swellHeight = swellHeight ?: throw JsonDataException("Required property 'swellHeight' missing at ${reader.getPath()}"),
          swellDirection = swellDirection ?: throw JsonDataException("Required property 'swellDirection' missing at ${reader.getPath()}"),
          swellPeriod = swellPeriod ?: throw JsonDataException("Required property 'swellPeriod' missing at ${reader.getPath()}")
      )
  }

  /**
   * A null value is rejected with NullPointerException instead of being written as JSON null;
   * wrapping the adapter with nullSafe is what makes null writable.
   */
  override fun toJson(writer: JsonWriter, value: HourlyForecast?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("heure")
      localTimeAdapter.toJson(writer, value.time)
      writer.name("temp")
      celsiusAdapter.toJson(writer, value.temperature)
      writer.name("ventkmh")
      kmphAdapter.toJson(writer, value.windSpeed)
      writer.name("ventdirection")
      orientationAdapter.toJson(writer, value.windDirection)
      writer.name("pictogramme")
      weatherConditionAdapter.toJson(writer, value.weatherCondition)
      writer.name("houlemetre")
      meterAdapter.toJson(writer, value.swellHeight)
      writer.name("houledirection")
      orientationAdapter.toJson(writer, value.swellDirection)
      writer.name("periode")
      floatAdapter.toJson(writer, value.swellPeriod)
      writer.endObject()
  }

  /**
   * The 45 only presizes the StringBuilder.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("HourlyForecast").append(')') }
}
