/*
 * Shows a match whose data is a parcelable Sparkd stored under the key "sparkd". onCreate reads it
 * from the launching intent on first creation, or from saved state after recreation. It then
 * deletes the notification for that match and fills the interest label with the matched user's
 * first name. onSaveInstanceState writes the Sparkd back under the same key so that recreation
 * finds it. The background avatar loads when the window focus changes, once the view has a height.
 * The two buttons either close the screen or open LevelsActivity.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.base.Notification;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MatchActivity extends BaseActivity {
    private static final String TAG = MatchActivity.class.getSimpleName();


    @Bind(R.id.ivAvatar) ImageView ivAvatar;
    @Bind(R.id.ivAvatarBackground) ImageView ivAvatarBackground;
    @Bind(R.id.tv_interested) TextView tvInterested;
    @Bind(R.id.btn_play_level_two) Button buttonInterested;

    // keep looking=> back to list

    private Sparkd mSparkd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        ButterKnife.bind(this);


        // A null bundle means first creation, so the intent supplies the match; after recreation
        // the intent extra is gone and only the saved bundle has it.
        mSparkd = savedInstanceState == null ? getIntent().<Sparkd>getParcelableExtra("sparkd") : savedInstanceState.<Sparkd>getParcelable("sparkd");
        // Once removed, getIntent() no longer carries the match, so mSparkd and the saved state
        // are the only copies.
        getIntent().removeExtra("sparkd");



        // remove the notification belonging to this match
        Notification.findAndDelete(getContext(),mSparkd.getId());

        // The label's format placeholder takes the matched user's first name.
        String label = getResources().getString(R.string.label_some_is_interested);
                String string = String.format(label, mSparkd.getUser().getFirstName());

            tvInterested.setText(string);



        String labelPractice = getResources().getString(R.string.label_play_level_two);
        String stringPractice = String.format(labelPractice, mSparkd.getUser().getFirstName());


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("sparkd", mSparkd);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the time focus changes, layout has run, so getHeight returns the real height rather
        // than 0 and the avatar URL can be picked for that size; this runs on both focus gain and
        // loss, reloading each time.
        setBackgroundAvatar(mSparkd.getUser().getAvatarForHeight(ivAvatarBackground.getHeight()));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick({R.id.btn_keep_looking, R.id.btn_play_level_two})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_keep_looking: {
                finish();
                break;
            }
            case R.id.btn_play_level_two: {

                Intent intent = new Intent(this, LevelsActivity.class);
                startActivity(intent);
                // Finishing after starting LevelsActivity keeps Back from returning to this match
                // screen.
                finish();
                break;
            }
        }
    }


    public void setBackgroundAvatar(String avatarFull) {
        Log.d(TAG, "setBackgroundAvatar: " + avatarFull);
        // Clearing first cancels any pending load into this view, so an older request cannot
        // replace the new image.
        Glide.clear(ivAvatarBackground);
        // centerCrop scales the image to fill the view and crops whatever overflows.
        Glide.with(this).load(avatarFull).centerCrop().into(ivAvatarBackground);
    }
}
