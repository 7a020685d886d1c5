package com.quasavan.imagetextreader;

import android.app.Application;

/**
 * Holds what screens hand each other: the scanned text (also set from a saved history entry), the
 * image bytes of the history entry ImageActivity shows, and whether an outside screen is open.
 */
public class App extends Application {
    private String scnnedText = "";
    private byte[] historyByteArry = new byte[0];
    public boolean externalActivityOpen = false;

    public String getScnnedText() {
        return scnnedText;
    }

    public void setScnnedText(String scnnedText) {
        this.scnnedText = scnnedText;
    }

    public void setText(String text) {
        this.scnnedText = text;
    }

    public byte[] getHistoryByteArry() {
        return historyByteArry;
    }

    public void setHistoryByteArry(byte[] historyByteArry) {
        this.historyByteArry = historyByteArry;
    }
}
