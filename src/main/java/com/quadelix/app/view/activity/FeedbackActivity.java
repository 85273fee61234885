/*
 * Gathers a feedback title and description in a form and leaves sending to FeedbackPresenter. The
 * activity only builds the views and forwards the send click. It offers the trimmed field texts
 * and a progress dialog to the presenter through the IFeedbackView methods. The fields and the
 * dialog manager are assigned before the presenter is built, so any view method the presenter
 * calls finds them set.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.quadelix.app.R;
import com.quadelix.app.presenter.activity.FeedbackPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IFeedbackView;
import com.quadelix.app.view.helper.ProgressDialogManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Feedback form: a title and a description sent by the presenter.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {

    private EditText mEtTitle;
    private EditText mEtDescription;
    private ProgressDialogManager mProgressDialogManager;
    private FeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mEtTitle = (EditText) findViewById(R.id.etTitle);
        mEtDescription = (EditText) findViewById(R.id.etDescription);
        mProgressDialogManager = new ProgressDialogManager(this);
        // Built last, after the EditTexts and the progress dialog manager, because the getters and
        // showProgress dereference them.
        mPresenter = new FeedbackPresenter(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screen_title_feedback);
        // The toolbar arrow is routed to onBackPressed, so it behaves exactly like the system back
        // key.
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No text is read here; the presenter pulls the values later through getTextTitle
                // and getTextDescription.
                mPresenter.submit();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public String getTextTitle() {
        // Trimming means a title of only spaces comes back as an empty string.
        return mEtTitle.getText().toString().trim();
    }

    @Override
    public String getTextDescription() {
        // Trimmed the same way as the title, so blank input reaches the presenter as an empty
        // string.
        return mEtDescription.getText().toString().trim();
    }

    @Override
    public void showProgress(String message) {
        mProgressDialogManager.setMessage(message);
        mProgressDialogManager.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    @Override
    public String getScreenName() {
        // Fixed label that identifies this screen.
        return "Menu -> Feedback";
    }
}
