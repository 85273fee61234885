/*
 * Test double for the like interface. Http() returns a new HttpTest whose create method ignores
 * the user id and the like and returns null in place of a Call.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.like.ILikeHttp;
import com.quadelix.app.model.Like;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Path;

public class LikeTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements ILikeHttp {
        protected HttpTest() {}

        @Override
        public Call<Like> create(@Path("id") String user, @Body Like like) {
            return null;
        }
    }
}
