package model

/** A voice of the speech engine, by its name. */
data class TtsVoice(val name: String)
