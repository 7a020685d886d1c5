package com.quasavan.imagetextreader.db

/**
 * One saved history entry: the image as base64 text ("" when there is none) and the text. id is
 * the row id the store gives it; it stays 0 until the entry is read back.
 */
class DataEntity(var image: String, var text: String) {
    var id: Int = 0
}
