/*
 * Converts the top-level JSON object with keys infogeneral and jour to and from WeatherForecast,
 * passing each value to the adapter Moshi supplies for GeneralInformation or for a list of
 * DailyForecast. Both keys are required on read, unknown keys are skipped, and toJson writes the
 * two keys in a fixed order.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WeatherForecastJsonAdapter(moshi: Moshi) :
    JsonAdapter<WeatherForecast>() {
  /**
   * selectName returns 0 for infogeneral and 1 for jour, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("infogeneral", "jour")

  private val generalInformationAdapter: JsonAdapter<GeneralInformation> =
      moshi.adapter(GeneralInformation::class.java).nonNull()

  /**
   * List::class.java alone erases the element type, so the parameterized type tells Moshi to build
   * a list adapter that reads each array element as DailyForecast; an empty array yields an empty
   * list.
   */
  private val listOfDailyForecastAdapter: JsonAdapter<List<DailyForecast>> =
      moshi.adapter<List<DailyForecast>>(Types.newParameterizedType(List::class.java, DailyForecast::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): WeatherForecast {
      var generalInformation: GeneralInformation? = null
      var dailyForecasts: List<DailyForecast>? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> generalInformation = generalInformationAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'generalInformation' was null at ${reader.getPath()}")
              1 -> dailyForecasts = listOfDailyForecastAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'dailyForecasts' was null at ${reader.getPath()}")
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // This is reached only after the whole object is consumed. For example, {"jour": []} leaves
      // generalInformation null and throws JsonDataException for it.
      return WeatherForecast(
          generalInformation = generalInformation ?: throw JsonDataException("Required property 'generalInformation' missing at ${reader.getPath()}"),
          dailyForecasts = dailyForecasts ?: throw JsonDataException("Required property 'dailyForecasts' missing at ${reader.getPath()}")
      )
  }

  override fun toJson(writer: JsonWriter, value: WeatherForecast?) {
      // A null value is refused here; nullSafe must wrap this adapter to write JSON null.
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("infogeneral")
      generalInformationAdapter.toJson(writer, value.generalInformation)
      writer.name("jour")
      listOfDailyForecastAdapter.toJson(writer, value.dailyForecasts)
      writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("WeatherForecast")
      .append(')') }
}
