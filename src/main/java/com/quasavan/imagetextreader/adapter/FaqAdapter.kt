/*
 * Shows a list of FaqModel entries in item_faq rows, with one question and its answer per row, and
 * reports the position of a tapped row to the listener passed in. Each ViewHolder looks up its two
 * text views once, when it is created. onBindViewHolder then fills them from the list entry at the
 * bound position.
 */
package com.quasavan.imagetextreader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.db.DataEntity
import com.quasavan.imagetextreader.pojo.FaqModel

/**
 * Lists each question with its answer below it.
 */
class FaqAdapter(private val faqList: MutableList<FaqModel>, private val listener: FaqAdapterListener) :
    RecyclerView.Adapter<FaqAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click listener is set again on every bind, so a recycled row reports the position it was
     * last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvQuestion.text = faqList[position].question
        holder.tvAnswer.text = faqList[position].answer
        // A FAQ row has no saved entry behind it, so none is passed.
        holder.itemView.setOnClickListener { listener.itemClick(position, null) }
    }

    override fun getItemCount(): Int {
        return faqList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        val tvAnswer: TextView = view.findViewById(R.id.tvAnswer)
    }

    interface FaqAdapterListener {
        fun itemClick(position: Int, dataEntity: DataEntity?)
    }
}
