/*
 * Stores the webcam display mode, its filter and the chosen measurement units in
 * SharedPreferences, reading each value from the preferences on every access. Unit choices are
 * kept as fully qualified class names and turned back into KClass objects. When the stored name is
 * missing or no longer loads, the Celsius, Kmph or Meter class is used instead.
 */
package fr.valviren.domain.settings

import android.content.SharedPreferences

import fr.valviren.R
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.Height
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.Speed
import fr.valviren.domain.data.Temperature

import kotlin.reflect.KClass

/**
 * SettingsRepository backed by SharedPreferences. The keys used here are the stored format, so renaming
 * one loses the saved value.
 */
class PreferenceSettings(
  private val preferences: SharedPreferences,
) : SettingsRepository {

  // Default values; the accessors below read the stored ones from the preferences.
  private var defaultDisplayMode: Int = R.id.nav_list
  private var defaultFilterType: Int = R.id.webcam_filter_type_all
  private var defaultFilterParam: String = ""
  private var defaultTemperature: KClass<out Temperature> = Celsius::class
  private var defaultSpeed: KClass<out Speed> = Kmph::class
  private var defaultDistance: KClass<out Height> = Meter::class

  override var displayMode: Int
    get() = preferences.getInt("webcams.displayMode", R.id.nav_list)
    set(value) {
      preferences.edit().putInt("webcams.displayMode", value).apply()
    }

  override val filterType: Int
    get() = preferences.getInt("webcams.filterType", R.id.webcam_filter_type_all)

  override val filterParam: String
    get() = preferences.getString("webcams.filterParam", "")!!

  /**
   * Both keys go through one editor, so the filter type and its parameter are applied together and
   * a reader never sees one updated without the other.
   */
  override fun setFilter(type: Int, parameter: String) {
    preferences.edit().putInt("webcams.filterType", type)
        .putString("webcams.filterParam", parameter).apply()
  }

  override val temperature: KClass<out Temperature>
    get() {
      val default = Celsius::class.qualifiedName!!
      val name = preferences.getString("units.temperature", default)
      // Class.forName loads the stored name. If no such class exists, for example after a unit
      // class is renamed, the Celsius default is loaded instead. Speed and distance below use the
      // same fallback.
      return try {
        Class.forName(name)
      } catch (e: ClassNotFoundException) {
        Class.forName(default)
      }.kotlin as KClass<out Temperature>
    }

  override val speed: KClass<out Speed>
    get() {
      val default = Kmph::class.qualifiedName!!
      val name = preferences.getString("units.speed", default)
      return try {
        Class.forName(name)
      } catch (e: ClassNotFoundException) {
        Class.forName(default)
      }.kotlin as KClass<out Speed>
    }

  override val distance: KClass<out Height>
    get() {
      val default = Meter::class.qualifiedName!!
      // Distance is stored under the "units.height" key, so the property name and the key differ.
      val name = preferences.getString("units.height", default)
      return try {
        Class.forName(name)
      } catch (e: ClassNotFoundException) {
        Class.forName(default)
      }.kotlin as KClass<out Height>
    }

}
