/*
 * Holds the SDK configuration: compile-time constants plus values read through YMSDK.getParams
 * when the object is first used. These cover channel credentials, agreement values, the package
 * name and ad slot ids. Each multi-slot ad id is stored as one dash-separated string and split
 * into an array, so "a-b" becomes ["a","b"] and a missing key gives an empty array. Splash ids
 * stay a single string, with "" when absent.
 */
package com.ym.sdk

/**
 * 常量配置类
 */
object MsbConstants {

    /**
     * Log tag for every LogUtil call in these files.
     */
    const val TAG = "ym_xiaomi_tg"

    /**
     * Passed unchanged as the switch code argument to MsbSdkManager.initGameConfig.
     */
    const val SWITCH_CODE = "110"

    //游戏Activity
    const val GAME_ACTIVITY = "com.ym.crackgame.UnityPlayerActivity"


    /**************************************   渠道参数   **************************************/

    //渠道ID
    val APP_ID: String = YMSDK.getParams("XM_APPID")

    //渠道密钥
    val APP_KEY: String = YMSDK.getParams("XM_APPKey")

    //渠道应用密钥
    val APP_SECRET: String = YMSDK.getParams("XM_PayMode")

    //talkingData
    val TALKING_APPID: String = YMSDK.getParams("TD_AppID")

    //游戏简介
    const val APP_DESC = "精彩好玩"

    //软著编号
    val SOFTWARE_NUMBER: String = YMSDK.getParams("softRegistrationNumber")

    //用户协议
    val USER_AGREEMENT: String = YMSDK.getParams("USER_AGREEMENT")

    //隐私协议
    val PRIVACY_AGREEMENT: String = YMSDK.getParams("PRIVACY_AGREEMENT")

    //游戏名
    val APP_NAME = YMSDK.getParams("gameName")

    //游戏包名
    val PACKAGE_NAME: String = YMSDK.mainappref.packageName

    /**************************************   广告位   **************************************/
    //banner广告位
    val AD_BANNER_IDS = YMSDK.getParams("XM_BANNERID")?.split("-")?.toTypedArray() ?: arrayOf()

    //半屏广告位
    val AD_INTERSTITIAL_HALF_IDS =
        YMSDK.getParams("XM_HALF_INSERTID")?.split("-")?.toTypedArray() ?: arrayOf()

    //全屏插屏广告位
    val AD_INTERSTITIAL_FULL_IDS = YMSDK.getParams("XM_INSERTID")?.split("-")?.toTypedArray() ?: arrayOf()

    //激励视频广告位
    val AD_REWARD_IDS = YMSDK.getParams("XM_REWARDID")?.split("-")?.toTypedArray() ?: arrayOf()

    //开屏广告位
    val AD_SPLASH_IDS: String = YMSDK.getParams("XM_SPLASHID") ?: ""

    //插屏左右原生广告
    val AD_LR_NATIVE_IDS = YMSDK.getParams("XM_LR_NATIVEID")?.split("-")?.toTypedArray() ?: arrayOf()

    //原生广告
    val AD_NATIVE_IDS = YMSDK.getParams("XM_NATIVEID")?.split("-")?.toTypedArray() ?: arrayOf()

    //自渲染广告(暂时无用)
    val AD_SELF_NATIVE_IDS: Array<String> = arrayOf()

    /**
     * A getter rather than a stored value, so the parameter is read again on each access; any
     * value other than exactly "portrait", including a missing one, gives false.
     */
    val isPortrait get() = "portrait" == YMSDK.getParams("screenOrientation")
}
