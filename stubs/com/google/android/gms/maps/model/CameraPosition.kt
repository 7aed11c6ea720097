// Stand-in for the Google Maps SDK's CameraPosition (map renderer needing Google Play services).
package com.google.android.gms.maps.model

class CameraPosition(val target: LatLng)
