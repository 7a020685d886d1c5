package com.quasavan.imagetextreader.audiohistory

/** A saved audio file: its file name and absolute path. */
class AudioItem {
    var name: String = ""
    var path: String = ""
}
