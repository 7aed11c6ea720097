/*
 * Signals a stream failure; the webcam screen shows a snackbar and stays open.
 */
package fr.valviren.ui.webcam

class WebcamPlayerError : Exception()
