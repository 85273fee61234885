/*
 * Drives the main swipe screen: it loads a batch of candidate profiles, shows the first, and sends
 * a like or dislike for it while stepping through the list, fetching a new batch once the list is
 * drained and the last vote has been answered. While the session user's message is null it shows a
 * fixed sample profile with a tutorial and blocks all actions. When a user fetch fails with limit
 * data, it runs an on-screen countdown, schedules a background notification job, and refetches
 * when the timer ends. Billing results and a share flow become subscription updates on the server,
 * and the subscribePending flag holds back onResume's fetch until they settle. The activity must
 * forward its lifecycle calls here so that requests, the geocoding task, the timer and the billing
 * helper are cancelled or released.
 */
package com.quadelix.app.presenter.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.quadelix.app.R;
import com.quadelix.app.backend.manager.AnalyticsManager;
import com.quadelix.app.backend.manager.GpsManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.ReportResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.backend.service.LocationManager;
import com.quadelix.app.backend.service.SparkService;
import com.quadelix.app.model.Like;
import com.quadelix.app.model.Report;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Subscription;
import com.quadelix.app.presenter.interfaces.iview.activity.IMainView;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.activity.AppSettingsActivity;
import com.quadelix.app.view.activity.DiscoverySettingsActivity;
import com.quadelix.app.view.activity.FeedbackActivity;
import com.quadelix.app.view.activity.ProfileActivity;
import com.quadelix.app.view.dialog.ReportDialog;
import com.quadelix.app.view.helper.adapter.MenuAdapter;
import com.quadelix.billing.BillingResult;
import com.quadelix.billing.InAppBilling;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * Implements every server and billing callback itself, so each request passes this presenter as
 * its listener and the results come back to the methods below.
 */
