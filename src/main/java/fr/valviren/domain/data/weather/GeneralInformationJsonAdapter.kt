/*
 * Converts a JSON object with keys idspotwebcamhd and tempeaucelsius to and from
 * GeneralInformation, handing each value to a Moshi adapter looked up once at construction.
 * fromJson reads the members in any order, lets a repeated key overwrite the earlier value, skips
 * unknown keys, and throws JsonDataException if either key is absent. toJson writes both keys in a
 * fixed order.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import fr.valviren.domain.data.Celsius

class GeneralInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<GeneralInformation>() {
  /**
   * Position here is the index selectName returns and the when branches match on: 0 for
   * idspotwebcamhd, 1 for tempeaucelsius. Reordering these strings without the branches would swap
   * the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idspotwebcamhd", "tempeaucelsius")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val celsiusAdapter: JsonAdapter<Celsius> = moshi.adapter(Celsius::class.java).nonNull()

  override fun fromJson(reader: JsonReader): GeneralInformation {
      var webcamId: Int? = null
      var waterTemperature: Celsius? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> webcamId = intAdapter.fromJson(reader) ?:
                  throw JsonDataException("Non-null value 'webcamId' was null at ${reader.getPath()}")
              1 -> {
                  waterTemperature = celsiusAdapter.fromJson(reader)
                  if (waterTemperature == null) {
                      throw JsonDataException("Non-null value 'waterTemperature' was null at ${reader.getPath()}")
                  }
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // selectName leaves an unmatched name unread, so skipName consumes it first;
                  // skipValue then drops its value, including any nested object or array.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // The null checks run only after endObject. For example, {"idspotwebcamhd": 3} reaches here
      // with waterTemperature still null and throws for waterTemperature.
      return GeneralInformation(
          webcamId = webcamId ?: throw JsonDataException("Required property 'webcamId' missing at ${reader.getPath()}"),
          waterTemperature = waterTemperature ?: throw JsonDataException("Required property 'waterTemperature' missing at ${reader.getPath()}")
      )
  }

  override fun toJson(writer: JsonWriter, value: GeneralInformation?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("idspotwebcamhd")
      intAdapter.toJson(writer, value.webcamId)
      writer.name("tempeaucelsius")
      celsiusAdapter.toJson(writer, value.waterTemperature)
      writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GeneralInformation").append(')') }
}
