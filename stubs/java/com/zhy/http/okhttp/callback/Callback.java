/*
 * Stand-in for the okhttputils library (com.zhy:okhttputils, not served by any registry): the
 * callback base class. Both results are delivered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** 在网络线程把响应解析成结果。 */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
