package tts

import java.util.Locale

/** English display names of language tags (e.g. "en-US" to "English (United States)"). */
object LanguageNames {
    val names: Map<String, String> = Locale.getAvailableLocales()
        .associate { it.toLanguageTag() to it.getDisplayName(Locale.ENGLISH) }
}
