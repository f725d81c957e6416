/*
 * Sends one HTTP request whose body is a JSON string and parses the reply into an instance of a
 * caller-given class. The constructor rewrites the parameter text, keeps it as the body and sets
 * timeout, caching and a tag. Volley then calls getHeaders and getBody to send,
 * parseNetworkResponse to decode the reply, and deliverResponse to pass the result to the
 * listener; parse failures reach the error listener instead.
 */
package com.prironia.business.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装的请求基类
 * @param <T> JSON的bean类型
 */
public class BaseRequest<T> extends Request<T> {

    private Response.Listener<T> listener;
    private String params;
    private Class<T> clz;
    private Gson gson = new Gson();
    private static String TAG = "RequestToJsonString";
    /**
     * 发送json请求
     * @param Method 请求的方法
     * @param Url 请求url
     * @param param 请求参数
     * @param clz JSON的bean类型
     * @param listener Response监听
     * @param errorListener 错误监听
     */
    public BaseRequest(int Method, String Url, String param, Class<T> clz,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method, Url, errorListener);
        // Unwraps JSON nested as string values: {"list":"[{\"a\":\"1\"}]"} becomes
        // {"list":[{"a":"1"}]} after these five replaces. A null param throws NullPointerException
        // here.
        param = param.replace("\\\"", "\"");  //去除json转义符
        param = param.replace("\"[","[");    //去除数组的引号
        param = param.replace("]\"","]");
        param = param.replace("\"{","{");
        param = param.replace("}\"","}");
        Log.d(TAG, "url: " + Url);
        Log.d(TAG, "param: " + param);

        this.clz = clz;
        setRetryPolicy(new DefaultRetryPolicy(1000*15, 0, 1.0f)); // 15 秒超时，不重试

        this.listener = listener;
        this.params = param;
        setShouldCache(true);
        setTag(Url+params);
    }

    /**
     * 指定Body
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return params.getBytes();
    }

    /**
     * 设置Header
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map holding only Content-Type is returned, so this request supplies no other
        // headers.
        Map<String,String> header = new HashMap<String, String>();
        header.put("Content-Type","application/json;charset=UTF-8");
        return header;
    }

    @Override
    protected void deliverResponse(T t) {
        listener.onResponse(t);
    }

    /**
     * 解析返回值，将服务器返回的json解析
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> resp;
        try {
            String jsonString = new String(response.data, "utf-8");
            Log.d(TAG,"JSONString" + jsonString);

            // The bytes are read as UTF-8, then URL-decoded, so "%22" becomes a quote and "+" a
            // space before Gson builds clz; the cache entry comes from the response headers.
            jsonString = URLDecoder.decode(jsonString);
            Log.d(TAG,"JSONString " + jsonString);
            resp = Response.success(gson.fromJson(jsonString, clz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            resp = Response.error(new ParseError(e));
        } catch(Exception e) {
            // Any other failure, such as malformed JSON or a bad % escape, also becomes a
            // ParseError for the error listener.
            resp = Response.error(new ParseError(e));
        }
        return resp;
    }
}
