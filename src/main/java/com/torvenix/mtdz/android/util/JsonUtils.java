/*
 * Static helpers that turn objects into JSON text and parse JSON text back into objects, lists or
 * maps through fastjson's JSON class.
 */
package com.torvenix.mtdz.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * json解析工具类
 */
@SuppressWarnings("unused")
public class JsonUtils {

    //不能被实例化
    public JsonUtils() {
        // The constructor is public, so new JsonUtils() compiles but fails at runtime with this
        // exception.
        throw new UnsupportedOperationException("不能被实例化");
    }
    //将对象转换成json字符串数据
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
    // 从字符串中解析出来对象
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
    //将json字符串 转换成 数组
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        // Expects a JSON array at the top level; each element is bound to clazz.
        return JSON.parseArray(json, clazz);
    }
    //将json字符串 转换成 由Key String  Value Object  的parseObject对象的数组
    public static List<Map<String, Object>> fromJsonToMapList(String json) {
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson builds
        // each element as a map with string keys.
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>(){});
    }
    //将json字符串 转换成 list string 数组
    public static List<String> fromJsonToStringList(String json){
        // Same technique as above, binding each element of the array as a String.
        return  JSON.parseObject(json, new TypeReference<List<String>>(){});
    }
}
