/*
 * Binds a list of AudioItem into item_audio_history rows that show each file's name, and passes
 * the position of a tapped row to an ItemCallback. The adapter reads the list only by index and by
 * size.
 */
package com.quasavan.imagetextreader.audiohistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.imagetextreader.R

/** One row per saved audio file, showing its name; a tap reports the row to callback. */
class HistoryAdapter(
    private val list: List<AudioItem>,
    private val callback: ItemCallback
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.audioName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        // adapterPosition is read when the tap happens, not at bind time, so it follows later
        // moves. It is RecyclerView.NO_POSITION (-1) while the row has no position, for example
        // during its removal.
        holder.itemView.setOnClickListener { callback.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size
}
