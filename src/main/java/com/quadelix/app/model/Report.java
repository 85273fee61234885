package com.quadelix.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quadelix.app.backend.request.http.report.ReportHttp;
import com.quadelix.app.util.constant.Constant;

/**
 * Body of a user report; type is sent as "Audio" or "Photo".
 */
public class Report {
    private Constant.REPORT_TYPE type;

    public Report(Constant.REPORT_TYPE type) {
        this.type = type;
    }

    public static ReportHttp asHttp(Context context) {
        return new ReportHttp(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