public class MainPresenter implements UserResponse.GetUsers,
        MenuAdapter.OnDrawerItemClickListener, ReportResponse.CreateReport,
        UserResponse.Like, UserResponse.Dislike, InAppBilling.InitializerFinishedListener,
        InAppBilling.SubscriptionFinishedListener, UserResponse.Subscription {

    /*
    | Constants.
    ------------------------
    */

    private static final String TAG = MainPresenter.class.getSimpleName();

    /* View */
    private IMainView mView;

    /**
     * Created and initialized in the constructor. onDestroy releases it and sets it to null, and
     * onclickEmpty replaces it, which is why the lifecycle forwards check for null.
     */
    private InAppBilling mInAppBilling;

    /* List */
    private List<User> mList;
    /**
     * The profile on screen: the head of mList after next(), a locally built sample in tutorial
     * mode, or null once the list has run out. The vote callbacks treat null as the signal to
     * fetch again.
     */
    private User mUserCurrent;

    /* Task */
    private Call mCall;
    /**
     * Geocoding task for the profile on screen. It is cancelled before a new one starts and in
     * onPause, and a cancelled AsyncTask never runs onPostExecute.
     */
    private AsyncTask<Void, Void, List<Address>> mAsync;
    /**
     * Limit countdown. find(), onResume and onDestroy cancel it, and initCountDown replaces it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Next allowed likes from the last limited user fetch. It stays 0 until such a failure sets
     * it, and getAllowedLikes exposes it.
     */
    private int limit;

    /**
     * Set from the billing initializer result and passed to the empty view as its third flag. It
     * starts false, so a limit shown before billing finishes carries false.
     */
    private boolean purchaseAvailable;

    /**
     * True while a subscription update or its retry is outstanding. While it is set, onResume
     * skips the location checks and the fetch, and onclickEmpty rebuilds billing instead of
     * fetching.
     */
    private boolean subscribePending = false;

    /**
     * Has been asked permission
     */
    public static boolean isRequestPermission = false;

    /**
     * Constructor.
     * @param view
     */
    public MainPresenter(IMainView view) {
        mView = view;
        purchaseAvailable = false;
        // The billing helper reports back to onInitializerFinished, which may fetch users or send
        // a subscription update.
        mInAppBilling = new InAppBilling(mView.getActivity());
        mInAppBilling.initialize(this);
        // init() reads the session user without a null check, so a session user must exist when
        // the presenter is built.
        init();
    }

    /**
     * Grant Permission location.
     */
    public void grantPermission() {
        SparkApp.showPermissionLocation(mView.getActivity());
    }

    /**
     * Method called on resume state.
     */
    public synchronized void onResume() {

        User user = SessionManager.getInstance().getUser();
        // Without a session user, the screen leaves for splash before anything below reads the
        // user.
        if(user == null){
            mView.goToSplash();
            return;
        }
        /* Start service location*/
        LocationManager.sendLocation();
        LocationManager.newInstance();

        // Only a user with a message, and with no subscription update pending, gets the location
        // checks and a fetch. Tutorial users keep the sample profile that init set.
        if(user.getMessage() != null && !subscribePending){

            // Check if obligation to turn on Gps
            if(GpsManager.isDisabled()){
                mView.showEnableGPS();
            } else if(user.getLatitude()==0 || user.getLongitude()==0){
                // Check your Permissions
                if (!SparkApp.isGrantedPermission() && !MainPresenter.isRequestPermission) {
                    MainPresenter.isRequestPermission = true;

                    // Display prompt permission
                    grantPermission();
                }
                LocationManager.sendLocation();
            }
            find();
        }

        /* Play Services */
        if(mInAppBilling != null){
            mInAppBilling.onResume();
        }

        // find() above already cancels the timer. This also covers resumes in tutorial mode or
        // with an update pending, where find() is skipped.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void onPause() {

        if(mAsync != null) {
            mAsync.cancel(true);
        }

        AudioUtils.instance(mView.getContext()).cleanPlayer();

        /* Play Services */
        if(mInAppBilling != null) {
            mInAppBilling.onPause();
        }
    }

    public void onStop(){

        // Only the latest request is held, so only that one is cancelled. Earlier like or dislike
        // calls that mCall no longer references still complete.
        if(mCall != null){
            mCall.cancel();
        }
    }

    public void onDestroy() {

        /* Play Services */
        if(mInAppBilling != null) {
            mInAppBilling.onDestroy();
            // Nulling it turns the forwards in onResume, onPause and onActivityResult into no-ops
            // after destroy.
            mInAppBilling = null;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        /* Play Services */
        if(mInAppBilling != null){
            // Passes purchase-flow results back to the billing helper so that it can report
            // through its listeners.
            mInAppBilling.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Method for initializing configuration of the user
     */
    public void init(){
        Log.d(TAG, "Init");
        // A null message marks the tutorial state: the dialog, the showcase and a fixed sample
        // profile appear instead of real users.
        if(SessionManager.getInstance().getUser().getMessage() == null){

            /* Show Dialog */
            mView.showDialogNotSoFast(SessionManager.getInstance().getUser().getFirstName());

            // The showcase appears only on API 17 and up; older devices hide it.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                /* Show Tutorial */
                mView.showCaseViewLayout();
                mView.showCaseView();
            } else {
                mView.hideCaseView();
            }

            String lang = Locale.getDefault().getLanguage();

            mView.hideEmptyView();
            // A user whose gender is set and not FEMALE gets the mujer_tutorial sample, and a
            // FEMALE or unset user gets the hombre_tutorial one. The device language picks the
            // name, so a non-female user on a Spanish ("es") device sees Marth and on any other
            // language sees Alicia.
            if(SessionManager.getInstance().getUser().getGender()!= null && !SessionManager.getInstance().getUser().getGender().equals(User.UserGender.FEMALE)) {
                mUserCurrent = new User();
                mUserCurrent.setAvatar("http://media.example/image/upload/mujer_tutorial.jpg");
                if(lang.equals("es")) {
                    mUserCurrent.setName("Marth", "");
                } else {
                    mUserCurrent.setName("Alicia", "");
                }

                mView.setAvatar(mUserCurrent.getAvatar());
                mView.setName(mUserCurrent.getFirstName());
                mView.setAge("25");
            }
            else {
                mUserCurrent = new User();
                mUserCurrent.setAvatar("http://media.example/image/upload/hombre_tutorial.jpg");
                if( lang.equals("es")) {
                    mUserCurrent.setName("Jose", "");
                }
                else {
                    mUserCurrent.setName("Jordan", "");
                }
                mView.setAvatar(mUserCurrent.getAvatar());
                mView.setName(mUserCurrent.getFirstName());
                mView.setAge("25");

            }

            mView.setOnline(true);
        } else {
            // Otherwise the progress stays up until onUsersSuccess or onUsersFailed hides it after
            // onResume's find().
            mView.showProgress(ResourceUtils.getString(R.string.label_loading));
        }
    }

    @Override
    public void onUsersSuccess(List<User> result) {

        mView.hideProgress();
        // The new batch replaces whatever remained of the old list.
        mList = result;
        if(mList.isEmpty()){
            mUserCurrent = null;
            // Unlike the limit case in onUsersFailed, all three flags are false here.
            mView.showEmptyView(false, false, false);
        } else {
            next();
        }
    }

    private void next(){

        // Reached when a vote has removed the last entry. Setting mUserCurrent to null is what the
        // vote callbacks check before calling find().
        if(mList == null || mList.isEmpty()){
            // loading is still running
            mView.showProgress(ResourceUtils.getString(R.string.loading));
            mUserCurrent = null;
        }else {
            mView.hideEmptyView();
            // The head is shown but stays in the list until the next vote removes it.
            mUserCurrent = mList.get(0);
            setUser();
        }
    }

    private synchronized void setUser(){

        if(mUserCurrent==null){
            mView.showEmptyView(false, false, false);
        } else {
            mView.setAvatar(mUserCurrent.getAvatarForHeight(mView.getScreenHeight()));
            mView.setName(mUserCurrent.getFirstName());
            mView.setAge(StringHelper.getAge(mUserCurrent.getBirthdate(), mView.getContext()));
            mView.setOnline(true);
            // City and flag are cleared first, so the previous profile's country does not linger
            // while the lookup runs or when it finds nothing.
            mView.setCity(null);
            mView.setCountryFlag(null);

            // Cancel and Create background thread to get the information from GeoCoder
            if(mAsync != null) {
                mAsync.cancel(true);
            }
            // This task gets the country from the user's coordinates (Lat and Long)
            mAsync = new AsyncTask<Void, Void, List<Address>>(){
                @Override
                protected List<Address> doInBackground(Void... voids) {
                    // A zero latitude or longitude counts as unknown and skips the lookup, as does
                    // a cleared profile. At most 10 addresses are requested.
                    if(mUserCurrent!=null && mUserCurrent.getLatitude() != 0 && mUserCurrent.getLongitude() != 0){
                        try{
                            Geocoder geocoder = new Geocoder(SparkApp.getAppContext(), Locale.getDefault());
                            return geocoder.getFromLocation(mUserCurrent.getLatitude(), mUserCurrent.getLongitude(), 10);
                        } catch (Exception e){
                            Log.e(TAG, "Exception. getCoordinates = " + mUserCurrent.getLatitude() + " , " + mUserCurrent.getLongitude(), e);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(List<Address> addresses) {
                    super.onPostExecute(addresses);
                    if(addresses!=null && mView!=null) {
                        String countryCode = null;
                        String countryName = null;
                        // Scans in order and stops once both values are found. If the first
                        // address has no country code and the second has one, both values come
                        // from the second.
                        for (int i = 0; i < addresses.size() && (countryCode==null || countryName==null); i++){
                            if(countryCode == null && addresses.get(i).getCountryCode()!=null)
                                countryCode = addresses.get(i).getCountryCode();

                            if(countryName == null && addresses.get(i).getCountryCode()!=null)
                                countryName = addresses.get(i).getCountryName();
                        }

                        mView.setCity(countryName);
                        mView.setCountryFlag(ResourceUtils.getEmojiFlag(countryCode));
                    }
                }
            }.execute(null, null, null);
        }
    }

    @Override
    public void onUsersFailed(ErrorResponse errorResponse) {
       mView.hideProgress();
        if( !errorResponse.isEmpty()){
            // A non-empty error carries the limit data, which drives the empty view, the countdown
            // and the notification.
            limit = errorResponse.getNextAllowedLikes(); // counter of records that can access
            /* show button update for facebook*/
            mView.showEmptyView(true, !errorResponse.isFb(), purchaseAvailable);

            /* Show countDown to user*/
            initCountDown(errorResponse);

            /* Prepare system notification*/
            prepareCountDownNotification(errorResponse);

        } else if(!SparkService.isInternetConnection()){
           mView.showErrorView(ResourceUtils.getString(R.string.title_network_error), ResourceUtils.getString(R.string.message_network_error));
       } else {
           mView.showErrorView(ResourceUtils.getString(R.string.title_internal_error), ResourceUtils.getString(R.string.message_internal_error));
       }
    }

    private void prepareCountDownNotification(ErrorResponse errorResponse) {

        // Create Bundle for NotificationCountDown
        try {
            long TenMinutes = TimeUnit.MINUTES.toMillis(10);
            // Converts seconds to milliseconds plus one. For example, 90 s becomes 90001 ms, and
            // the job window runs from 90001 to 690001 ms. A negative result skips scheduling.
            int resetLeftTimeInMilliSeconds = (int) ((errorResponse.getResetLeftTimeInSeconds() * 1000) + 1);
            if(resetLeftTimeInMilliSeconds>=0) {
                PersistableBundleCompat countdownNotificationExtrasBundle = new PersistableBundleCompat();
                countdownNotificationExtrasBundle.putString("COUNTDOWN_NUM", errorResponse.getNextAllowedLikes().toString());
                // setUpdateCurrent replaces any pending job with the same tag, so repeated
                // failures leave one notification scheduled. setPersisted keeps it across reboots.
                new JobRequest.Builder("CountDownJobService")
                        .setExecutionWindow(resetLeftTimeInMilliSeconds, resetLeftTimeInMilliSeconds + TenMinutes)
                        .setPersisted(true)
                        .setUpdateCurrent(true)
                        .setExtras(countdownNotificationExtrasBundle)
                        .build()
                        .schedule();
            }
        } catch (IllegalArgumentException iae){
            // An invalid window or job configuration is logged, and no notification is scheduled.
            Log.d(TAG, "prepareCountDownNotification: "+iae);
        }
    }

    private void initCountDown(ErrorResponse error) {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // One second longer than the reset time. For example, 3725 s gives 3726000 ms, ticking
        // every 1000 ms.
        final long timeTotal = (long) (error.getResetLeftTimeInSeconds() * 1000) + 1000;

        // CountDownTimer delivers its callbacks on the thread that created it, so creating it on
        // the UI thread lets onTick update the view.
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mCountDownTimer = new CountDownTimer(timeTotal, 1000) {

                    @Override
                    public void onTick(long milliseconds) {
                        // Formats HH:MM:SS with hours taken modulo 24. For example, 3725000 ms
                        // shows 01:02:05, and 90000000 ms (25 h) shows 01:00:00.
                        String hms = String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(milliseconds) % TimeUnit.DAYS.toHours(1),
                                TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
                        mView.setTextCountdown(hms);
                    }

                    @Override
                    public void onFinish() {
                        // Refetches only while the app is in the foreground. Otherwise the fetch
                        // waits for a later onResume.
                        if(SparkApp.isAppInForeground()) {
                            Log.d(TAG, "onFinish: find()");
                            find();
                        }
                    }
                };
                mCountDownTimer.start();
            }
        });
    }

    @Override
    public void unauthorized() {
        // Called when the server rejects the session; it logs out of both the chat and the app
        // session.
        SparkApp.getChat().logout();
        SessionManager.getInstance().logoutUser();

    }

    /**
     * Util.
     * Method that will run when user presses like.
     */
    public void like(){

        // Tutorial users cannot vote, and the dialog is held back while the showcase is displayed.
        if(SessionManager.getInstance().getUser().getMessage() == null){

            // Block the user as long as it has the cool tips
            if(!mView.isShowCaseView()) {
                mView.showDialogNotSoFast(SessionManager.getInstance().getUser().getFirstName());
            }

        } else if(mUserCurrent != null && mList!= null && !mList.isEmpty()){
            // The head is removed before the request, and next() shows the following entry at once
            // without waiting for the server. mCall keeps only this newest request.
            mList.remove(0);
            mCall = User.asHttp(mView.getContext()).like(mUserCurrent.getId(), this);
            next();
        }
    }

    /**
     * Util.
     * Method that will run when user presses dislike.
     */
    public void dislike(){

        if(SessionManager.getInstance().getUser().getMessage() == null){

            // Block the user as long as it has the cool tips
            if(!mView.isShowCaseView()) {
                mView.showDialogNotSoFast(SessionManager.getInstance().getUser().getFirstName());
            }

        } else if (mUserCurrent != null && mList!= null && !mList.isEmpty()) {
            // Same flow as like(), sending a dislike instead.
            mList.remove(0);
            mCall = User.asHttp(mView.getContext()).dislike(mUserCurrent.getId(), this);
            next();
        }
    }

    @Override
    public void onLikeSuccess(Like result) {

        Log.d(TAG, "onLikeSuccess()");
        // A non-null created match opens the match screen, passing the match under the "sparkd"
        // key.
        if (result.getCreatedSparkd() != null) {
            Log.d(TAG, "onLikeSuccess: no es null");
            Bundle args = new Bundle();
            args.putParcelable("sparkd", result.getCreatedSparkd());
            mView.goToNewMatch(args);
        }
        // mUserCurrent is null only after next() ran on an empty list. The new batch is therefore
        // requested after the server has answered the last vote.
        if (mUserCurrent == null){
            find();
        }
    }

    @Override
    public void onLikeFailed(ErrorResponse errorResponse) {
        // A failed vote still triggers the refetch when the list is drained; the vote itself is
        // not retried.
        if (mUserCurrent == null){
            find();
        }
    }

    public void play(){
        // Plays the on-screen profile's message and does nothing when no profile is shown.
        if(mUserCurrent != null) {
            mView.playSound(mUserCurrent.getMessage());
        }
    }

    public void playIntro(){

        // Spanish ("es") and Portuguese ("pt") get their own clips, and any other language gets
        // the English one.
        String lang = Locale.getDefault().getLanguage();
        // The voice matches the sample profile: a male one for FEMALE and for an unset gender.
        if(SessionManager.getInstance().getUser().getGender() == null || User.UserGender.FEMALE.equals(SessionManager.getInstance().getUser().getGender())) {
            if(lang.equals("es")) {
                mView.playSound(R.raw.hombre_espanol);
            }
            else if(lang.equals("pt")) {
                mView.playSound(R.raw.hombre_portugues);
            }
            else {
                mView.playSound(R.raw.hombre_ingles);
            }
        }
        else {
            if(lang.equals("es")) {
                mView.playSound(R.raw.mujer_espanol);
            }
            else if(lang.equals("pt")) {
                mView.playSound(R.raw.mujer_portugues);
            }
            else {
                mView.playSound(R.raw.mujer_ingles);
            }
        }

    }

    /**
     * Open screen according to the item clicked.
     * @param view item clicked
     * @param position location from menu
     */
    @Override
    public void onClickItemMenuDrawer(View view, int position) {
        Log.d(TAG,"onClickItemMenuDrawer: "+position);
        // Positions must match the drawer's item order; any other position is ignored.
        switch (position){
            case 0: //EDIT PROFILE
                mView.getActivity().startActivity(new Intent(mView.getActivity(),ProfileActivity.class));
                break;
            case 1: //DISCOVERY SETTINGS
                mView.getActivity().startActivity(new Intent(mView.getActivity(),DiscoverySettingsActivity.class));
                break;
            case 2: //APP SETTINGS
                mView.getActivity().startActivity(new Intent(mView.getActivity(),AppSettingsActivity.class));
                break;
            case 3: //FEEDBACK
                mView.getActivity().startActivity(new Intent(mView.getActivity(), FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Action down switch value.
     * @param compoundButton
     * @param b
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    public void find() {
        // A new fetch either yields users or, when it hits the limit, restarts the countdown in
        // onUsersFailed, so the old timer is stopped here.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Replaces mCall, so onStop then cancels this fetch rather than an earlier vote.
        mCall = User.asHttp(mView.getActivity()).getUsers(this);
    }

    /**
     * Method that shows the popup report.
     */
    public void report() {

        // Same tutorial gating as like(); outside tutorial mode the report dialog opens under TAG.
        if(SessionManager.getInstance().getUser().getMessage() == null){

            // Block the user as long as it has the cool tips
            if(!mView.isShowCaseView()) {
                mView.showDialogNotSoFast(SessionManager.getInstance().getUser().getFirstName());
            }

        } else{
            ReportDialog dialog = new ReportDialog();
            dialog.show(mView.getActivity().getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Method for creating a report.
     * @param reportType type of report.
     */
    public void createReport(Constant.REPORT_TYPE reportType) {
        // Reports the on-screen profile. mUserCurrent must be non-null when this is called.
        mCall = Report.asHttp(mView.getContext()).create(new Report(reportType), mUserCurrent.getId(), this);
    }

    @Override
    public void onCreateReportSuccess() {
        mView.showToast(mView.getContext().getString(R.string.message_success_report));
    }

    @Override
    public void onCreateReportFailed(ErrorResponse errorResponse) {

    }

    @Override
    public void onDislikeSuccess(Like like) {
        if (mUserCurrent == null){
            find();
        }

    }

    @Override
    public void onDislikeFailed(ErrorResponse errorResponse) {
        if (mUserCurrent == null){
            find();
        }
    }


    /* ---------------- Billing Api ----------------*/

    /**
     * Called after the app was shared on facebook.
     */
    public void onShareSuccess() {
        // Setting the flag first makes onResume skip its fetch while the Facebook subscription
        // update is in flight. onSubscriptionSuccess clears the flag and fetches.
        subscribePending = true;
        sendSubscribe(Subscription.fb());
    }

    @Override
    public void onInitializerFinished(BillingResult result) {

        String message;
        String logMessage = "onSubscriptionFinished: " + result.toString();
        Log.d(TAG, logMessage);
        User user = SessionManager.getInstance().getUser();

        // Runs after every initialization, including the one that onclickEmpty restarts.
        purchaseAvailable = result.isBillingAvailable();

        // Codes not listed below leave this message empty.
        message = "";
        switch (result.getResultCode()) {

            // If the server record is not in-app yet, the result is pushed through
            // onSubscriptionFinished. Clearing the flag first keeps the fetch at the end of this
            // method from also running.
            case 0: // subscribed
                message = "Subscribed . Response code: " + result.getResponseCode();
                if (!user.getSubscription().isInApp()) {
                    subscribePending = false;
                    onSubscriptionFinished(result);
                }
                break;

            case 1: // no subscription
                // The result code says no subscription while the session still records in-app, so
                // the server is moved to free.
                if(user.getSubscription().isInApp()){
                    sendSubscribe(Subscription.free());
                }
                break;

            case 2:
                message = "Billing not supported. Response code: " + result.getResponseCode();
                break;

            case 3:
                message = "Purchases error. Response code: " + result.getResponseCode();
                break;

            case 4:
                message = "Remote error.";
                break;
        }

        Log.e(TAG, "onInitializerFinished: " + message);

        // A pending update still set here, for example after a failed subscription retry, ends
        // with a plain fetch.
        if(subscribePending) {
            subscribePending = false;
            find();
        }

    }

    @Override
    public void onSubscriptionFinished(BillingResult result) {

        String logMessage = "onSubscriptionFinished: " + result.toString();
        Log.d(TAG, logMessage);

        // A subscribed result becomes an in-app subscription update on the server. Otherwise users
        // are reloaded and a toast reports that no subscription was made.
        if (result.isSubscribed()) {
            sendSubscribe(Subscription.inApp(result.getSubscription()));
        } else {
            find();
            mView.showToast(ResourceUtils.getString(R.string.notSubscribed));
        }
    }

    /**
     * Click Subscribe button.
     */
    public void btnSubscribe() {
        // Starts the purchase flow; its result reaches onSubscriptionFinished.
        mInAppBilling.subscribe(this);
    }

    /**
     * Update the subscribe on Server.
     * @param subscribe InApp | Facebook | Free
     */
    private void sendSubscribe(Subscription subscribe){
        // Show loading Screen for Update.
        mView.showProgress(ResourceUtils.getString(R.string.label_getting_users));
        // The progress stays until onSubscriptionSuccess fetches users or onSubscriptionFailed
        // shows the empty or error view through onUsersFailed.
        Subscription.asHttp(mView.getContext()).update(subscribe, this);
    }

    @Override
    public void onSubscriptionSuccess(Subscription result) {

        // Clearing the flag lets onResume fetch normally again. The subscription type's name is
        // logged as the share method.
        subscribePending = false;

        // Log share event with Answers.
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod(result.getType().name())
                .putContentName(ResourceUtils.getString(R.string.app_name))
                .putContentType(ResourceUtils.getString(R.string.label_listen_play_date)));

        // Update session
        SessionManager.getInstance().updateSubscription(result);

        // Search new list
        find();

        // Send analytics
        if(result!=null && result.isInApp())AnalyticsManager.logCompletedSubscription(true);
    }

    @Override
    public void onSubscriptionFailed(ErrorResponse errorResponse) {
        // Keeps the flag set so the next tap on the empty view, in onclickEmpty, rebuilds billing
        // and retries. The new ErrorResponse goes through onUsersFailed to pick the view shown.
        subscribePending = true;
        onUsersFailed(new ErrorResponse());
    }

    public int getAllowedLikes() {
        return limit;
    }

    public void onclickEmpty() {
        // With an update pending, billing is rebuilt and re-initialized, and onInitializerFinished
        // then resends the update or clears the flag and fetches. Otherwise a plain refetch runs.
        if(subscribePending){
            mView.showProgress(ResourceUtils.getString(R.string.label_loading));
            mInAppBilling.onDestroy();
            mInAppBilling = null;
            mInAppBilling = new InAppBilling(mView.getActivity());
            mInAppBilling.initialize(this);
        } else {
            find();
        }
    }
}
