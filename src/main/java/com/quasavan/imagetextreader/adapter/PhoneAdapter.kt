/*
 * Lists phone numbers as plain-text rows, sized by the stored font preference. Each row has four
 * icons that do no work themselves; they forward the bound position and number to PhoneListener
 * for dialing, SMS, sharing or WhatsApp. Font size starts at 24, is reread from preferences in
 * every onCreateViewHolder, and is applied in each bind.
 */
package com.quasavan.imagetextreader.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.databinding.ItemPhoneBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance

class PhoneAdapter(private val phonNumberList: MutableList<String>, private val phoneListener: PhoneListener) : RecyclerView.Adapter<PhoneAdapter.ViewHolder>() {
    private var context: Context? = null
    /**
     * The 24 set in init holds only until the first holder is created.
     */
    private var fontSize: Float

    init {
        fontSize = 24f
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        context = parent.context
        LayoutInflater.from(context)
        // The cast throws ClassCastException if the stored value is not a Float; because bind
        // reads this one field, a changed setting reaches rows bound after the next holder
        // creation.
        fontSize = MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_FLOT,
            Constents.FONT_SIZE,
            parent.context
        ) as Float
        val binding = ItemPhoneBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // The number is shown as-is, with no HTML parsing or link handling, unlike
        // EmailWebAdapter.
        holder.tvPhone.text = phonNumberList[position]
        holder.tvPhone.textSize = fontSize

        // Each listener indexes phonNumberList with the position captured at bind but reads it
        // when tapped, so it sends whatever number sits at that index then.
        holder.ivPhone.setOnClickListener {
            phoneListener.phoneDial(
                position, phonNumberList[position]
            )
        }

        holder.ivSMS.setOnClickListener {
            phoneListener.sendSMS(
                position, phonNumberList[position]
            )
        }

        holder.ivShare.setOnClickListener {
            phoneListener.sharePhone(
                position, phonNumberList[position]
            )
        }

        holder.ivWhatsApp.setOnClickListener {
            phoneListener.openWhatsApp(
                position, phonNumberList[position]
            )
        }
    }

    override fun getItemCount(): Int {
        return phonNumberList.size
    }

    inner class ViewHolder(private val binding: ItemPhoneBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvPhone: TextView = binding.tvPhone
        val ivPhone: ImageView = binding.ivPhone
        val ivSMS: ImageView = binding.ivSMS
        val ivShare: ImageView = binding.ivShare
        /**
         * The property name differs from the binding's ivWhtsApp view; this holder is the only
         * place the two are tied.
         */
        val ivWhatsApp: ImageView = binding.ivWhtsApp
    }

    interface PhoneListener {
        fun sharePhone(position: Int, phone: String)
        fun phoneDial(position: Int, phone: String)
        fun sendSMS(position: Int, phone: String)
        fun openWhatsApp(position: Int, phone: String)
    }
}
