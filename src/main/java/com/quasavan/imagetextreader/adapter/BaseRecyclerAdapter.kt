/*
 * Base adapter that sizes itself from a caller-owned mutable list and redraws every row after each
 * change.
 */
package com.quasavan.imagetextreader.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, M>(val items: MutableList<M>) :
    RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<M>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so calling this twice with the same list shows those rows twice.
     */
    fun setPersistentItems(items: List<M>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
