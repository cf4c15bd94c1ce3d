/*
 * Connects a report dialog to the joke-report request. When ReportDialog's listener hands back a
 * reason, HomeModel.ReportJoke sends it with the joke id and the official reply id, and a 200
 * reply shows the report_success toast.
 */
package com.torvenix.mtdz.android.ui.profile;

import android.content.Context;

import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.ReportDialog;

public class JokeReportHelper {

    public static void reportJoke(final Context context, final String jokeId,final String officeReplyId) {
        new ReportDialog(context, new ReportDialog.OnReportListener() {
            @Override
            public void onReport(String reason) {
                HomeModel.ReportJoke(jokeId, officeReplyId, reason, new NewInterface() {
                    @Override
                    public void onError(Call error, Exception e) {

                    }

                    @Override
                    public void onSucceed(int code, String jsonObject, JSONObject jsonData) {
                        if (code == 200) {
                            ToastUtils.showCenterToast(context.getResources().getString(R.string.report_success));
                        }
                    }
                });
            }
        });
    }
}
