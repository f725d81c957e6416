package com.prironia.business.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * This instance is the fallback listener: each overload fills in whichever success or error
 * listener the caller leaves out.
 */
public class JSONRequest<T> implements Response.Listener<T> , Response.ErrorListener {

    private static final String TAG = "JSONRequest";
    private RequestQueue queue = null;

    public static List<String> tags = new ArrayList<String>();

    /**
     * 发送请求
     * @param ctx 上下文，不能为null
     */
    public JSONRequest(Context ctx) {
        if(ctx == null)
            throw new NullPointerException();
        // Each instance gets its own started RequestQueue, with its own cache and worker threads.
        queue = Volley.newRequestQueue(ctx);
    }

    /**
     * 请求数据,返回值为封装实体类,采用POST方式
     * @param url 请求的的地址
     * @param param POST的参数
     * @param clz 返回的封装实体类
     */
    public void doJSONStringRequest(String url,RequestParams param,Class<T> clz){
        // Uses this object for both callbacks. Success prints the result to stdout and errors are
        // ignored.
        doJSONStringRequest(url, param, clz,this);
    }

    /**
     * 请求数据,返回值为封装实体类,采用POST方式
     * @param url 请求的的地址
     * @param param POST的参数
     * @param clz 返回的封装实体类
     * @param errListener 使用自定义的异常监听
     */
    public void doJSONStringRequest(String url,RequestParams param,Class<T> clz,Response.ErrorListener errListener){
        doJSONStringRequest(url, param, clz,this,errListener);
    }

    /**
     * 请求数据,返回值为封装实体类,采用POST方式
     * @param url 请求的的地址
     * @param param POST的参数
     * @param clz 返回的封装实体类
     * @param Listener 使用自定义的回调监听
     */
    public void doRequestListener(String url,RequestParams param,Class<T> clz,Response.Listener<T> Listener){
        doJSONStringRequest(url, param, clz,Listener,this);
    }
    /**
     * 请求数据,回调,返回值为封装实体类,采用POST方式
     * @param url 请求的的地址
     * @param param POST的参数
     * @param clz 返回的封装实体类
     * @param Listener 使用自定义的回调监听
     * @param errListener 使用自定义的异常监听
     */
    public void doJSONStringRequest(String url,RequestParams param,Class<T> clz,Response.Listener<T> Listener,Response.ErrorListener errListener){
        // param must not be null. The method is always POST, and the body is the params' JSON
        // string, rewritten by BaseRequest before sending.
        BaseRequest<T> req = new BaseRequest<T>(Request.Method.POST, url,param.getJsonString() , clz, Listener, errListener);
        queue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
    @Override
    public void onResponse(T t) {
        System.out.println(t.toString());
    }

    public void cancelAll(){
    }
}
