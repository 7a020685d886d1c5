package com.quasavan.imagetextreader.modle.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavan.imagetextreader.Constents;
import com.quasavan.imagetextreader.R;
import com.quasavan.imagetextreader.modle.model.GCPTTSAdapter;
import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS;
import com.quasavan.imagetextreader.modle.view.MainActivityView;
import com.quasavan.imagetextreader.prefrence.MySharPrefrance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Joins the speech screens to Cloud Text-to-Speech: loads the voices for the language and style
 * spinners, speaks with the chosen or the stored settings, and stores the settings. The service's
 * base URL is the system property "tts.baseUrl", by default the real service.
 */
public class MainActivityPresenter {
    private final MainActivityView mView;
    private final Context mContext;
    private final GCPTTS mGCPTTS;
    private final GCPTTSAdapter mGCPTTSAdapter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Language code to its voices, in the order the voices list gives them. */
    private final Map<String, List<JsonObject>> mVoices = new TreeMap<>();
    private GCPTTSAdapter.ListenerForLoader mListenerForLoader;

    public MainActivityPresenter(MainActivityView view, Context context) {
        mView = view;
        mContext = context;
        mGCPTTS = new GCPTTS(System.getProperty("tts.baseUrl", "https://texttospeech.googleapis.com/v1/"),
                context.getString(R.string.gcp_tts_api_key));
        mGCPTTSAdapter = new GCPTTSAdapter(mGCPTTS);
        mGCPTTSAdapter.setListenerForLoader(() -> {
            mView.stopDilog();
            if (mListenerForLoader != null) mListenerForLoader.stopLoader();
        });
    }

    public void setListenerForLoader(GCPTTSAdapter.ListenerForLoader listenerForLoader) {
        mListenerForLoader = listenerForLoader;
    }

    /** Loads the voices list and hands its languages to the view. */
    public void initGCPTTSSettings() {
        mView.startDialog();
        new Thread(() -> {
            try {
                JsonArray voices = mGCPTTS.getVoices().getAsJsonArray("voices");
                mMainHandler.post(() -> showLanguages(voices));
            } catch (IOException | RuntimeException e) {
                mMainHandler.post(() -> {
                    mView.clearUI();
                    mView.makeToast(e.getMessage(), true);
                });
            }
        }).start();
    }

    private void showLanguages(JsonArray voices) {
        mVoices.clear();
        for (JsonElement element : voices) {
            JsonObject voice = element.getAsJsonObject();
            for (JsonElement code : voice.getAsJsonArray("languageCodes")) {
                List<JsonObject> list = mVoices.get(code.getAsString());
                if (list == null) {
                    list = new ArrayList<>();
                    mVoices.put(code.getAsString(), list);
                }
                list.add(voice);
            }
        }
        String[] languages = mVoices.keySet().toArray(new String[0]);
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            names[i] = Locale.forLanguageTag(languages[i]).getDisplayName() + " (" + languages[i] + ")";
        }
        mView.stopDilog();
        mView.setAdapterLanguage(names, languages);
        mView.setSpinnerLanguage(names, languages);
    }

    /** Shows the voices of the language as styles, and the gender of the view's voice type. */
    public void selectLanguage(String languageCode) {
        List<JsonObject> voices = mVoices.get(languageCode);
        String[] styles = new String[voices.size()];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = voices.get(i).get("name").getAsString();
        }
        mView.setAdapterStyle(styles);
        mView.setSpinnerStyle(styles);
        int voiceType = mView.getVoiceType();
        selectStyle(styles[voiceType < styles.length ? voiceType : 0]);
    }

    public void selectStyle(String name) {
        for (List<JsonObject> voices : mVoices.values()) {
            for (JsonObject voice : voices) {
                if (voice.get("name").getAsString().equals(name)) {
                    mView.setTextViewGender(voice.get("ssmlGender").getAsString());
                    mView.setTextViewSampleRate(voice.get("naturalSampleRateHertz").getAsString());
                    return;
                }
            }
        }
    }

    /**
     * Speaks the text with the view's choices (settings screen) or the stored ones. Pitch progress
     * 0..100 maps onto -20..20 semitones, rate progress 50 is normal speed.
     */
    public void startSpeak(String text, boolean isSetting) {
        String languageCode;
        String name;
        float pitch;
        float speakRate;
        if (isSetting) {
            languageCode = mView.getSelectedLanguageText();
            name = mView.getSelectedStyleText();
            pitch = mView.getProgressPitch();
            speakRate = mView.getProgressSpeakRate();
        } else {
            languageCode = (String) MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_STRING, Constents.LANGUAGECODE, mContext);
            name = (String) MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_STRING, Constents.VOICE_NAME, mContext);
            pitch = (Float) MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, Constents.PEECH, mContext);
            speakRate = (Float) MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, Constents.SPEED, mContext);
        }
        mView.startDialog();
        mGCPTTSAdapter.speak(text, languageCode, name, (pitch - 50) * 0.4f, Math.max(0.25f, speakRate / 50),
                message -> mView.makeToast(message, true));
    }

    public void pauseSpeak() {
        mGCPTTSAdapter.pause();
    }

    public void resumeSpeak() {
        mGCPTTSAdapter.resume();
    }

    public void stopSpeak() {
        mGCPTTSAdapter.stop();
    }

    /** Stores language code, voice name, pitch, rate and the language index the view shows. */
    public void saveInPrefrence() {
        MySharPrefrance.setValueInPrefranseStroe(mView.getSelectedLanguageText(), MySharPrefrance.TYPE_STRING, mContext, Constents.LANGUAGECODE);
        MySharPrefrance.setValueInPrefranseStroe(mView.getSelectedStyleText(), MySharPrefrance.TYPE_STRING, mContext, Constents.VOICE_NAME);
        MySharPrefrance.setValueInPrefranseStroe((float) mView.getProgressPitch(), MySharPrefrance.TYPE_FLOT, mContext, Constents.PEECH);
        MySharPrefrance.setValueInPrefranseStroe((float) mView.getProgressSpeakRate(), MySharPrefrance.TYPE_FLOT, mContext, Constents.SPEED);
        MySharPrefrance.setValueInPrefranseStroe(mView.getSelectedLanguage(), MySharPrefrance.TYPE_INTEGER, mContext, Constents.SELECTED_LANGUAGE);
    }

    /** Stores the chosen voice: its index in the styles and its name. */
    public void saveVoiceTypeInPrefrence() {
        MySharPrefrance.setValueInPrefranseStroe(mView.getVoiceType(), MySharPrefrance.TYPE_INTEGER, mContext, Constents.VOICE_TYPE);
        MySharPrefrance.setValueInPrefranseStroe(mView.getSelectedStyleText(), MySharPrefrance.TYPE_STRING, mContext, Constents.VOICE_NAME);
    }

    /**
     * The result of Android's own engine check. Speech goes through Cloud Text-to-Speech only, so
     * it needs no action.
     */
    public void onTextToSpeechResult(Activity activity, int requestCode, int resultCode) {
    }
}
