/*
 * Shows one chat conversation: a message list, a toolbar with the counterpart's name and avatar,
 * and a press-and-hold mic button. The activity is a passive view for ChatPresenter. onCreate
 * binds the views, creates the presenter and calls init, and the lifecycle callbacks forward to
 * it. The presenter calls back through the IChatView methods to push messages, footers, title,
 * avatar and navigation. The adapter is created by the first setMessage call, and the methods that
 * touch the adapter ignore calls made before that. Leaving with back hands the dialog id to the
 * caller as the activity result.
 */
package com.quadelix.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quadelix.app.R;
import com.quadelix.app.model.AudioAttachment;
import com.quadelix.app.presenter.activity.ChatPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IChatView;
import com.quadelix.app.util.AnimationUtils;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.dialog.BasicDialog;
import com.quadelix.app.view.dialog.ReportDialog;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.app.view.helper.adapter.ChatAdapter;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChatActivity extends BaseActivity implements IChatView, View.OnTouchListener, ReportDialog.IReportDialog {

    private static final String TAG = ChatActivity.class.getSimpleName();

    @Bind(R.id.list_chat_messages) RecyclerView messagesListView;

    private ChatAdapter chatAdapter;

    /**
     * Shared by all instances; onPause resets it to the empty string.
     */
    public static String ID = "";

    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * Non-null only while the unmatch confirmation is showing, which keeps showConfirmUnmatch from
     * stacking a second dialog.
     */
    private BasicDialog mUnmatchDialog;

    private ChatPresenter mPresenter;

    @Bind(R.id.ivAvatar) ImageView mIvAvatar;

    @Bind(R.id.tvTitle) TextView mTvTitle;

    @Bind(R.id.flMic) FrameLayout mFlMic;

    @Bind(R.id.rlMic) RelativeLayout mRlMic;

    @Bind(R.id.ivMic) ImageView mIvMic;

    @Bind(R.id.progress_chat) ProgressBar progressBar;

    /**
     * The dialog id travels under the "dialogId" extra, and sendDialogId returns it under the same
     * key when the user leaves with back.
     */
    public static void startForResult(Activity activity, int code, String dialogId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dialogId", dialogId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must come first, because the toolbar and mic fields are used right below it and
        // the presenter may call back into the views during init.
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        mPresenter = new ChatPresenter(ChatActivity.this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The activity itself handles mic touches; see onTouch for the press and release handling.
        mIvMic.setOnTouchListener(this);
        mPresenter.init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        goToContact();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        ID = "";
        mPresenter.onPause();
        dismissUnmatchDialog();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_unmatch:
                showConfirmUnmatch();
                break;
            case R.id.action_view_profile:
                goToProfile();
                break;
            case R.id.action_report:
                showReportDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the dialog on the UI thread. The title is the confirm_unmatch string
     * formatted with the presenter's name. Yes unmatches through the presenter, and every other
     * path except neutral only dismisses.
     */
    private void showConfirmUnmatch() {
        if (mUnmatchDialog == null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = getString(R.string.confirm_unmatch, mPresenter.getName());
                    mUnmatchDialog = BasicDialog.newInstance(null, title, getContext().getString(R.string.label_yes_unmatch), getContext().getString(R.string.label_no_unmatch), null, false);
                    mUnmatchDialog.setListener(new BasicDialog.IBasicDialog() {
                        @Override
                        public void doPositiveClick() {
                            mPresenter.unmatch();
                            dismissUnmatchDialog();
                        }

                        @Override
                        public void doNegativeClick() {
                            dismissUnmatchDialog();
                        }

                        @Override
                        public void doNeutralClick() {
                            // NOOP
                        }

                        @Override
                        public void doBackPressed() {
                            dismissUnmatchDialog();
                        }
                    });
                    mUnmatchDialog.show(getActivity().getSupportFragmentManager(), TAG);
                }
            });
        }
    }

    /**
     * Clearing the reference re-opens the guard in showConfirmUnmatch.
     */
    private void dismissUnmatchDialog() {
        if (mUnmatchDialog != null) {
            mUnmatchDialog.dismiss();
            mUnmatchDialog = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public void showReportDialog() {
        ReportDialog dialog = new ReportDialog();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onBackPressed() {
        sendDialogId(mPresenter.getDialogId());
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out);
    }

    private void sendDialogId(String id) {
        Intent result = new Intent();
        result.putExtra("dialogId", id);
        setResult(RESULT_OK, result);
    }

    @Override
    public void showMessage(QBChatMessage message) {
        mPresenter.removeLoading();
        if (chatAdapter != null) {
            chatAdapter.add(new AudioAttachment(message));
        }
    }

    @Override
    public void scrollEnable(boolean enable) {
        messagesListView.setNestedScrollingEnabled(enable);
    }

    @Override
    public boolean isOlder() {
        return chatAdapter != null && chatAdapter.isOlder();
    }

    @Override
    public void addFooter(int footerViewType) {
        if (chatAdapter != null) {
            chatAdapter.addFooter(footerViewType);
        }
        mIvMic.setEnabled(false);
    }

    @Override
    public void removeFooter(int footerProgress) {
        if (chatAdapter != null) {
            chatAdapter.removeFooter(footerProgress);
        }
        mIvMic.setEnabled(true);
    }

    @Override
    public void setQbChatDialog(QBChatDialog qbChatDialog) {
        if (chatAdapter != null) {
            chatAdapter.setQbDialog(qbChatDialog);
        }
    }

    @Override
    public void goToContact() {
        Intent intent = new Intent(getBaseContext(), LevelsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void clearAdapter() {
        if (chatAdapter != null) {
            chatAdapter.clearAll();
        }
    }

    @Override
    public void setMessage(ArrayList<QBChatMessage> messages, QBChatDialog qbChatDialog, boolean older) {
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, qbChatDialog, messages);

            chatAdapter.setPaginationHistoryListener(mPresenter);

            // Setup recycler view
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // With reverse layout, position 0 is drawn at the bottom, so the first item sits at
            // the foot of the list.
            linearLayoutManager.setReverseLayout(true);
            messagesListView.setLayoutManager(linearLayoutManager);
            messagesListView.setHasFixedSize(true);
            messagesListView.setAdapter(chatAdapter);
            progressBar.setVisibility(View.GONE);
        } else {
            chatAdapter.addList(AudioAttachment.valueOf(messages));
        }
        chatAdapter.setDataInfo(older);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        messagesListView.smoothScrollToPosition(position);
    }

    @Override
    public int getCount() {
        return chatAdapter == null ? 0 : chatAdapter.getItemCount();
    }

    /**
     * Reached from the avatar click, which the binder wires up, and from the view-profile menu
     * item. It sends the presenter's counterpart id and avatar as extras.
     */
    @OnClick(R.id.ivAvatar)
    public void goToProfile() {
        Intent intent = new Intent(getContext(), LevelThreeActivity.class);
        intent.putExtra("user_id", mPresenter.getCounterPartId());
        intent.putExtra("avatar", mPresenter.getAvatar());
        startActivity(intent);
    }

    //region Implements BaseActivity

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
    //endregion

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN starts recording and returns true, so the view keeps receiving the rest of
        // the gesture, including ACTION_UP, which stops and sends. Other actions, such as
        // ACTION_MOVE or ACTION_CANCEL, reach the final return false and leave the recording
        // untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPresenter.record();
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
            mPresenter.stopAndSend();
            return false;
        }
        return false;
    }

    //region View Interface
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showProgress(final String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToLogin() {
        // NOOP
    }

    @Override
    public void setTitle(final String title) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvTitle.setText(title);
                }
            });
        }
    }

    @Override
    public void setAvatar(final String avatar) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first cancels any load still pending on the view, so a slower,
                    // older request cannot overwrite the new avatar, which is centre-cropped to a
                    // circle.
                    Glide.clear(mIvAvatar);
                    Glide.with(getActivity())
                            .load(avatar)
                            .centerCrop()
                            .transform(new CircleTransform(getContext()))
                            .into(mIvAvatar);
                }
            });
        }
    }

    @Override
    public void initAnimMic() {
        AnimationUtils.pulse(mIvMic);
    }

    @Override
    public void stopAnimMic() {
        mIvMic.clearAnimation();
    }

    @Override
    public void goToSplash() {
        startActivity(new Intent(getContext(), SplashActivity.class));
        finish();
    }

    @Override
    public String getScreenName() {
        return "Chats -> Private Chat";
    }

    //endregion

    //region Listener ReportDialog
    @Override
    public void doPositiveClick(Constant.REPORT_TYPE reportType) {
        mPresenter.createReport(reportType);
    }

    @Override
    public void doNegativeClick() {
        // NOOP
    }

    @Override
    public void doBackPressed() {
        // NOOP
    }

    //endregion
}
