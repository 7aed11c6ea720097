/*
 * Signals a forecast failure; the webcam screen shows a snackbar and locks the forecast pane.
 */
package fr.valviren.ui.webcam

class WebcamForecastError : Exception()
