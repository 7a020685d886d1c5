/*
 * Holds the product identifier strings that the purchase screen sends to the billing library when
 * it queries products.
 */
package com.quasavan.imagetextreader.inapp

object InAppConstants {

    const val SKU_DELAROY_YEARLY="year"
    const val SKU_DELAROY_SIXMONTH="sixmonth"
    const val SKU_DELAROY_THREEMONTH="quarter"
    const val SKU_DELAROY_MONTHLY="month"

    const val ONE_DOLLAR="oneitr"
    const val TWO_DOLLAR="twoitr"
    const val THREE_DOLLAR="3itr"
    const val FOUR_DOLLAR="4itr"

}
