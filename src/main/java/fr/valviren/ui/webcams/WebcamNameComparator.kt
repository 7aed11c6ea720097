/*
 * Orders webcams by city then title, compared as one joined string.
 */
package fr.valviren.ui.webcams

import fr.valviren.domain.data.webcam.Webcam

class WebcamNameComparator : Comparator<Webcam> {
    override fun compare(o1: Webcam, o2: Webcam) = compareValues(o1.city + o1.title, o2.city + o2.title)
}
