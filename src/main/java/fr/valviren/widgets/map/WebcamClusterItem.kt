package fr.valviren.widgets.map

import com.google.maps.android.clustering.ClusterItem
import fr.valviren.domain.data.webcam.Webcam

/**
 * For each webcam displayed by [WebcamCollectionMapView], stores the title, the snippet, and its location.
 */
class WebcamClusterItem(val webcam: Webcam) : ClusterItem {

    override fun getSnippet(): String? = webcam.city

    /**
     * Falls back to the full title when the title without city is empty.
     */
    override fun getTitle(): String = webcam.getTitleWithoutCity().takeIf { it.isNotEmpty() } ?: webcam.title

    override fun getPosition() = webcam.getLatLng()

}
