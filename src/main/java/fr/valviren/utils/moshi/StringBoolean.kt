package fr.valviren.utils.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Explicit annotation to be used on a Boolean property to indicate that it is represented by a String value in JSON data
 * See [StringBooleanAdapter]
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StringBoolean
