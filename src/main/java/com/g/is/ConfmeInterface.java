/*
 * Retrofit service for fetching SLS credential settings and for posting SLS upload errors. Each
 * call has a relative path, resolved against the Retrofit base URL, and an absolute-URL test
 * variant; every call sends a raw RequestBody and returns the raw ResponseBody.
 */
package com.g.is;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfmeInterface {

    String  name = "confme";

    @POST(value = "/ali_t")
    Call<ResponseBody> getSlsConfme(@Body RequestBody message);

    @POST(value = "http://config.report-backend.example/conf/ali_t")
    Call<ResponseBody> getSlsConfmeTest(@Body RequestBody message);



      @POST(value = "/ali_t_report")
    Call<ResponseBody> getSlsErrorReport(@Body RequestBody message);

    @POST(value = "http://config.report-backend.example/conf/ali_t_report")
    Call<ResponseBody> getSlsErrorReportTest(@Body RequestBody message);
}
