/*
 * Drives the contact list screen from QuickBlox chat dialogs. onResume registers a receiver for
 * the "new_message" broadcast and loads the first page of dialogs. When the view is empty it shows
 * the cached list from SparkApp.getChat() first, then fetches from the server through ChatHelper.
 * onRefresh fetches the next page and appends it. Loaded dialogs go into the shared QbDialogHolder
 * singleton before the view is told to update its adapter. skipRecords and requestBuilder together
 * hold the paging position.
 */
package com.quadelix.app.presenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelsView;
import com.quadelix.app.presenter.interfaces.iview.fragment.IContactListView;
import com.quadelix.app.util.SparkApp;
import com.quadelix.nuclearpore.backend.manager.DialogsManager;
import com.quadelix.nuclearpore.backend.manager.gcm.GooglePlayServicesHelper;
import com.quadelix.nuclearpore.util.chat.ChatHelper;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;

import java.util.ArrayList;

public class ContactListPresenter implements  DialogsManager.ManagingDialogsCallbacks {

    private static final String TAG = ContactListPresenter.class.getSimpleName();
    private GooglePlayServicesHelper googlePlayServicesHelper;
    /**
     * Reused for every dialog request, and this presenter only changes its skip value, so whatever
     * offset is set last is the one the next ChatHelper.getDialogs call uses.
     */
    private QBRequestGetBuilder requestBuilder;
    /**
     * Null means no receiver is registered. onResume checks this so that repeated resumes do not
     * register a second receiver.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private IContactListView mView;
    public static boolean alive = false;
    /**
     * Paging offset passed to requestBuilder. onRefresh adds 100 each time, and every load that
     * replaces the holder sets it back to 0.
     */
    private int skipRecords = 0;

    public ContactListPresenter(IContactListView view){
        Log.d(TAG, "Init");
        this.mView = view;
    }

    /**
     * Must run before onResume: loadDialogsFromQb calls setSkip on requestBuilder and the resume
     * runnable uses googlePlayServicesHelper, and both stay null until this runs.
     */
    public void init(){

        googlePlayServicesHelper = new GooglePlayServicesHelper(mView.getContext());
        mView.initUi();
        requestBuilder = new QBRequestGetBuilder();
    }

