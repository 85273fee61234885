/*
 * Retrofit contract that fetches the whole language list with a single GET.
 */
package com.quadelix.app.backend.request.http.language;

import com.quadelix.app.model.Language;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ILanguageHttp {

    @GET("/languages")
    Call<ArrayList<Language>> get();
}
