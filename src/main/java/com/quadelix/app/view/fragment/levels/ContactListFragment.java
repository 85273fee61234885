/*
 * Shows the signed-in user's chat dialogs as a divided vertical list that ContactListPresenter
 * drives through IContactListView. The fragment creates the presenter in onCreate and asks it to
 * init once the view exists. It then passes resume, pause and destroy on to the presenter, which
 * calls back into initUi, updateDialogsAdapter and the progress and empty toggles. The static
 * ContactListPresenter.alive flag is shared state: it is true only between onResume and onPause.
 */
package com.quadelix.app.view.fragment.levels;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quadelix.app.R;
import com.quadelix.app.presenter.fragment.ContactListPresenter;
import com.quadelix.app.presenter.interfaces.iview.fragment.IContactListView;
import com.quadelix.app.view.activity.ChatActivity;
import com.quadelix.app.view.helper.DividerItemDecoration;
import com.quadelix.app.view.helper.adapter.DialogsAdapter;
import com.quadelix.nuclearpore.util.adapter.BaseSelectableListAdapter;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;
import com.quickblox.chat.model.QBChatDialog;

/**
 * Contacts page: the chat dialogs held in QbDialogHolder. A tap opens the chat, whose result
 * goes to the host activity.
 */
public class ContactListFragment extends BaseLevelsFragment implements IContactListView {

    public static final int REQUEST_CHAT = 1;

    private ContactListPresenter mPresenter;
    private DialogsAdapter mDialogsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the presenter exists before onViewCreated and onResume call into
        // it.
        mPresenter = new ContactListPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated because the view methods below, such as initUi and the
        // progress toggles, touch mRecyclerView, mProgress and mTvEmpty.
        mPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the levels screen shows, new messages update this list instead of notifying.
        ContactListPresenter.alive = true;
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        // Cleared before the presenter and super pause, so the list no longer counts as live while
        // the pause runs.
        ContactListPresenter.alive = false;
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getEmptyText() {
        return R.string.screen_empty_contacts;
    }

    @Override
    public void initUi() {
        // getDialogs returns a fresh copy of the holder's dialogs, so later holder changes reach
        // this list only through updateDialogsAdapter.
        mDialogsAdapter = new DialogsAdapter(getContext(), QbDialogHolder.getInstance().getDialogs());
        mDialogsAdapter.setOnItemClickListener(new BaseSelectableListAdapter.OnItemClickListener<QBChatDialog>() {
            @Override
            public void onItemClick(QBChatDialog dialog) {
                ChatActivity.startForResult(getActivity(), REQUEST_CHAT, dialog.getDialogId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mRecyclerView.setAdapter(mDialogsAdapter);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until initUi has built the adapter, so callers may ask before setup.
        return mDialogsAdapter == null ? 0 : mDialogsAdapter.getItemCount();
    }

    /** True when this is the current tab of the resumed levels screen. */
    @Override
    public boolean isFragmentVisible() {
        // isResumed alone is also true for neighbouring pages a pager keeps resumed, so the
        // user-visible hint is needed to single out the current one.
        return isResumed() && getUserVisibleHint();
    }

    @Override
    public void updateDialogsAdapter() {
        // Swaps in a new copy of the holder's dialogs rather than editing the adapter's list.
        mDialogsAdapter.updateList(QbDialogHolder.getInstance().getDialogs());
    }

    @Override
    public void showProgress() {
        show(mProgress, true);
    }

    @Override
    public void hideProgress() {
        show(mProgress, false);
    }

    @Override
    public void showEmpty() {
        show(mTvEmpty, true);
    }

    @Override
    public void hideEmpty() {
        show(mTvEmpty, false);
    }
}