    /**
     * Registers the receiver before loading, so a message that arrives during the load still
     * triggers a reload. It is registered once and kept until onDestroy.
     */
    public void onResume() {
        if (mBroadcastReceiver == null) registerBroadcast();
        mView.showProgress();
        // With no activity, neither the Play Services check nor any load runs, and the progress
        // shown above stays up.
        if(mView.getActivity() != null)
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googlePlayServicesHelper.checkPlayServicesAvailable(mView.getActivity());
                loadService();
            }
        });

        Log.d(TAG, "onResume");
    }

    public void onPause() {
    }

    public void onDestroy() {
        unregisterBroadcast();
    }

    /**
     * A view that already has rows loads silently, so the cached list is not drawn over it, while
     * an empty view shows the cache first. Both cases replace the holder and restart from the
     * first page.
     */
    private void loadService(){
        if(mView.getItemCount() > 0)
            loadDialogsFromQb(true, true);
        else
            loadDialogsFromQb(false, true);
    }

    // Recipient broadcast
    // --------------------------------------------------------------------------------------------
    private void unregisterBroadcast() {
        // Unregistering a receiver that is not registered throws, so the failure is only logged
        // and teardown carries on.
        try {
            mView.getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterBroadcast: unregister because is not registered");
        }

        // Cleared even when unregistering failed, so the next onResume registers a fresh receiver.
        mBroadcastReceiver = null;
    }

    private void registerBroadcast() {

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh your views here
                Log.d(TAG, "onReceive");
                // A new message reloads the first page silently and replaces the holder, so the
                // current rows stay on screen until the server replies.
                loadDialogsFromQb(true, true);
                // The host activity is cast to ILevelsView, so it must implement that interface.
                // The null check covers only an absent activity.
                ILevelsView parent = ((ILevelsView) mView.getActivity());
                if(parent != null)
                    parent.newMessage(mView.isFragmentVisible());
                // loadDialogsFromQb already reset the offset before its request. Setting 0 again
                // here means a later onRefresh asks for the second page.
                skipRecords = 0;
                requestBuilder.setSkip(skipRecords);
            }
        };

        // Set actions which we are ready to handle
        IntentFilter intentFilter = new IntentFilter("new_message");

        // Register recipient
        mView.getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }


    // Dialogs
    // --------------------------------------------------------------------------------------------
    // Load dialogs from QuickBlox
    private void loadDialogsFromQb(final boolean silentUpdate, final boolean clearDialogHolder) {
        // A load that replaces the holder starts again from the first page.
        if (clearDialogHolder) {
            skipRecords = 0;
            requestBuilder.setSkip(skipRecords);
        }

        // Non-silent loads draw the cached dialogs at once, or keep the progress shown when the
        // cache is empty. The server request below runs in every case.
        if (!silentUpdate){

            ArrayList<QBChatDialog> dialog = SparkApp.getChat().getDialogs();
            if(dialog.isEmpty())
                mView.showProgress();
            else{
                mView.hideProgress();
                loadDialogs(dialog, clearDialogHolder);
            }

        }
        // Example: after two onRefresh calls starting from 0, the skip is two pages and
        // clearDialogHolder is false, so a non-empty reply is appended to the holder and the cache
        // is not overwritten.
        ChatHelper.getInstance().getDialogs(requestBuilder,
                new QBEntityCallback<ArrayList<QBChatDialog>>() {
                    @Override
                    public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                        Log.d(TAG, "onSuccess: ------------------------ get dialogs");

                        // A non-empty page goes into the holder, and a first page overwrites the
                        // cache. An empty page is rendered only when the list is empty, so an empty
                        // page past the end keeps the rows already shown.
                        if (!dialogs.isEmpty()) {
                            loadDialogs(dialogs, clearDialogHolder);
                            if (clearDialogHolder) SparkApp.getChat().saveDialogs(dialogs);
                        } else {
                            // Show empty view
                            if (mView.getItemCount() == 0) {
                                loadDialogs(dialogs, clearDialogHolder);
                            }
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e(TAG, "onError: ------------------------ get dialogs", e);
                        // hideProgress runs whatever the item count. The empty view appears only
                        // when no rows are on screen, so a failed refresh keeps the existing list.
                        if (mView.getItemCount() == 0) mView.showEmpty();
                            mView.hideProgress();
                    }
                }
        );
    }

    /**
     * The empty view follows this batch alone, not the holder's total. Callers pass an empty batch
     * only when the view has no rows.
     */
    private void loadDialogs(final ArrayList<QBChatDialog> dialogs, boolean clearDialogHolder){
        if (dialogs.isEmpty())
            mView.showEmpty();
        else
            mView.hideEmpty();


        mView.hideProgress();

        // Clearing before adding makes a first-page load replace the holder, while paging loads
        // that pass false append to it.
        if (clearDialogHolder)
            QbDialogHolder.getInstance().clear();

        QbDialogHolder.getInstance().addDialogs(dialogs);
        mView.updateDialogsAdapter();
    }


    /**
     * Advances the offset before the request, so the request asks for the page after the rows
     * already loaded. An empty reply still leaves skipRecords advanced until the next first-page
     * load.
     */
    public void onRefresh(){
        skipRecords += ChatHelper.DIALOG_ITEMS_PER_PAGE;
        requestBuilder.setSkip(skipRecords);
        loadDialogsFromQb(true, false);
    }


    // Callbacks dialog manager
    @Override
    public void onDialogCreated(QBChatDialog chatDialog) {
        // This and the other two dialog manager callbacks only ask the view to update its adapter.
        // None of them reloads from the server or changes the holder.
        mView.updateDialogsAdapter();
    }

    @Override
    public void onDialogUpdated(String chatDialog) {
        mView.updateDialogsAdapter();
    }

    @Override
    public void onNewDialogLoaded(QBChatDialog chatDialog) {
        mView.updateDialogsAdapter();
    }
}
