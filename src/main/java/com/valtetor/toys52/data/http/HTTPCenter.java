/*
 * Lazily builds one shared Retrofit instance and its ApiService proxy, using double-checked
 * locking on volatile fields, Gson conversion and RxJava2 call adapters. getApiService triggers
 * the Retrofit build on first use. The OkHttp client adds common-parameter and base-URL
 * interceptors at the application level and a logging interceptor at the network level. It also
 * retries on connection failure and uses 3-second timeouts. getOkHttpClient returns a freshly
 * built client on each call.
 */
package com.valtetor.toys52.data.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtetor.toys52.common.interceptors.CommonParamsInterceptor;
import com.valtetor.toys52.common.interceptors.MoreBaseUrlInterceptor;
import com.valtetor.toys52.common.utils.TLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HTTPCenter {
    private static String logTag = "HTTPCenter";
    private static volatile Retrofit retrofit;
    private static volatile ApiService apiService;

    private HTTPCenter() {
    }

    private static Retrofit createRetrofit() {

        // A Gson is built on every call, even when retrofit already exists; only the one from the
        // first build reaches the converter.
        Gson gson = new GsonBuilder()
                .create();
        if (retrofit == null) {
            synchronized (HTTPCenter.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(ApiService.companion.getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(createOkHttpClient())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (HTTPCenter.class) {
                if (apiService == null) {
                    apiService = createRetrofit().create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder =
                new OkHttpClient().newBuilder();

        // As a network interceptor it runs for each request actually sent, including redirects and
        // retries, and sees the request after the application interceptors below have changed it.
        builder.networkInterceptors().add(new LogInterceptor());
        // 设置公用的请求参数
        builder.addInterceptor(new CommonParamsInterceptor());

        // 启用多baseUrl切换
        builder.addInterceptor(new MoreBaseUrlInterceptor());

        builder.retryOnConnectionFailure(true);                //自动重试
        builder.connectTimeout(3, TimeUnit.SECONDS);       //无数据提供就连接断开
        builder.readTimeout(3, TimeUnit.SECONDS);          //只要还有数据发过来就继续读
        builder.writeTimeout(3, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * Builds a new client with its own connection pool on each call, separate from the client
     * inside the shared Retrofit.
     */
    public static OkHttpClient getOkHttpClient() {
        return createOkHttpClient();
    }

    //打印返回的json数据拦截器
    private static class LogInterceptor implements Interceptor {
        /**
         * Evaluates to "LogInterceptor".
         */
        private String tag = getClass().getSimpleName();
        protected Charset charset;

        public LogInterceptor() {
            //设置默认编码格式
            charset = Charset.forName("UTF-8");
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            TLog.v(tag, "LogInterceptor request:" + request.toString());
            // Elapsed time is taken in nanoseconds around proceed and divided by 1e6 for
            // milliseconds with one decimal; e.g. 12,345,678 ns prints 12.3ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();
            TLog.v(tag, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            ResponseBody responseBody = response.body();
            TLog.v(tag, "body:" + responseBody.toString());
            responseBody.contentType();
            // bytes() reads the whole body into memory and consumes the original, which is why the
            // response is rebuilt below; the text is decoded as UTF-8 whatever charset the
            // response declares.
            byte[] data = responseBody.bytes();
            String responseBodyString = new String(data, "UTF-8");
            TLog.i(tag, "response body: " + responseBodyString);
            // The replacement body has a null media type, so its contentType() is null, while the
            // Content-Type header stays in the headers.
            return response.newBuilder()
                    .body(ResponseBody.create(null, data)) //造一个新的，以便Retrofit正常转换
                    .build();
        }
    }


}
