/*
 * Fetches the webcam list from WebcamApi and keeps it in memory. getWebcam and getCountries both
 * read through getWebcams, so they share that cache and trigger the same fetch. Countries are
 * built by grouping webcams on their upper-cased country code.
 */
package fr.valviren.domain.webcam

import com.crashlytics.android.Crashlytics

import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.api.WebcamApi
import fr.valviren.domain.data.webcam.Country
import fr.valviren.domain.data.webcam.Webcam

class WebcamRepositoryImpl(private val api: WebcamApi) : WebcamRepository {

    private var cachedWebcams: List<Webcam> = listOf()

    override suspend fun getWebcams(): List<Webcam> {
        // An empty list counts as not cached, so an empty response is fetched again on every call.
        if (cachedWebcams.isNotEmpty()) return cachedWebcams
        // Records which API call is running, so a crash report can show it.
        Crashlytics.setString("WebcamApi.call", "all")
        api.fetchWebcams().apply {
            // The cache is filled only when the deferred finishes without an exception. A failed
            // fetch leaves the cache empty, and await rethrows the failure to the caller.
            invokeOnCompletion { if (it == null) cachedWebcams = getCompleted() }
            return await()
        }
    }

    override suspend fun getWebcam(externalId: Long): Webcam {
        // Throws NoSuchElementException when no webcam has this externalId.
        return getWebcams().first { w -> w.externalId == externalId }
    }

    override suspend fun getCountries(): List<Country> {
        // Grouping on the upper-cased code merges "fr" and "FR". Each Country takes its code, name
        // and thumbnail from the group's first webcam and its count from the group size.
        return getWebcams()
            .groupBy { w -> w.countryCode.toUpperCase() }
            .map { c -> Country(c.value.first().countryCode, c.value.first().country, c.value.size, c.value.first().largeThumbUrl) }
            .sortedWith(CountryNameComparator())
    }

    class CountryNameComparator : Comparator<Country> {
        /**
         * Orders by countryCode as stored, not by name.
         */
        override fun compare(o1: Country, o2: Country) = compareValues(o1.countryCode, o2.countryCode)
    }
}
