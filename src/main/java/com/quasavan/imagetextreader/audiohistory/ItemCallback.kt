package com.quasavan.imagetextreader.audiohistory

/** Tells the screen which row of a list was tapped. */
fun interface ItemCallback {
    fun onItemClick(position: Int)
}
