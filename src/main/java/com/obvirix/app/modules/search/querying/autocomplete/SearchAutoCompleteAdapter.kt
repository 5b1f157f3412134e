/*
 * Shows place autocomplete predictions as rows with primary and secondary text on alternating
 * light and dark backgrounds, and passes a tapped row's prediction to the callback given to the
 * constructor. Assigning a new list redraws every row. Each holder remembers the prediction it
 * last bound, and its click listener, set once when the holder is created, reads that field when
 * tapped.
 */
package com.obvirix.app.modules.search.querying.autocomplete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.obvirix.app.R

import kotlinx.android.synthetic.main.row_search_prediction.view.*

class SearchAutoCompleteAdapter(
    private val predictionClickListener: ((AutocompletePrediction) -> Unit)
) : RecyclerView.Adapter<SearchAutoCompleteAdapter.ViewHolder>() {

    // No diffing is done, so every assignment rebinds all visible rows, even if only one item
    // changed.
    var predictions: List<AutocompletePrediction> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(
        itemView: View,
        private val predictionClickListener: ((AutocompletePrediction) -> Unit)
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is null until the first bind, so a tap before then does nothing.
         */
        private var prediction: AutocompletePrediction? = null

        init {
            // The listener is attached once and reads the field when tapped, so a recycled holder
            // reports whatever it was last bound to.
            itemView.setOnClickListener {
                prediction?.let(predictionClickListener)
            }
        }

        fun bind(prediction: AutocompletePrediction) {
            this.prediction = prediction
            // Passing null applies no style to the matched parts of the text.
            itemView.locationTextPrimary.text = prediction.getPrimaryText(null)
            itemView.locationTextSecondary.text = prediction.getSecondaryText(null)
            itemView.setBackgroundResource(getBackgroundResource())
        }

        // Alternates row colours by position
        @ColorRes
        private fun getBackgroundResource(): Int {
            // For example, positions 0 and 2 get the light colour and positions 1 and 3 get the
            // dark one.
            return if (isEven(adapterPosition)) {
                R.color.profileBackgroundLight
            } else {
                R.color.profileBackgroundDark
            }
        }

        private fun isEven(value: Int): Boolean {
            // rem keeps the sign of the dividend, so -1 gives -1 and counts as odd.
            return value.rem(2) == 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_search_prediction,
            parent,
            false
        )
        return ViewHolder(
            view,
            predictionClickListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(predictions[position])
    }

    override fun getItemCount(): Int {
        return predictions.size
    }
}
