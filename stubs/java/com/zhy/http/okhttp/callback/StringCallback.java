/*
 * Stand-in for the okhttputils library (com.zhy:okhttputils, not served by any registry): a
 * callback whose result is the response body as text.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
