/*
 * Checks the repositories against a MockWebServer whose dispatcher serves fixed JSON by path.
 * Before each test the server starts and its URL goes into the backend property. The repositories
 * are resolved from the global Koin that the Application started, and Koin is stopped after each
 * test. Payloads are written with single quotes and turned into JSON by json(). The expected
 * values trace raw fields to the parsed models: numbers held as strings, unit conversions, time
 * formats and missing-value markers.
 */
package fr.valviren.domain

import com.squareup.moshi.JsonDataException
import fr.valviren.R
import fr.valviren.utils.di.BACKEND_URL_PROPERTY
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The data layer as Modules.kt wires it, from the real Application's Koin, against a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val server = MockWebServer()
    /** Bodies by path start; other paths answer 404. */
    private val bodies = mutableMapOf<String, String>()

    /**
     * Resolves T from the Koin that the Application started; a type with no definition throws.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                bodies.entries.firstOrNull { request.path.startsWith(it.key) }?.let { MockResponse().setBody(it.value) }
                    ?: MockResponse().setResponseCode(404)
        })
        server.start()
        // server.url("/") gives the server's root with its port, ending in a slash.
        System.setProperty(BACKEND_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty(BACKEND_URL_PROPERTY)
        // Lets the next test's Application start Koin again.
        stopKoin()
    }

    @Test
    fun webcamListIsFetchedParsedAndGroupedByCountry() = runBlocking {
        bodies[WEBCAMS] = listOf(cam(42, "Biarritz - Grande Plage", "FR", "Biarritz", "1"),
                cam(7, "Mundaka", "ES", "Mundaka", "0"), cam(8, "Hossegor", "fr", "Hossegor", "0")).toString()
        val repository = koin<WebcamRepository>()

        val webcams = repository.getWebcams()
        assertEquals(listOf(42L, 7L, 8L), webcams.map { it.externalId })
        val biarritz = repository.getWebcam(42)
        // The city prefix "Biarritz - " is removed because the webcam's city is Biarritz.
        assertEquals("Grande Plage", biarritz.getTitleWithoutCity())
        // mise_en_avant '1' makes a webcam highlighted, and Mundaka's '0' does not.
        assertTrue(biarritz.isHighlighted)
        assertFalse(webcams[1].isHighlighted)
        assertEquals(43.5, biarritz.getLatLng().latitude, 1e-9)

        // Countries group the codes regardless of case; the list comes from the cached webcams.
        assertEquals(listOf("ES" to 1, "FR" to 2), repository.getCountries().map { it.countryCode to it.webcamCount })
        assertEquals(WEBCAMS, server.takeRequest().path)
        // One request served getWebcams, getWebcam and getCountries, since the last two read what
        // the first cached.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun weatherForecastIsParsedWithItsUnits() = runBlocking {
        bodies[FORECAST] = FORECAST_JSON
        val forecast = koin<WeatherRepository>().getWeatherForecast(42)!!

        // The webcam id goes into the query, after format=json.
        assertEquals("$FORECAST?format=json&webcam_id=42", server.takeRequest().path)
        assertEquals(42, forecast.generalInformation.webcamId)
        // tempeaucelsius is the string '17.5', which parses to 17.5.
        assertEquals(17.5f, forecast.generalInformation.waterTemperature.celsiusValue(), 1e-4f)
        assertEquals(listOf(DAY1, DAY2), forecast.dailyForecasts.map { it.day })
        val day = forecast.dailyForecasts[0]
        assertEquals(LocalTime.of(6, 10), day.sunrise)
        assertEquals("24°C", day.currentForecast.temperatureMax.format())
        assertEquals(R.drawable.ic_weather_sunny, day.currentForecast.weatherCondition.iconResId())
        // Hours keep their payload order: 09:00, then 15:00.
        assertEquals(listOf(LocalTime.of(9, 0), LocalTime.of(15, 0)), day.hourlyForecasts.map { it.time })
        val hour = day.hourlyForecasts[0]
        assertEquals(20f, hour.temperature.celsiusValue(), 1e-4f)
        assertEquals("36km/h", hour.windSpeed.format())
        // 36 km/h divided by 3.6 gives 10 m/s.
        assertEquals(10f, hour.windSpeed.mpsValue(), 1e-4f)
        // The direction code 'no' maps to 315 degrees.
        assertEquals(315f, hour.windDirection.toDegrees())
        assertEquals(1.5f, hour.swellHeight.toMeters(), 1e-4f)
        assertEquals(12f, hour.swellPeriod)
        assertEquals(R.drawable.ic_weather_cloudy, hour.weatherCondition.iconResId())
    }

    @Test
    fun tidesAreParsedWithTimesAndRanges() = runBlocking {
        bodies[TIDES] = TIDES_JSON
        val tides = koin<TideRepository>().getTideForecasts("brest")

        // The station name is part of the path, so "brest" gives marees-brest.php, with limit=5
        // added.
        assertEquals("$TIDES?limit=5", server.takeRequest().path)
        // The second entry's day is written 03/06/2030 yet parses to DAY3, so both date forms are
        // read.
        assertEquals(listOf(DAY1, DAY3), tides.map { it.day })
        val tide = tides[0]
        assertEquals(LocalTime.of(6, 12), tide.firstHighTideTime)
        // '18.40', written with a dot, parses as 18:40.
        assertEquals(LocalTime.of(18, 40), tide.secondHighTideTime)
        // coefpm '095' reads as 95, and the '---' of coefpm2 reads as -1.
        assertEquals(95, tide.firstHighTideRange)
        assertEquals(-1, tide.secondHighTideRange)
        // '0005', with no colon, reads as 00:05, and '--:--' reads as no time.
        assertEquals(LocalTime.of(0, 5), tide.firstLowTideTime)
        assertNull(tide.secondLowTideTime)
        // A blank station asks nothing of the server.
        assertTrue(koin<TideRepository>().getTideForecasts(" ").isEmpty())
        assertEquals(1, server.requestCount)
        // An empty answer is asked for again, not read from the cache.
        bodies["/media/apps/marees-quiet.php"] = "[]"
        repeat(2) { assertTrue(koin<TideRepository>().getTideForecasts("quiet").isEmpty()) }
        // One request for brest plus one for each of the two quiet calls gives 3.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun malformedPayloadsAreRejected() = runBlocking {
        // The patterns use double quotes because json() has already turned the single quotes into
        // them.
        bodies[FORECAST] = FORECAST_JSON.replace("\"ventkmh\":\"36\"", "\"ventkmh\":\"strong\"")
        bodies[TIDES] = TIDES_JSON.replace("\"jour\":\"2030-06-01\",", "")
        expectJsonDataException("Invalid speed (kmph): strong") { koin<WeatherRepository>().getWeatherForecast(42) }
        // Both payloads are otherwise valid, so each message pins down the one broken field.
        expectJsonDataException("Required property 'day' missing") { koin<TideRepository>().getTideForecasts("brest") }
    }

    @Test
    fun forecastJoinsWeatherAndTidesByDay() = runBlocking {
        bodies[WEBCAMS] = listOf(cam(42, "Biarritz", "FR", "Biarritz", "1")).toString()
        bodies[FORECAST] = FORECAST_JSON
        bodies[TIDES] = TIDES_JSON
        val webcam = koin<WebcamRepository>().getWebcam(42)
        val forecast = koin<ForecastRepository>().getForecastForWebcam(webcam)!!

        assertEquals(42L, forecast.webcamId)
        val days = forecast.getDailyForecasts()
        assertEquals(listOf(DAY1, DAY2, DAY3), days.map { it.day })
        // DAY2 has weather only and DAY3 has tides only, so the joined list covers the union of
        // days.
        assertEquals(listOf(true, true, false), days.map { it.weatherForecast != null })
        assertEquals(listOf(true, false, true), days.map { it.tideForecast != null })
        assertEquals(DAY1, days[0].tideForecast!!.day)
        assertEquals(LocalTime.of(7, 1), forecast.getForecastForDay(DAY3)!!.tideForecast!!.firstHighTideTime)
        // The water temperature of 17.5 is shown rounded as 18°C on every day, including DAY3,
        // which has no weather.
        days.forEach { assertEquals("18°C", it.waterTemperature!!.format()) }
    }

    @Test
    fun bookmarksAreToggledAndReadBack() = runBlocking {
        val bookmarks = koin<BookmarkRepository>()
        assertFalse(bookmarks.hasBookmarks())

        // toggleBookmark returns the new state: true when the bookmark is added, false when it is
        // removed.
        assertTrue(bookmarks.toggleBookmark(42))
        assertTrue(bookmarks.toggleBookmark(7))
        assertFalse(bookmarks.toggleBookmark(42))
        assertFalse(bookmarks.isBookmarked(42))
        assertTrue(bookmarks.isBookmarked(7))
        assertTrue(bookmarks.hasBookmarks())
        assertFalse(bookmarks.toggleBookmark(7))
        // Removing the last bookmark leaves none.
        assertFalse(bookmarks.hasBookmarks())
    }

    @Test
    fun settingsAreWrittenAndReadBack() {
        val settings = koin<SettingsRepository>()
        // Nothing chosen yet: the list view, all webcams.
        assertEquals(R.id.nav_list, settings.displayMode)
        assertEquals(R.id.webcam_filter_type_all, settings.filterType)

        settings.displayMode = R.id.nav_map
        // setFilter stores the filter type and its parameter together.
        settings.setFilter(R.id.webcam_filter_type_country, "PT")
        assertEquals(R.id.nav_map, settings.displayMode)
        assertEquals(R.id.webcam_filter_type_country, settings.filterType)
        assertEquals("PT", settings.filterParam)
    }

    private suspend fun expectJsonDataException(message: String, call: suspend () -> Unit) {
        try {
            call()
            // fail throws an AssertionError, not a JsonDataException, so it escapes the catch.
            fail("accepted a malformed payload")
        } catch (e: JsonDataException) {
            // The message is used as the assertion text, so a failure shows the whole exception
            // message.
            assertTrue(e.message, e.message!!.contains(message))
        }
    }

    /**
     * json() turns every ' into ", so the field values must not contain an apostrophe.
     */
    private fun cam(id: Long, title: String, country: String, city: String, highlighted: String) = json("""
        {'id':$id,'titre':'$title','resume':'Surf spot','video':'http://example.test/$id.m3u8',
         'photo':'http://example.test/$id-s.jpg','grandePhoto':'http://example.test/$id.jpg',
         'latitude':43.5,'longitude':-1.5,'paysID':'$country','pays':'$country','ville':'$city',
         'port':'brest','mise_en_avant':'$highlighted','type_previsions':'surf','web_url':'','partenaires':''}""")

    private companion object {
        const val WEBCAMS = "/media/apps/camerasV2.php"
        const val FORECAST = "/valviren-meteo/get_forecast.php"
        const val TIDES = "/media/apps/marees-brest.php"
        val DAY1: LocalDate = LocalDate.of(2030, 6, 1)
        val DAY2: LocalDate = LocalDate.of(2030, 6, 2)
        val DAY3: LocalDate = LocalDate.of(2030, 6, 3)

        // trimIndent drops the common indent, then each ' becomes ".
        fun json(text: String) = text.trimIndent().replace('\'', '"')

        // Returns raw text with single quotes; only the json() call around it converts them.
        fun hour(time: String, temp: String, wind: String, condition: String) = """
            {'heure':'$time','temp':'$temp','ventkmh':'$wind','ventdirection':'no','pictogramme':'$condition',
             'houlemetre':'1.5','houledirection':'o','periode':12}"""

        // The principal block holds the day's summary, with 24 as the maximum temperature and the
        // weatherClear picture.
        fun day(date: String, hours: String) = """
            {'date':'$date','sunrise':'06:10','sunset':'21:50','firstlight':'05:40','lastlight':'22:20',
             'principal':{'heure':'12:00','pictogrammeprincipal':'weatherClear.png','tempmincelsius':'14','tempmaxcelsius':'24'},
             'creneau':[$hours]}"""

        // DAY1 holds two hours, while DAY2 has an empty creneau list and so no hours.
        val FORECAST_JSON = json("""
            {'infogeneral':{'idspotwebcamhd':42,'tempeaucelsius':'17.5'},
             'jour':[${day("2030-06-01", hour("09:00", "20", "36", "weatherCloudy.png") + "," +
                hour("15:00", "23", "20", "weatherClear.png"))},${day("2030-06-02", "")}]}""")

        // The two entries write times, ranges and days in different forms, so each parsed variant
        // is covered.
        val TIDES_JSON = json("""
            [{'jour':'2030-06-01','heurepm':'06:12','heurepm2':'18.40','coefpm':'095','coefpm2':'---',
              'heurebm':'0005','heurebm2':'--:--'},
             {'jour':'03/06/2030','heurepm':'07:01','heurepm2':'19:22','coefpm':'101','coefpm2':'098',
              'heurebm':'00:50','heurebm2':'13:10'}]""")
    }
}
