package com.quasavan.imagetextreader.utils

/**
 * A tap on a bottom-sheet row: its position and the type the sheet was shown with.
 */
interface OnBottomSheetItemClickListener {
    fun onBottomSheetItemClick(position: Int, type: Int)
}
