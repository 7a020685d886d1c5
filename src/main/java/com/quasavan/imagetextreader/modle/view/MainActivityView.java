package com.quasavan.imagetextreader.modle.view;

/**
 * What MainActivityPresenter asks of a screen. Java, so each screen may declare the arrays and
 * strings nullable or not.
 */
public interface MainActivityView {
    String getSelectedLanguageText();

    String getSelectedStyleText();

    int getSelectedLanguage();

    void setSpinnerLanguage(String[] convetredLanguacleList, String[] languages);

    void setSpinnerStyle(String[] styles);

    void setAdapterLanguage(String[] convetredLanguacleList, String[] languages);

    void setAdapterStyle(String[] styles);

    void setTextViewGender(String gender);

    void setTextViewSampleRate(String sampleRate);

    String getVoiceGender();

    int getVoiceType();

    int getProgressPitch();

    int getProgressSpeakRate();

    void startDialog();

    void stopDilog();

    void makeToast(String text, boolean longShow);

    void clearUI();
}
