package com.cmcm.cn.loginsdk.commonlogin.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * A Volley request with a JSON body whose reply is read into the given class.
 */
public class LoginJsonRequest<T> extends JsonRequest<T> {
    /**
     * Kept because type erasure hides T at run time, and Gson needs the concrete class to build
     * it.
     */
    private final Class<T> mClass;

    public LoginJsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, String body) {
        super(method, url, body, listener, errorListener);
        mClass = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(new Gson().fromJson(json, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
