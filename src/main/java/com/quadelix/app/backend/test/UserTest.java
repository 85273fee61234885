/*
 * Test doubles for the user interface, plus an empty FirebaseTest class. Http() and Firebase()
 * build a new instance on every call. Only me() yields a real Call, built through BaseTest.asHttp
 * around a freshly constructed User; every other method ignores its arguments and returns null.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.user.IUserHttp;
import com.quadelix.app.model.Like;
import com.quadelix.app.model.User;
import com.quadelix.app.model.UserData;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class UserTest {

    /**
     * FirebaseTest is protected, so outside this package and subclasses of UserTest its type
     * cannot be named, even though this method is public.
     */
    public static FirebaseTest Firebase() {
        return new FirebaseTest();
    }

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements IUserHttp {
        protected HttpTest() {}

        @Override
        public Call<User> me() {
            // The User comes from its no-argument constructor, so it carries only that
            // constructor's defaults. It is passed with true to BaseTest.asHttp.
            return new BaseTest<User>().asHttp(true, new User());
        }

        @Override
        public Call<List<User>> getUsers(@Query("appLanguage") String appLanguage, @Query("gender") String gender, @Query("minAge") String minAge, @Query("maxAge") String maxAge) {
            return null;
        }

        @Override
        public Call<User> create(@Body UserData user) {
            return null;
        }

        @Override
        public Call<User> uploadSound(@Part("sound\"; filename=\"image.png\" ") RequestBody audioFile) {
            return null;
        }

        @Override
        public Call<User> update(@Body User user) {
            return null;
        }

        @Override
        public Call<User> update(@Body Map<String, Object> user) {
            return null;
        }

        @Override
        public Call<User> updateLanguage(@Body User.Body user) {
            return null;
        }

        @Override
        public Call<Like> dislike(@Path("id") String id) {
            return null;
        }

        @Override
        public Call<Like> like(@Path("id") String id) {
            return null;
        }

        @Override
        public Call<User> getUser(@Path("id") String id) {
            return null;
        }
    }

    protected static class FirebaseTest {

    }
}
