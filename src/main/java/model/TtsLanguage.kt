package model

/** A language the speech engine offers; code is its language tag, e.g. "en-US". */
data class TtsLanguage(val code: String)
