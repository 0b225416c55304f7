/*
 * Turns Retrofit's ResponseBody callback into two outcomes: OnSucceed with the body text, or
 * OnFailed with a code. A network failure gives -2 with the exception message. A null body, an
 * empty body, a non-2xx status or an error while reading gives -1.
 */
package com.g.is;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback implements Callback<ResponseBody> {
    public abstract void OnFailed(int errCode, String errorMsg);

    public abstract void OnSucceed(String s);

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        OnFailed(-2,t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.e("HttpCallback", "HttpCallback =====response===>" + response.code());
        try {
           ResponseBody  mResponseBody = response.body();
            if (mResponseBody == null){
                OnFailed(-1, "请求失败，请稍后再试code=-1");
                return;
            }
            // The whole body is read before the status is checked, so a non-2xx response is
            // consumed too. An empty body or a non-2xx status gets the message ending code=-2.
            String json = mResponseBody.string();
            if (!TextUtils.isEmpty(json) && response.isSuccessful()) {
                OnSucceed(json);
            } else {
                OnFailed(-1, "请求失败，请稍后再试code=-2");
            }
        } catch (Exception e) {
            e.printStackTrace();
            OnFailed(-1,"请求失败，请稍后再试code=-1");
        }

    }


}
