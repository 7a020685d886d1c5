package com.quasavan.imagetextreader

/**
 * Store keys, defaults and request codes shared by every screen. The key strings are the ones the
 * screens from other versions spell out, so both generations read and write one store.
 */
object Constents {
    // store keys
    const val IS_INSTALL = "isInstall"
    const val IS_PURCHESED = "ispruchsed"
    const val REWARD = "rewards"
    const val FONT_SIZE = "font_size"
    const val SELECTED_LANGUAGE = "selectedLanguage"
    const val VOICE_TYPE = "voicetype"
    const val IS_NIGHT_MODE = "isNightMode"
    const val PEECH = "spich"
    const val SPEED = "speed"
    const val NEVER = "never"
    const val LANGUAGECODE = "languageCode"
    const val VOICE_NAME = "voiceName"
    /** Scans done; read as "useCount" for the ad and review thresholds. */
    const val ML_VISION_COUNT = "useCount"

    // reward points
    const val INITIAL_COUNT = 5
    const val COUNT_DEFULT = 5
    const val COUNT_MIN_RANGE = 1
    const val COUNT_MAX_RANGE = 2

    // speech defaults (SettingActivity restores pitch 50, rate 70; font sizes run 8..40)
    const val PEECH_DEFAULT = 50f
    const val SPEED_DEFAULT = 70f
    const val DEFAULT_FONT_SIZE = 16f
    const val MAX_WORD = 1000

    // files
    const val DIRECTORY_NAME = "ImageTextReader"
    const val DOWNLOAD_DIRECTORY_NAME = "ImageTextReader"
    const val DATA_FORMAT = "dd_MM_yyyy_HH_mm_ss"

    // request codes
    const val PERMISSION_CODE_CAMERA = 1001
    const val PERMISSION_CODE_SHARE = 10034
    const val PERMISSION_CODE_GALLERY = 10022
    const val PERMISSION_CODE_PDF = 10033
    const val REQUEST_PDF = 10005
    const val REQ_CODE_SPEECH_INPUT = 100

    // bottom-sheet positions and type
    const val CAMERA = 0
    const val GALLERY = 1
    const val CANERA_IMAGE = 1
}
