/*
 * Lists webcams as cards in a RecyclerView, building every holder with the selection callback;
 * setWebcams replaces the whole list and redraws it.
 */
package fr.valviren.ui.webcams

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import fr.valviren.domain.data.webcam.Webcam

class WebcamAdapter(private val webcamSelected: (Webcam) -> Unit)
    : RecyclerView.Adapter<WebcamViewHolder>() {

    private val webcams = ArrayList<Webcam>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebcamViewHolder = WebcamViewHolder(parent, webcamSelected)

    override fun onBindViewHolder(holder: WebcamViewHolder, position: Int) = holder.bind(webcams[position])

    override fun getItemCount(): Int = webcams.size

    /**
     * Copies the items into its own list, so later changes to the passed list are not shown.
     */
    fun setWebcams(items: List<Webcam>) {
        webcams.clear()
        notifyDataSetChanged()
        webcams.addAll(items)
        notifyDataSetChanged()
    }
}
