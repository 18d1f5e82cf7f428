/*
 * Maps SDK identifier strings to display names and to the configuration parameters that hold their
 * app ID or app key. Both lookups match names exactly, so case matters, and return an empty string
 * for any unknown name.
 */
package com.ym.sdk.sdkmodel

import com.ym.sdk.YMSDK

object YMSdkModelConst {

    /**
     * A pure lookup. For example, "csjad" has a name here, but "tobidad" and "gmplugin" return ""
     * even though getSdkAppidOrAppkey knows them.
     */
    fun getSdkName(name: String): String {
        return when (name) {
            "XiaowoSDK" -> "小沃事件上报"
            "ReportHWSDK" -> "华为上报"
            "ViVoSDK" -> "vivo 联运"
            "TouTiaoSDK" -> "头条统计"
            "KSSDK" -> "快手统计"
            "UMSDK" -> "友盟"
            "XiaoMiSDK" -> "小米联运"
            "OPPOSDK" -> "oppo 联运"
            "XMSDK" -> "xmpay 计费"
            "gromoread" -> "GroMore 广告"
            "toponad" -> "TopOn 广告"
            "rightad" -> "权益广告"
            "oppoad" -> "oppo 广告"
            "vivoad" -> "vivo 广告"
            "ksad" -> "快手广告"
            "huaweiad" -> "华为广告"
            "gdtad" -> "广点通广告"
            "csjad" -> "穿山甲广告"
            "xiaomiad" -> "小米广告"
            "OppoPushSdk" -> "oppo 推送"
            "XiaoMiPushSdk" -> "小米推送"
            "klevinad" -> "Klevin 广告"
            "TrackSDK" -> "Track SDK"
            "HWMobileSDK" -> "华为联运"
            "CustomizeAdSDK" -> "自定义广告(运营商计费)"
            else -> ""
        }
    }

    /**
     * idOrKey true reads the app ID parameter and false reads the app key. For example, ("ksad",
     * true) reads "KSAppID", while ("KSSDK", true) reads "KSAppID_TJ". "gmplugin", "csjad",
     * "gromoread" and "tobidad" all share the CSJ pair, and "vivoad" and "ViVoSDK" read the same
     * "VIVOAppKey". An unknown name returns "" without calling getParams.
     */
    fun getSdkAppidOrAppkey(name: String, idOrKey: Boolean): String =
        when (name) {
            "huaweiad" -> YMSDK.getParams(if (idOrKey) "HMS_AppID" else "HMS_AppKey")
            "gdtad" -> YMSDK.getParams(if (idOrKey) "GDTAppID" else "GDTAppKey")
            "ksad" -> YMSDK.getParams(if (idOrKey) "KSAppID" else "KSAppKey")
            "KSSDK" -> YMSDK.getParams(if (idOrKey) "KSAppID_TJ" else "KSAppKey_TJ")
            "xiaomiad" -> YMSDK.getParams(if (idOrKey) "XM_Ad_APPID" else "XM_Ad_APPKey")
            "gmplugin", "csjad", "gromoread" -> YMSDK.getParams(if (idOrKey) "CSJAppID" else "CSJAppKey") //穿山甲
            "tobidad" -> YMSDK.getParams(if (idOrKey) "CSJAppID" else "CSJAppKey") //toBid用的穿山甲
            "OPPOSDK" -> YMSDK.getParams(if (idOrKey) "OPPOAppID" else "OPPOAppKey")
            "oppoad" -> YMSDK.getParams(if (idOrKey) "OPPOADAppID" else "OPPOADAppKey")
            "vivoad" -> YMSDK.getParams(if (idOrKey) "VIVOADAppID" else "VIVOAppKey")
            "ViVoSDK" -> YMSDK.getParams(if (idOrKey) "VIVOAppID" else "VIVOAppKey")
            "toponad" -> YMSDK.getParams(if (idOrKey) "ToponAppID" else "ToponAppKey")
            "XiaoMiSDK" -> YMSDK.getParams(if (idOrKey) "XM_APPID" else "XM_APPKey")
            "klevinad" -> YMSDK.getParams(if (idOrKey) "Klevin_AppID" else "Klevin_AppKey")
            else -> ""
        }
}
