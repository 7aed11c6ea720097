/*
 * Reads and writes a Webcam as a JSON object whose keys are the French names listed in options,
 * mapping each one to its Kotlin property. fromJson walks the object once. It matches each key to
 * an index in options and decodes the value with the long, string, double or qualified boolean
 * adapter built in the constructor. After the object closes, it checks that every property except
 * externalId was seen and then builds the Webcam. toJson writes the same sixteen keys back in the
 * same order.
 */
package fr.valviren.domain.data.webcam

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import fr.valviren.utils.moshi.StringBoolean

class WebcamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Webcam>() {
  /**
   * Each name's position here is the index selectName returns, so this list and the when branches
   * in fromJson must stay in the same order; inserting a name before "latitude" would make
   * latitude arrive as index 7 and be stored as longitude.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "titre", "resume", "video", "photo", "grandePhoto", "latitude", "longitude", "paysID", "pays",
      "ville", "port", "mise_en_avant", "type_previsions", "web_url", "partenaires")

  /**
   * nonNull() makes these adapters reject a JSON null when reading, so a key that is present with
   * a null value fails the whole read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

  // The qualifier is read back from this field by name.
  @field:StringBoolean
  private val booleanAtStringBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      Types.getFieldJsonQualifierAnnotations(javaClass, "booleanAtStringBooleanAdapter")).nonNull()

  /**
   * Each property starts as null, so after the loop a null means its key never appeared; a key
   * that appears twice keeps its last value. JsonDataException is thrown when a known key holds
   * null or a required key is missing.
   */
  override fun fromJson(reader: JsonReader): Webcam {
    // externalId is the only property not checked below; when "id" is absent it stays null and the
    // Webcam keeps the value its constructor gives.
    var externalId: Long? = null
    var title: String? = null
    var description: String? = null
    var streamUrl: String? = null
    var smallThumbUrl: String? = null
    var largeThumbUrl: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var countryCode: String? = null
    var country: String? = null
    var city: String? = null
    var tideStationId: String? = null
    var isHighlighted: Boolean? = null
    var type: String? = null
    var webUrl: String? = null
    var partners: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> externalId = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'externalId' was null at ${reader.path}")
        1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'title' was null at ${reader.path}")
        2 -> description = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'description' was null at ${reader.path}")
        3 -> streamUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'streamUrl' was null at ${reader.path}")
        4 -> smallThumbUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'smallThumbUrl' was null at ${reader.path}")
        5 -> largeThumbUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'largeThumbUrl' was null at ${reader.path}")
        6 -> latitude = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'latitude' was null at ${reader.path}")
        7 -> longitude = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'longitude' was null at ${reader.path}")
        8 -> countryCode = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'countryCode' was null at ${reader.path}")
        9 -> country = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'country' was null at ${reader.path}")
        10 -> city = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'city' was null at ${reader.path}")
        11 -> tideStationId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'tideStationId' was null at ${reader.path}")
        // "mise_en_avant" goes through the adapter Moshi returns for the StringBoolean qualifier
        // rather than the plain boolean one, so that adapter decides which JSON forms are
        // accepted.
        12 -> isHighlighted = booleanAtStringBooleanAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'isHighlighted' was null at ${reader.path}")
        13 -> type = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'type' was null at ${reader.path}")
        14 -> webUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'webUrl' was null at ${reader.path}")
        15 -> partners = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'partners' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so both the name and its value,
          // including any nested object or array, must be skipped to keep the reader on the next
          // key.
          reader.skipValue()
        }
      }
    }
    // The object is closed before the required checks, so reader.path in the messages below names
    // the object's place in the document rather than a key inside it.
    reader.endObject()
    // Checks run in this order and stop at the first missing property, so an object lacking both
    // "titre" and "ville" reports only title.
    if (title == null) {
      throw JsonDataException("Required property 'title' missing at ${reader.path}")
    }
    if (description == null) {
      throw JsonDataException("Required property 'description' missing at ${reader.path}")
    }
    if (streamUrl == null) {
      throw JsonDataException("Required property 'streamUrl' missing at ${reader.path}")
    }
    if (smallThumbUrl == null) {
      throw JsonDataException("Required property 'smallThumbUrl' missing at ${reader.path}")
    }
    if (largeThumbUrl == null) {
      throw JsonDataException("Required property 'largeThumbUrl' missing at ${reader.path}")
    }
    if (latitude == null) {
      throw JsonDataException("Required property 'latitude' missing at ${reader.path}")
    }
    if (longitude == null) {
      throw JsonDataException("Required property 'longitude' missing at ${reader.path}")
    }
    if (countryCode == null) {
      throw JsonDataException("Required property 'countryCode' missing at ${reader.path}")
    }
    if (country == null) {
      throw JsonDataException("Required property 'country' missing at ${reader.path}")
    }
    if (city == null) {
      throw JsonDataException("Required property 'city' missing at ${reader.path}")
    }
    if (tideStationId == null) {
      throw JsonDataException("Required property 'tideStationId' missing at ${reader.path}")
    }
    if (isHighlighted == null) {
      throw JsonDataException("Required property 'isHighlighted' missing at ${reader.path}")
    }
    if (type == null) {
      throw JsonDataException("Required property 'type' missing at ${reader.path}")
    }
    if (webUrl == null) {
      throw JsonDataException("Required property 'webUrl' missing at ${reader.path}")
    }
    if (partners == null) {
      throw JsonDataException("Required property 'partners' missing at ${reader.path}")
    }
    val result = Webcam(
        title = title,
        description = description,
        streamUrl = streamUrl,
        smallThumbUrl = smallThumbUrl,
        largeThumbUrl = largeThumbUrl,
        latitude = latitude,
        longitude = longitude,
        countryCode = countryCode,
        country = country,
        city = city,
        tideStationId = tideStationId,
        isHighlighted = isHighlighted,
        type = type,
        webUrl = webUrl,
        partners = partners
    )
    // copy replaces externalId only when "id" was read; otherwise result.externalId is passed back
    // unchanged.
    return result.copy(externalId = externalId ?: result.externalId)
  }

  /**
   * A null Webcam is rejected here, so callers that must write null need the nullSafe() wrapper.
   * Every key is written, in options order, so the output carries all the keys fromJson requires.
   */
  override fun toJson(writer: JsonWriter, value_: Webcam?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // externalId is always written, even though fromJson treats "id" as optional.
    longAdapter.toJson(writer, value_.externalId)
    writer.name("titre")
    stringAdapter.toJson(writer, value_.title)
    writer.name("resume")
    stringAdapter.toJson(writer, value_.description)
    writer.name("video")
    stringAdapter.toJson(writer, value_.streamUrl)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.smallThumbUrl)
    writer.name("grandePhoto")
    stringAdapter.toJson(writer, value_.largeThumbUrl)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("paysID")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("pays")
    stringAdapter.toJson(writer, value_.country)
    writer.name("ville")
    stringAdapter.toJson(writer, value_.city)
    writer.name("port")
    stringAdapter.toJson(writer, value_.tideStationId)
    writer.name("mise_en_avant")
    // This uses the same qualified adapter as fromJson for this key.
    booleanAtStringBooleanAdapter.toJson(writer, value_.isHighlighted)
    writer.name("type_previsions")
    stringAdapter.toJson(writer, value_.type)
    writer.name("web_url")
    stringAdapter.toJson(writer, value_.webUrl)
    writer.name("partenaires")
    stringAdapter.toJson(writer, value_.partners)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Webcam").append(')') }
}
