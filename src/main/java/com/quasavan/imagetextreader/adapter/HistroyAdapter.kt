/*
 * Shows saved DataEntity entries in item_history rows through ItemHistoryBinding. Taps on a row's
 * text, delete icon and image icon go to three separate HistoryAdapterListener callbacks. The
 * adapter reads the list passed in by index on each bind and by size in getItemCount, and entries
 * in that list may be null.
 */
package com.quasavan.imagetextreader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quasavan.imagetextreader.databinding.ItemHistoryBinding
import com.quasavan.imagetextreader.db.DataEntity

class HistroyAdapter(
    private val dataEntityList: MutableList<DataEntity?>,
    private val historyAdapterListener: HistoryAdapterListener
) : RecyclerView.Adapter<HistroyAdapter.ViewHolder>() {

    /**
     * attachToParent is false because RecyclerView adds the row to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry gives null text, which a TextView shows as empty.
        holder.tvText.text = dataEntityList[position]?.text

        // Each part of the row passes the bind-time position and the entry to the listener.
        holder.tvText.setOnClickListener {
            historyAdapterListener.textListener(position, dataEntityList[position])
        }

        holder.ivDelete.setOnClickListener {
            historyAdapterListener.deleteListener(position, dataEntityList[position])
        }

        holder.ivImage.setOnClickListener {
            historyAdapterListener.imageViewListener(position, dataEntityList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataEntityList.size
    }

    inner class ViewHolder(private val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvText: TextView = binding.tvText
        val ivDelete: ImageView = binding.ivDelete
        val ivImage: ImageView = binding.ivImage
    }

    /**
     * Each callback gets the row's position and the entry that the list holds at that position at
     * the moment of the tap, which may be null.
     */
    interface HistoryAdapterListener {
        fun textListener(position: Int, dataEntity: DataEntity?)
        fun deleteListener(position: Int, dataEntity: DataEntity?)
        fun imageViewListener(position: Int, dataEntity: DataEntity?)
    }
}
