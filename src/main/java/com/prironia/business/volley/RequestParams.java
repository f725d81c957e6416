/*
 * Collects request parameters in one string-to-string map and renders them as a query string, a
 * name-value list, a JSONObject or a Gson JSON string; the map can also be carried in a Parcel.
 * Values for a few fixed keys are encrypted through DESPlus before they are stored. Nested maps
 * and lists are stored as JSON text, which getJsonString then embeds as quoted strings for
 * BaseRequest's constructor to unwrap.
 */
package com.prironia.business.volley;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.prironia.business.utils.DESPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams implements Parcelable {
    /**
     * Every value, including encrypted and nested JSON ones, is held as a String; putting an
     * existing key overwrites its value.
     */
    private HashMap<String, String> data = null;

    public RequestParams() {
        data = new HashMap<String, String>();
    }

    /**
     * 添加一个字符串类型的参数
     * @param key 添加参数的key
     * @param value 添加参数的value
     */
    public void addParam(String key, String value) {
        // Only these four key names are encrypted, each with its own DESPlus key; other keys are
        // stored as given, and a null key throws NullPointerException.
        if(key.equals("userid")){
            data.put(key, setDES("phone",value));
        }else if(key.equals("userpwd")) {
            data.put(key, setDES("user", value));
        }else if(key.equals("newpwd")){
            data.put(key, setDES("newpwd", value));
        }else if(key.equals("cardpwd")){
            data.put(key, setDES("cardpwd", value));
        }else {
            data.put(key,value);
        }
    }

    public void addMapParam(String key,ArrayList<HashMap<String,String>> orderinfo ){
        Gson order = new Gson();
        // A list of maps becomes JSON array text, e.g. [{"id":"1"}].
        data.put(key,order.toJson(orderinfo) );
    }

    public void addMapParam(String key,HashMap<String,String> orderinfo ){
        Gson order = new Gson();
        // A single map is wrapped in brackets, so the stored text is a one-element array, e.g.
        // [{"id":"1"}].
        data.put(key, "[" + order.toJson(orderinfo) + "]");
    }

    public void addObjectParam(String key,HashMap<String,String> orderinfo ){
        Gson order = new Gson();
        // Unlike addMapParam, the map stays a JSON object, e.g. {"id":"1"}.
        data.put(key,order.toJson(orderinfo));
    }

    /**
     * 添加一个int类型的参数
     * @param key 添加参数的key
     * @param value 添加参数的value
     */
    public void addParam(String key, int value) {
        // The numeric overloads encrypt only userid and userpwd; numbers given for newpwd or
        // cardpwd are stored as plain text.
        if(key.equals("userid")){
            data.put(key, setDES("phone",String.valueOf(value)));
        }else if(key.equals("userpwd")) {
            data.put(key, setDES("user",String.valueOf(value)));
        }else {
            data.put(key, String.valueOf(value));
        }
    }

    /**
     * 添加一个double类型的参数
     * @param key 添加参数的key
     * @param value 添加参数的value
     */
    public void addParam(String key, double value) {
        if(key.equals("userid")){
            data.put(key, setDES("phone",String.valueOf(value)));
        }else if(key.equals("userpwd")) {
            data.put(key, setDES("user",String.valueOf(value)));
        }else {
            data.put(key, String.valueOf(value));
        }
    }

    /**
     * 添加一个float类型的参数
     * @param key 添加参数的key
     * @param value 添加参数的value
     */
    public void addParam(String key, float value) {
        if(key.equals("userid")){
            data.put(key, setDES("phone",String.valueOf(value)));
        }else if(key.equals("userpwd")) {
            data.put(key, setDES("user",String.valueOf(value)));
        }else {
            data.put(key, String.valueOf(value));
        }
    }

    /**
     * 获取一个参数
     * @param key 获取的key
     * @return 获取到的key的值
     */
    public String getParam(String key) {
        return data.get(key);
    }

    /**
     * 移除所有的提交参数
     */
    public void clearParams() {
        data.clear();
    }

    /**
     * 去除指定的参数
     * @param key 移除参数的key
     */
    public void removeParam(String key) {
        data.remove(key);
    }

    /**
     * 返回Map集合
     * @return 以Map形式返回
     */
    public HashMap<String, String> getMapParams() {
        // This is the live map, so changes the caller makes alter these parameters.
        return data;
    }

    /**
     * 以字符串拼接的形式
     * @return 字符串形式的参数
     */
    public String getStringParams() {
        // Entries are joined without URL-encoding and in HashMap iteration order rather than
        // insertion order, so {a=1, b=2} may give "a=1&b=2"; an empty map gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue());
            stringBuffer.append("&");
        }
        // 去掉末尾多余的"&"
        if (stringBuffer.length() > 0) {
            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(),"");
        }
        return stringBuffer.toString();
    }

    /**
     * 以标准的“NameValuePairs”列表形式返回参数
     * @return 以List<NameValuePair>返回
     */
    public List<NameValuePair> getNameValuePairListParams() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return paramList;
    }

    /**
     * 以JSONObject形式返回参数
     * @return 以JSONObject返回
     */
    public JSONObject getJsonObjParams() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                // Each value goes in as a string, so nested JSON text stays a string value rather
                // than a JSON array or object.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 以JSON字符串拼接的形式
     * @return 以String返回
     */
    public String getJsonString() {
        Gson json = new Gson();
        // Gson escapes quotes inside nested JSON values, giving e.g. "[{\"id\":\"1\"}]", which
        // BaseRequest's constructor later unwraps.
        return json.toJson(data);
    }

    @Override
    public String toString(){
        return getStringParams();
    }

    /**
     * parcel处理的一些函数
     */
    public static final Parcelable.Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel source) {
            RequestParams model = new RequestParams();
            // A fresh instance starts with an empty map, so reading restores exactly the written
            // entries.
            model.readFromParcel(source,0);
            return model;
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(data);
    }

    public void readFromParcel(Parcel source,int flag){
        // readMap adds to the existing map, merging with any entries already present.
        source.readMap(data, getClass().getClassLoader());
    }

    /**
     * Returns the DESPlus result of encrypting the value with the given key. If DESPlus throws,
     * the exception is dropped and null is returned, so the stored value becomes null.
     */
    private String setDES(String key,String userpwd){
        DESPlus des = null;
        String rst = null;
        try {
            des = new DESPlus(key);
            rst = new String(des.encrypt(userpwd));
        } catch (Exception e) {
        }
        return rst;
    }
}
