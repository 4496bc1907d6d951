// Stand-in for the Baijiayun live SDK's JSON adapter, parsing with fastjson.
package com.baijiayun.livecore.network.request;

import com.alibaba.fastjson.JSON;

public class JsonAdapter {

    public <T> T jsonStringToModel(Class<T> type, String json) {
        return JSON.parseObject(json, type);
    }
}
