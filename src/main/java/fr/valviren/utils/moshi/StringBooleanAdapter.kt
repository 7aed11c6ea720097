package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

/**
 * Moshi uses this adapter only for Boolean properties annotated with StringBoolean; plain Booleans
 * keep standard JSON true and false.
 */
class StringBooleanAdapter {

    /**
     * ToJson method for [Boolean]
     *
     * @param value the Boolean to serialize
     * @return a String representation of the Boolean, 'true' or 'false'
     */
    @ToJson
    fun toJson(@StringBoolean value: Boolean): String = when (value) {
        // Lowercasing on read lets "TRUE" or "False" parse; "yes" still throws.
        true -> "true"
        else -> "false"
    }

    /**
     * FromJson method for [Boolean] represented as a String in JSON data
     *
     * @param boolean the String to deserialize into a Boolean
     * @return the corresponding Boolean value. Admits 0, 1, 'true' and 'false' values (not case-sensitive)
     * @throws JsonDataException if unable to parse the String as a Boolean
     */
    @FromJson
    @StringBoolean
    fun fromJson(boolean: String): Boolean = when (boolean.lowercase()) {
        "0", "false" -> false
        "1", "true" -> true
        else -> throw JsonDataException("Invalid boolean: $boolean")
    }
}
