/*
 * Turns a text request into playback. speak runs the blocking synthesis on a fresh thread, then
 * posts to the main looper, where the loader listener is told to stop and the returned audio goes
 * to a new MediaPlayer. One player is held at a time: play replaces it, pause and resume act on
 * it, stop releases it, and mPaused records whether resume has something to continue.
 */
package com.quasavan.imagetextreader.modle.model;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS;

import java.io.IOException;

/**
 * Speaks through GCPTTS: synthesizes on a worker thread, then plays the MP3 with MediaPlayer on the
 * main thread. The loader listener hears when the request is over, with or without audio.
 */
public class GCPTTSAdapter {

    public interface ListenerForLoader {
        void stopLoader();
    }

    public interface ErrorListener {
        void onError(String message);
    }

    private final GCPTTS mGCPTTS;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ListenerForLoader mListenerForLoader;
    private MediaPlayer mMediaPlayer;
    /**
     * Set true only by pause, so resume never restarts a player that finished or was never paused.
     */
    private boolean mPaused = false;

    public GCPTTSAdapter(GCPTTS gcptts) {
        mGCPTTS = gcptts;
    }

    public void setListenerForLoader(ListenerForLoader listenerForLoader) {
        mListenerForLoader = listenerForLoader;
    }

    public void speak(String text, String languageCode, String name, float pitch, float speakingRate,
                      ErrorListener errorListener) {
        new Thread(() -> {
            try {
                String audio = mGCPTTS.synthesize(text, languageCode, name, pitch, speakingRate);
                mMainHandler.post(() -> {
                    stopLoader();
                    play(audio, errorListener);
                });
            } catch (IOException | RuntimeException e) {
                mMainHandler.post(() -> {
                    stopLoader();
                    errorListener.onError(e.getMessage());
                });
            }
        }).start();
    }

    private void stopLoader() {
        if (mListenerForLoader != null) mListenerForLoader.stopLoader();
    }

    private void play(String base64Mp3, ErrorListener errorListener) {
        // Releases any player still sounding before the new one is created, so two requests never
        // play at the same time.
        stop();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource("data:audio/mp3;base64," + base64Mp3);
            // prepare is synchronous and runs on the main thread here.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            errorListener.onError(e.getMessage());
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPaused = true;
        }
    }

    public void resume() {
        if (mMediaPlayer != null && mPaused) {
            mMediaPlayer.start();
            mPaused = false;
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPaused = false;
        }
    }
}
