/*
 * Test double for the language interface that answers get() with a fixed list.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.language.ILanguageHttp;
import com.quadelix.app.model.Language;

import java.util.ArrayList;

import retrofit2.Call;

public class LanguageTest  {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements ILanguageHttp {
        protected HttpTest() {}

        @Override
        public Call<ArrayList<Language>> get() {
            ArrayList<Language> languages = new ArrayList<Language>();
            languages.add(new Language("1","Spanish"));
            languages.add(new Language("2","English"));
            languages.add(new Language("3","Portuguese"));
            // The list holds three entries, ids 1 to 3 for Spanish, English and Portuguese. It is
            // passed with true to BaseTest.asHttp, which builds the Call that is returned.
            return new BaseTest<ArrayList<Language>>().asHttp(true, languages);
        }
    }
}
