/*
 * Runs the user requests of IUserHttp asynchronously and passes each outcome to the matching
 * UserResponse listener. Each method gets the endpoint from api and wraps its listener in a
 * ResponseHttpCallback, which sends 401 or 403 to unauthorized, other failures to a failed method
 * and success to a success method. The Context given to the constructor both builds the endpoint
 * and goes to the callback. Methods that return their Call let the caller cancel it, and a
 * cancelled call notifies no one.
 */
package com.quadelix.app.backend.request.http.user;

import android.content.Context;
import android.util.Log;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.backend.test.UserTest;
import com.quadelix.app.model.Like;
import com.quadelix.app.model.Preferences;
import com.quadelix.app.model.User;
import com.quadelix.app.model.UserData;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserHttp extends RequestManager {

    private static final String TAG = UserHttp.class.getSimpleName();

    private Context mContext;

    public UserHttp(Context c) {
        this.mContext = c;
    }

    /**
     * Uses UserTest's endpoint instead of the network one when SessionManager reports test mode,
     * and the mode is checked again on each request.
     */
    private static IUserHttp api(Context context) {
        return SessionManager.isTestMode() ? UserTest.Http() : RequestManager.getAsHttp(context).create(IUserHttp.class);
    }

    /**
     * Fetches the current user. Nothing is returned, so the caller cannot cancel this request.
     */
    public void me(final UserResponse.Me listener) {
        api(mContext).me().enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User user, String message) {
                listener.onMeSuccess(user);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onMeFailed(errorResponse);

            }
        }, mContext));

    }

    /**
     * Builds the search filters from the stored user's preferences and fetches matching users.
     * SessionManager must hold a user, because getPreferences is called on it directly.
     */
    public Call getUsers(final UserResponse.GetUsers listener) {
        // Sends the device's language code, such as "en", and not any language saved on the user.
        String lang = Locale.getDefault().getLanguage();

        String gender;
        String minAge;
        String maxAge;
        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // These are the defaults when the user has no preferences: gender "both" and ages 0 to
        // 100.
        gender = User.UserGender.BOTH.name().toLowerCase();
        minAge = "0";
        maxAge = "100";
        if (preferences != null) {

            // A saved interest of BOTH sends a null gender, which leaves gender out of the query,
            // unlike the "both" default above. Any other interest is sent as its lower-case enum
            // name.
            if (preferences.getSexInterest() == User.UserGender.BOTH) {
                gender = null;

            } else {
                gender = preferences.getSexInterest().name().toLowerCase();
            }
            // The saved age interest supplies both bounds as strings and replaces the 0 and 100
            // defaults.
            minAge = preferences.getAgeInterest().getMin();
            maxAge = preferences.getAgeInterest().getMax();


        }


        Call<List<User>> call = api(mContext).getUsers(lang, gender, minAge, maxAge);
        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<List<User>>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, List<User> list, String message) {
                listener.onUsersSuccess(list);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUsersFailed(errorResponse);
            }

        }, mContext));
        return call;
    }

    /**
     * Fetches one user by id, which Retrofit puts into the path with URL encoding.
     */
    public void getUser(String id, final UserResponse.GetUser listener) {
        api(mContext).getUser(id).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User user, String message) {
                listener.onUserSuccess(user);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUserFailed(errorResponse);
            }
        }, mContext));

    }

    /**
     * Registers a new user from UserData. The success branch reads the email of the returned user
     * for the log before it notifies the listener.
     */
    public void create(UserData userData, final UserResponse.Create listener) {
        api(mContext).create(userData).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User user, String message) {
                Log.d(TAG, "email: " + user.getEmail());
                listener.onCreateSuccess(user);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onCreateFailed(errorResponse);

            }
        }, mContext));


    }

    /**
     * Uploads a recorded file as the current user's voice message and reports the user that the
     * server returns.
     */
    public void uploadMessage(File file, final UserResponse.UploadMessage listener) {
        // Wraps the whole file as the body of the single multipart part, and IUserHttp gives that
        // part its name and the message.mp3 filename.
        RequestBody file_to_upload = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        Call<User> call = api(mContext)
                .uploadSound(file_to_upload);

        call.enqueue(new ResponseHttpCallback<User>(new ResponseHttpCallback.RequestCallback<User>() {

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User data, String message) {

                listener.onUploadMessageSuccess(data);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {

                listener.onUploadMessageFailed(errorResponse);
            }



        }, mContext));

    }

    /**
     * Sends a User.Body to the same PUT /users/me as the other updates and reports the returned
     * user to the Update listener.
     */
    public void updateWithLanguages(User.Body body, final UserResponse.Update listener) {

        api(mContext).updateLanguage(body)
                .enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
                    @Override
                    public void unauthorized() {
                        listener.unauthorized();
                    }

                    @Override
                    public void response(int code, User user, String message) {
                        listener.onUpdateSuccess(user);
                    }

                    @Override
                    public void onFailed(ErrorResponse errorResponse) {
                        listener.onUpdateFailed(errorResponse);
                    }

                }, mContext));


    }

    /**
     * Sends the whole User to PUT /users/me after clearing its languages and coordinates.
     */
    public Call updateWithoutLanguages(User user, final UserResponse.Update listener) {

        // Changes the caller's object, so it holds no languages or coordinates after this call
        // even if the request fails.
        user.setLanguages(null);
        user.setCoordinates(null);
        Call<User> call = api(mContext)
                .update(user);
        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User data, String message) {

                listener.onUpdateSuccess(data);

            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUpdateFailed(errorResponse);
            }

        }, mContext));
        return call;
    }


    /**
     * Likes the user with the given id. The returned Call can be cancelled, and then no listener
     * method runs.
     */
    public Call<Like> like(String id, final UserResponse.Like listener) {
        Call<Like> call = api(mContext).like(id);
        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Like>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, Like data, String message) {
                listener.onLikeSuccess(data);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onLikeFailed(errorResponse);

            }
        }, mContext));

        return call;
    }

    /**
     * Dislikes the user with the given id and handles cancellation in the same way as like.
     */
    public Call<Like> dislike(String id, final UserResponse.Dislike listener) {
        Call<Like> call = api(mContext).dislike(id);
        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Like>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, Like data, String message) {
                listener.onDislikeSuccess(data);

            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onDislikeFailed(errorResponse);
            }
        }, mContext));

        return call;
    }


    /**
     * Sends only the keys in the map to PUT /users/me, so a location change does not need a full
     * User.
     */
    public Call<User> updateLocation(Map<String, Object> valuesToUpdate, final UserResponse.UpdateCoordinates listener) {
        Call<User> call = api(mContext).update(valuesToUpdate);
        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<User>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int code, User user, String message) {

                // The listener is told before the session user is replaced, so code it runs still
                // reads the old user from SessionManager. This success callback also carries no
                // user.
                listener.onUpdateCoordinatesSuccess();
                Log.d(TAG, "updateCoordinates: onUpdateCoordinatesSuccess " + StringHelper.toString(valuesToUpdate));
                // Stores the server's copy as the session user, so later calls such as getUsers
                // read its current preferences.
                SessionManager.getInstance().updateUser(user);

            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUpdateCoordinatesFailed(errorResponse);
            }
        }, mContext));

        return call;
    }

}
