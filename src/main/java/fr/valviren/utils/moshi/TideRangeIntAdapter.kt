package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TideRangeIntAdapter {

    /**
     * ToJson method for [Int]
     *
     * @param tideRange the Int to serialize
     * @return a String representation of the Int with 3-digit minimum ('009', '056', '105', etc.)
     * or a series of 3 dashes '---' to represent an unknown value.
     */
    @ToJson
    fun toJson(@TideRangeInt tideRange: Int): String =
        if (tideRange > 0) tideRange.toString().padStart(3, '0') else "---"

    @FromJson
    @TideRangeInt
    fun fromJson(tideRange: String?): Int {
        // "---" or null decode to -1, while toJson writes any value of 0 or below as "---".
        return if (tideRange == "---" || tideRange == null) {
            -1
        } else {
            // Leading zeros are stripped, so "056" yields 56.
            tideRange.trimStart('0').toInt()
        }
    }
}
