/*
 * Builds a bottom-sheet option list in which each string becomes a row. The row's icon is picked
 * by its position, and a tap reports that position plus the adapter's fixed type to one listener.
 * The same list object backs the base class, so setItems and setPersistentItems change what
 * onBindViewHolder reads.
 */
package com.quasavan.imagetextreader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.ItemBottomSheetImageBinding
import com.quasavan.imagetextreader.utils.OnBottomSheetItemClickListener

class BottomSheetImageAdapter(
    val list: MutableList<String>,
    val listener: OnBottomSheetItemClickListener,
    val type: Int
) : BaseRecyclerAdapter<BottomSheetImageAdapter.BottomSheetViewHolder, String>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
        val binding = ItemBottomSheetImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BottomSheetViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        holder.bind(list[position], position, listener, type)
    }

    class BottomSheetViewHolder(private val binding: ItemBottomSheetImageBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(name: String, position: Int, listener: OnBottomSheetItemClickListener, type: Int) {

            binding.tvItem.text = name

            // The icon depends only on position, not on the text: rows 0 and 1 get their own
            // icons, and row 2 or any later row falls back to the third, so icons follow list
            // order.
            if (position == 0) {
                binding.ivIcon.setImageResource(R.drawable.ic_camra_24dp)
            } else if (position == 1) {
                binding.ivIcon.setImageResource(R.drawable.ic_gallry)
            } else {
                binding.ivIcon.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp)
            }

            // The position is captured at bind time, and type is the constructor value, identical
            // for every row, passed back so the receiver can tell which adapter the tap came from.
            binding.layoutItemTitle.setOnClickListener {
                listener.onBottomSheetItemClick(position, type)
            }
        }
    }
}
