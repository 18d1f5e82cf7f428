package com.ym.sdk;

import com.alibaba.fastjson.JSONObject;
import com.ym.sdk.sdkmodel.YMSdkModel;
import com.ym.sdk.sdkmodel.YMSdkModelConst;
import com.ym.sdk.utils.LogUtil;

public class YMSDKHelper {

    /**
     * The model's name, its label and its app id and key from the app's settings, logged.
     */
    public static JSONObject ymSDKModel2Json(YMSdkModel model) {
        String name = model.getSdkName();
        JSONObject json = new JSONObject();
        json.put("sdkName", name);
        json.put("label", YMSdkModelConst.INSTANCE.getSdkName(name));
        json.put("appId", YMSdkModelConst.INSTANCE.getSdkAppidOrAppkey(name, true));
        json.put("appKey", YMSdkModelConst.INSTANCE.getSdkAppidOrAppkey(name, false));
        LogUtil.d("YMSDK", "sdkModel: " + json.toJSONString());
        return json;
    }
}
