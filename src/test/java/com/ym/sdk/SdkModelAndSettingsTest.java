/*
 * Checks the SDK model registry and the settings lookups. Duplicate model names are dropped,
 * ad-source info is replaced per key, and labels, app ids and keys come from string settings, with
 * an empty string for unknown names. getParams gives null for an absent setting, and pay plugin
 * names match whole entries. The model test reads the JSON that YMSDKHelper logs under the YMSDK
 * tag to see which models were converted.
 */
package com.ym.sdk;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.alibaba.fastjson.JSONObject;
import com.ym.sdk.sdkmodel.YMSdkModel;
import com.ym.sdk.sdkmodel.YMSdkModelConst;
import com.ym.sdk.sdkmodel.YMSdkModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkModelAndSettingsTest {

    @Test
    public void firstModelOfANameWinsAndAdModelsStayOutOfTheList() {
        YMSdkModelUtils.addSdkModel(new YMSdkModel("XiaoMiSDK"));
        YMSdkModelUtils.addSdkModel(new YMSdkModel("XiaoMiSDK"));
        // The first add of a name is kept and the repeat is dropped unconverted. The ad model is
        // converted but never listed, so the list holds one model and the log two conversions.
        YMSdkModelUtils.addSdkModel(new YMSdkModel("AdAppSdk"));
        List<YMSdkModel> models = YMSdkModelUtils.getSdkModelList();
        assertEquals(1, models.size());
        assertEquals("XiaoMiSDK", models.get(0).getSdkName());

        List<JSONObject> converted = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YMSDK")) {
            if (item.msg.startsWith("sdkModel: ")) {
                converted.add(JSONObject.parseObject(item.msg.substring("sdkModel: ".length())));
            }
        }
        assertEquals(2, converted.size());
        assertEquals("小米联运", converted.get(0).getString("label"));
        assertEquals("2882303761500000000", converted.get(0).getString("appId"));
        assertEquals("sample-app-key", converted.get(0).getString("appKey"));
        assertEquals("AdAppSdk", converted.get(1).getString("sdkName"));
    }

    @Test
    public void adSourceInfoIsReplacedPerKey() {
        YMSdkModelUtils.setAdSourceInfo("csj", Arrays.asList("csjad"), Arrays.asList("CSJAppID"));
        // A second call for the same key replaces both lists, even when the params list is empty.
        YMSdkModelUtils.setAdSourceInfo("csj", Arrays.asList("gromoread"), Collections.<String>emptyList());
        JSONObject csj = YMSdkModelUtils.getAdSourceInfo().getJSONObject("csj");
        assertEquals(Arrays.asList("gromoread"), csj.get(YMSdkModelUtils.AD_SOURCE_NAMES));
        assertEquals(Collections.emptyList(), csj.get(YMSdkModelUtils.EFFECTIVE_PARAMS));
    }

    @Test
    public void sdkLabelsAndKeysComeFromTheSettings() {
        assertEquals("友盟", YMSdkModelConst.INSTANCE.getSdkName("UMSDK"));
        assertEquals("", YMSdkModelConst.INSTANCE.getSdkName("unknown"));
        assertEquals("sample-app-key", YMSdkModelConst.INSTANCE.getSdkAppidOrAppkey("XiaoMiSDK", false));
        assertEquals("", YMSdkModelConst.INSTANCE.getSdkAppidOrAppkey("unknown", true));
        // No string resource has this name, so the lookup gives null.
        assertNull(YMSDK.getParams("variantName"));
        assertTrue(YMSDK.getInstance().isExistPayPlugin("XMSDK"));
        assertFalse(YMSDK.getInstance().isExistPayPlugin("XM"));
    }

    @Test
    public void payParamsNeedTheAsset() {
        // The wrapper swaps in the system assets, which lack the pay asset, so getPayParams must
        // return null rather than throw.
        ContextWrapper withoutAsset = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertNull(PluginFactory.getInstance().getPayParams(withoutAsset));
    }
}
