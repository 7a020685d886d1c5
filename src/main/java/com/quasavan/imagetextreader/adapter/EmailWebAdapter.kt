/*
 * Shows email addresses and web links as rows. Each entry's string is rendered as HTML at a font
 * size read from preferences. Tapping the text opens it as mail or as a web link, depending on
 * isEmail. The copy, share and WhatsApp icons only hand the entry and its position to
 * EmailWebListener. Context and font size are captured in onCreateViewHolder, which RecyclerView
 * runs before any holder is bound.
 */
package com.quasavan.imagetextreader.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.databinding.ItemEmailWebBinding
import com.quasavan.imagetextreader.pojo.EmailWeb
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.Utils

class EmailWebAdapter(
    private val emailWebList: MutableList<EmailWeb>,
    private val emailWebListener: EmailWebListener
) : RecyclerView.Adapter<EmailWebAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, so by the time a click handler runs and applies !! it has already
     * been assigned.
     */
    private var context: Context? = null
    /**
     * 24 applies only until the first onCreateViewHolder replaces it; it is reread on each holder
     * creation, so later binds pick up a changed setting.
     */
    private var fontSize = 24f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        LayoutInflater.from(context)
        // The cast throws ClassCastException if the stored preference is not a Float.
        fontSize = MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_FLOT,
            Constents.FONT_SIZE,
            parent.context
        ) as Float
        val binding = ItemEmailWebBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvEmailWeb.text = Html.fromHtml(emailWebList[position].string, Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.tvEmailWeb.text = Html.fromHtml(emailWebList[position].string)
        }
        // TextView.setTextSize(float) treats the value as sp, so the stored 24 means 24sp.
        holder.tvEmailWeb.textSize = fontSize
        // Makes links inside the parsed HTML respond to taps.
        holder.tvEmailWeb.movementMethod = LinkMovementMethod.getInstance()
        // The raw string, not the rendered text, goes to openEmail when isEmail is true, otherwise
        // to openWebLink; the list is read at tap time using the position captured at bind.
        holder.tvEmailWeb.setOnClickListener {
            if (emailWebList[position].isEmail) {
                Utils.openEmail(context!!, emailWebList[position].string)
            } else {
                Utils.openWebLink(context!!, emailWebList[position].string)
            }
        }

        holder.ivCopy.setOnClickListener {
            emailWebListener.copy(position, emailWebList[position])
        }

        holder.ivShare.setOnClickListener {
            emailWebListener.share(position, emailWebList[position])
        }

        holder.ivWhatsApp.setOnClickListener {
            emailWebListener.doWhatsApp(position, emailWebList[position])
        }
    }

    override fun getItemCount(): Int {
        return emailWebList.size
    }

    inner class ViewHolder(private val binding: ItemEmailWebBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvEmailWeb: TextView = binding.tvEmailWeb
        val ivWhatsApp: ImageView = binding.ivWhatsApp
        val ivCopy: ImageView = binding.ivCopy
        val ivShare: ImageView = binding.ivShare
    }

    interface EmailWebListener {
        fun share(position: Int, emailWeb: EmailWeb)
        fun doWhatsApp(position: Int, emailWeb: EmailWeb)
        fun copy(position: Int, emailWeb: EmailWeb)
    }
}
