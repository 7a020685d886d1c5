package tts

import android.content.Context
import android.speech.tts.TextToSpeech
import kotlinx.coroutines.CompletableDeferred
import model.TtsLanguage
import model.TtsVoice
import java.util.Locale

/**
 * Speech through Android's TextToSpeech. initialize starts the engine and returns once it has
 * reported; the other calls wait for that report and do nothing (or return no languages) when
 * the engine failed to start.
 */
class TtsManager(private val context: Context) {
    private var textToSpeech: TextToSpeech? = null
    private val ready = CompletableDeferred<Boolean>()

    suspend fun initialize(): Boolean {
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(context) { status ->
                ready.complete(status == TextToSpeech.SUCCESS)
            }
        }
        return ready.await()
    }

    /** The languages of the engine's voices, as language tags (e.g. "en-US"), sorted. */
    suspend fun getAvailableLanguages(): List<TtsLanguage> {
        if (!ready.await()) return emptyList()
        return textToSpeech!!.voices.orEmpty()
            .map { it.locale.toLanguageTag() }
            .distinct()
            .sorted()
            .map { TtsLanguage(it) }
    }

    /** The engine's voices of that language tag, by name, sorted. */
    suspend fun getVoices(languageCode: String): List<TtsVoice> {
        if (!ready.await()) return emptyList()
        return textToSpeech!!.voices.orEmpty()
            .filter { it.locale.toLanguageTag() == languageCode }
            .map { TtsVoice(it.name) }
            .sortedBy { it.name }
    }

    /** Speaks text in the language; with the voice of that name when the engine has one. */
    suspend fun speakText(languageCode: String, voiceName: String?, text: String) {
        if (!ready.await()) return
        val engine = textToSpeech!!
        engine.language = Locale.forLanguageTag(languageCode)
        engine.voices.orEmpty().firstOrNull { it.name == voiceName }?.let { engine.voice = it }
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "TtsManager")
    }
}
