package fr.valviren.widgets.map

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.utils.extensions.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A mapView which displays all the webcams given to [webcams].
 */
class WebcamCollectionMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : MapView(context, attrs, defStyle) {

    private lateinit var clusterManager: ClusterManager<WebcamClusterItem>
    private lateinit var map: GoogleMap

    var onMapReady: (GoogleMap) -> Unit = {}
    var onWebcamSelected: (Webcam) -> Unit = {}

    /** The list of the webcams to display on the map. */
    var webcams: List<Webcam> = listOf()
        set(value) {
            field = value
            // Before the map callback runs, map and clusterManager are unset, so nothing is drawn
            // here; onMapReady refreshes instead.
            if (this::map.isInitialized) {
                refreshMarkers()
            }
        }

    init {
        getMapAsync(object: OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                this@WebcamCollectionMapView.map = map
                clusterManager = ClusterManager(context, map)
                clusterManager.setRenderer(WebcamClusterRenderer(context, map, clusterManager))
                clusterManager.setOnClusterItemInfoWindowClickListener(object: ClusterManager.OnClusterItemInfoWindowClickListener<WebcamClusterItem> {
                    override fun onClusterItemInfoWindowClick(item: WebcamClusterItem) {
                        this@WebcamCollectionMapView.onWebcamSelected(item.webcam)
                    }
                })

                map.setOnCameraChangeListener(clusterManager)
                map.setOnMarkerClickListener(clusterManager)
                map.setOnInfoWindowClickListener(clusterManager)

                // Shows any webcams assigned before the map was ready.
                refreshMarkers()
                this@WebcamCollectionMapView.onMapReady(map)
            }
        })
    }

    private var refreshing: Job? = null

    /**
     * Sets the new pins on the map, and removes the ones that might've been here already.
     */
    private fun refreshMarkers() {
        // A newer refresh cancels the one before, so overlapping refreshes never add the items twice.
        refreshing?.cancel()
        refreshing = GlobalScope.launch(Dispatchers.Main) {
            clusterManager.clearItems()
            // Bounds are computed off the main thread because the isolation check measures every
            // pair of webcams.
            val bounds = withContext(Dispatchers.IO) { computeBounds(webcams) }
            withContext(Dispatchers.Main) {
                clusterManager.addItems(webcams.map { WebcamClusterItem(it) })
                clusterManager.cluster()
                // The camera is only fitted once the view has a nonzero size; 32dp of padding is
                // left around the bounds.
                if (bounds != null && this@WebcamCollectionMapView::map.isInitialized && width > 0 && height > 0) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 32.dpToPx()))
                }
            }
        }
    }

    /**
     * Returns the bounds of the coordinates to display on the map, leaving out the isolated webcams.
     * Returns null when there are no webcams.
     */
    private suspend fun computeBounds(webcams: List<Webcam>): LatLngBounds? {
        // Null makes refreshMarkers leave the camera where it is.
        if (webcams.isEmpty()) {
            return null
        } else if (webcams.size == 1) {
            // A single webcam gets a box 0.4 degrees each way, e.g. latitude 45.0 gives 44.6 to
            // 45.4.
            return LatLngBounds(LatLng(webcams[0].latitude - GEOGRAPHIC_COORDINATES_MARGIN, webcams[0].longitude - GEOGRAPHIC_COORDINATES_MARGIN),
                                LatLng(webcams[0].latitude + GEOGRAPHIC_COORDINATES_MARGIN, webcams[0].longitude + GEOGRAPHIC_COORDINATES_MARGIN))
        }

        return withContext(Dispatchers.IO) {
            val boundsBuilder = LatLngBounds.Builder()
            val isolatedWebcams = findIsolatedWebcams(webcams)
            webcams.filter { !isolatedWebcams.contains(it) }
                   .map { it.getLatLng() }
                   .forEach { boundsBuilder.include(it) }
            // At least one webcam always remains, since not every count can exceed the mean, so
            // build() has a point.
            boundsBuilder.build()
        }
    }

	/**
	 * Finds the webcams which are further than 4000km from more webcams than the average webcam.
	 * @return  the webcams which are further than 4000km from more webcams than the average webcam.
	 * Very costly, do not call on UI Thread.
	 */
	private fun findIsolatedWebcams(webcams: List<Webcam>): List<Webcam> {
		if (webcams.size < 2) {
            return emptyList()
        } else {
            // Entry i counts how many other webcams lie more than 4000 km from webcam i.
            val farWebcamsCount = IntArray(webcams.size).apply { fill(0) }
			val distancesBetweenWebcams = FloatArray(1)

			var farWebcamsCountSum = 0f

			// Each unordered pair is measured once, as the second index must exceed the first.
			webcams.forEachIndexed { firstWebcamIndex, firstWebcam ->
				webcams.forEachIndexed { secondWebcamIndex, secondWebcam ->
					if (secondWebcamIndex > firstWebcamIndex) {
						Location.distanceBetween(firstWebcam.latitude, firstWebcam.longitude, secondWebcam.latitude, secondWebcam.longitude, distancesBetweenWebcams)
						val distance = distancesBetweenWebcams[0]

						// distanceBetween gives metres in the array's first slot, so this is 4000
						// km.
						if (distance > 4_000_000) {
							farWebcamsCount[firstWebcamIndex]++
							farWebcamsCount[secondWebcamIndex]++
							farWebcamsCountSum += 2
						}
					}
				}
			}

            // Each far pair adds 2, so this is the mean count per webcam. With A far from both B
            // and C: A=2, B=1, C=1, total 4, mean 1.33, so only A is isolated.
            val averageFarWebcamsCount = farWebcamsCountSum / webcams.size

			// Strictly greater, so when all counts are equal nothing is left out.
			return webcams.filterIndexed { index, _ -> farWebcamsCount[index] > averageFarWebcamsCount }
        }
	}

    private companion object {
        private const val GEOGRAPHIC_COORDINATES_MARGIN = 0.4f
    }

}
