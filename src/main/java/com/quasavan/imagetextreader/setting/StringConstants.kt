package com.quasavan.imagetextreader.setting

object StringConstants {
    /** Names the settings screen as the place a store link was opened from. */
    const val INTENT_TYPE_SETTING = "setting"
}
