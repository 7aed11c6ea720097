/*
 * Maps a one-to-three-letter direction code to degrees clockwise from north and to a localized
 * label, where "o" stands at 270°. Both methods compare the code case-insensitively. Both throw
 * UnknownOrientationException for any code missing from their table. toString uses the
 * context-free path.
 */
package fr.valviren.domain.data

import android.content.Context
import fr.valviren.R

class Orientation(private val azimuthAsString: String) {

    fun toDegrees(): Float {
        // Tripled letters such as "eee" give the same angle as the single letter. The other
        // three-letter codes sit halfway between neighbours, e.g. "nne" is 22.5, between "n" at 0
        // and "ne" at 45.
        return when (azimuthAsString.lowercase()) {
            "e" -> 90.0f
            "n" -> 0.0f
            "o" -> 270.0f
            "s" -> 180.0f
            "ne" -> 45.0f
            "no" -> 315.0f
            "se" -> 135.0f
            "so" -> 225.0f
            "ene" -> 67.5f
            "ese" -> 112.5f
            "eee" -> 90.0f
            "nne" -> 22.5f
            "nnn" -> 0.0f
            "nno" -> 337.5f
            "ono" -> 292.5f
            "sse" -> 157.5f
            "sso" -> 202.5f
            "sss" -> 180.0f
            "ooo" -> 270.0f
            "oso" -> 247.5f
            else -> throw UnknownOrientationException(azimuthAsString)
        }
    }

    fun formatDirection(context: Context? = null): String {
        // Without a context the code is only uppercased, not checked, so an unknown code such as
        // "x" returns "X" instead of throwing.
        if (context == null) return azimuthAsString.uppercase()
        // Tripled codes share the string resource of their single-letter form.
        return when (azimuthAsString.lowercase()) {
            "e", "eee" -> context.getString(R.string.direction_e)
            "n", "nnn" -> context.getString(R.string.direction_n)
            "o", "ooo" -> context.getString(R.string.direction_o)
            "s", "sss" -> context.getString(R.string.direction_s)
            "ne" -> context.getString(R.string.direction_ne)
            "no" -> context.getString(R.string.direction_no)
            "se" -> context.getString(R.string.direction_se)
            "so" -> context.getString(R.string.direction_so)
            "ene" -> context.getString(R.string.direction_ene)
            "ese" -> context.getString(R.string.direction_ese)
            "nne" -> context.getString(R.string.direction_nne)
            "nno" -> context.getString(R.string.direction_nno)
            "ono" -> context.getString(R.string.direction_ono)
            "oso" -> context.getString(R.string.direction_oso)
            "sse" -> context.getString(R.string.direction_sse)
            "sso" -> context.getString(R.string.direction_sso)
            else -> throw UnknownOrientationException(azimuthAsString)
        }
    }

    /**
     * Because formatDirection gets no context here, toString never throws, even for codes that
     * toDegrees rejects.
     */
    override fun toString(): String {
        return formatDirection()
    }
}
