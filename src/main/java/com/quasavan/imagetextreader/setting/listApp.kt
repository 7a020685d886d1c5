package com.quasavan.imagetextreader.setting

import android.content.Context
import com.quasavan.imagetextreader.R

/**
 * The maker's apps a screen offers, as (name, store link) pairs: the maker's page on Google Play,
 * its link naming the screen (intentType) as the referrer.
 */
fun listApp(context: Context, intentType: String): List<Pair<String, String>> =
    listOf(
        context.getString(R.string.setting2_more_apps_publisher) to
            "https://play.google.com/store/search?q=pub:Quasavan&referrer=utm_source%3D$intentType"
    )
