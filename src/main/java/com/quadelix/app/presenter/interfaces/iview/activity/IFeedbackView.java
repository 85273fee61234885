/*
 * Feedback form contract exposing the entered title and description text.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

public interface IFeedbackView extends IBaseView{

    String getTextTitle();
    String getTextDescription();
}
