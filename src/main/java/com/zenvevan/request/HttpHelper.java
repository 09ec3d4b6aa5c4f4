/*
 * Provides one lazily created Retrofit client, with Gson conversion and HttpInterceptor, whose
 * base URL comes from the mate.game.url system property, and caches the service proxies it
 * generates by interface name.
 */
package com.zenvevan.request;

import java.net.Proxy;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    private final static String HOST = System.getProperty("mate.game.url", "https://service.example");

    private Retrofit mRetrofit;
    private HashMap<String, Object> mServicePool;

    /**
     * The holder class defers construction until getInstance first runs, and class initialization
     * makes that creation happen once.
     */
    private static class Holder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return Holder.INSTANCE;
    }

    private HttpHelper() {
        init(false);
    }

    public void init(boolean forceProxy) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new HttpInterceptor());

        // Without forceProxy, OkHttp bypasses any system proxy.
        if (!forceProxy) {
            builder.proxy(Proxy.NO_PROXY);
        }

        OkHttpClient mOkHttpClient = builder.build();

        mRetrofit = new Retrofit.Builder().baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient).build();
        // A fresh pool makes getService build proxies against the new client after a later init
        // call.
        mServicePool = new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public synchronized  <T> T getService(Class<T> clazz) {
        Object obj = mServicePool.get(clazz.getName());
        if (obj == null) {
            obj = (T) mRetrofit.create(clazz);
            mServicePool.put(clazz.getName(), (T) obj);
        }
        return (T) obj;
    }

}
