/*
 * View contract for the level two screen. It shows a profile's avatar, name with age, city and
 * flag, next to a question-and-answer exchange between you and the counterpart. The presenter
 * drives it through the showMode calls, the question and answer texts, and separate microphone and
 * counter animations for questions and answers. It also controls an intro that can be shown,
 * hidden and queried for play state, sound playback by URL, an audio preview dialog, and report
 * and like views. onPreparedError lets the view be told when preparation fails.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

public interface ILevelTwoView extends IBaseView{

    void hideTextFooter();
    void initAnimMicYourQuestion();
    void stopAnimMicYourQuestion();
    void initAnimMicYourAnswer();
    void stopAnimMicYourAnswer();
    void setAvatar(String avatar);
    void setName(String name, String age);
    void setCity(String city);
    void setCountryFlag(String countryFlag);
    /**
     * String resources are shown in the footers under your question and your answer.
     */
    void setTextFooterYourQuestion(int text);
    void setTextFooterYourAnswer(int text);
    void initAnimCounterQuestion();
    void stopAnimCounterQuestion();
    void initAnimCounterAnswer();
    void stopAnimCounterAnswer();
    void setYourQuestion(String question);
    void setYourAnswer(String answer);
    void showModeWithYourQuestion();
    void showModeWaitYourAnswer();
    void showModeWaitYourQuestion();
    void showModeWithCounterpartQuestion();
    void showModeWithYourAnswer();
    void showModeLockYourAnswer();
    void showModeWaitCounterpartQuestion();
    void showModeWithCounterpartAnswer();
    void showModeWaitCounterpartAnswer();
    void setCounterpartQuestion(String question);
    void setCounterpartAnswer(String answer);
    int getAvatarWidth();
    int getAvatarHeight();
    void effectPlayIntro(boolean isPlaying);
    void hideIntro();
    void showIntro();
    boolean isPlayingIntro();
    void showAudioPreviewDialog();
    void playSound(String url);
    void stopSound();
    void showReportDialog();
    void showViewLike();
    void onPreparedError();
}
