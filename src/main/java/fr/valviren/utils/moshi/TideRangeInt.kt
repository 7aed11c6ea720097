package fr.valviren.utils.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Explicit annotation to be used on an Int property to indicate that it is represented by a String value in JSON data
 * See [TideRangeIntAdapter]
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TideRangeInt
