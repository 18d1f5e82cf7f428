/*
 * Keeps a static, process-wide registry of SDK models and a JSON map of ad-source info.
 * addSdkModel drops a model whose name is already listed and keeps ad-related names out of the
 * list. It still passes every accepted model to YMSDKHelper.ymSDKModel2Json. The getters return
 * the live static objects, so callers see later additions.
 */
package com.ym.sdk.sdkmodel;

import com.alibaba.fastjson.JSONObject;
import com.ym.sdk.YMSDKHelper;

import java.util.ArrayList;
import java.util.List;

public class YMSdkModelUtils {
	private static List<YMSdkModel> YMSdkModelList = new ArrayList<>();
	private static JSONObject adSourceInfo = new JSONObject();
	public static String AD_SOURCE_NAMES = "adSourceName";
	public static String EFFECTIVE_PARAMS = "effectiveParams";

	/**
	 * 设置广告源信息
	 *
	 * @param adSourceKey     广告源 key，哪个平台
	 * @param adSourceNames   适配平台名称
	 * @param effectiveParams 生效参数
	 */
	public static void setAdSourceInfo(String adSourceKey, List<String> adSourceNames, List<String> effectiveParams) {
		// The local object shadows the static map and becomes its value; calling again with the
		// same key replaces the earlier entry.
		JSONObject adSourceInfo = new JSONObject();
		adSourceInfo.put(AD_SOURCE_NAMES, adSourceNames);
		adSourceInfo.put(EFFECTIVE_PARAMS, effectiveParams);
		YMSdkModelUtils.adSourceInfo.put(adSourceKey, adSourceInfo);
	}

	public static void addSdkModel(YMSdkModel model) {
		// Duplicates are only detected against the list, so models with the excluded names, which
		// never enter it, reach ymSDKModel2Json on every call.
		for(YMSdkModel sdkModel : YMSdkModelList){
			if(sdkModel.getSdkName().equals(model.getSdkName())){
				return;
			}
		}

		switch (model.getSdkName()){
				//广告相关的sdk模型不加入列表
			case "AdSDK":
			case "AdAppSdk":
			case "SmallProgramSDK":
			case "CustomViewSDK":
			case "Allot":
				break;
			default:
				YMSdkModelList.add(model);
		}
		// Runs for listed and excluded models alike, but not for duplicates, which returned above.
		YMSDKHelper.ymSDKModel2Json(model);
	}

	/**
	 * 获取生效的广告源信息，json 格式，key: 广告源 key，value 中 "adSourceName" -> 适配平台名称，"effectiveParams" -> 生效的参数名称
	 */
	public static JSONObject getAdSourceInfo() {
		return adSourceInfo;
	}

	/**
	 * 获取已添加的 sdk 模型
	 *
	 * @return sdk 模型列表
	 */
	public static List<YMSdkModel> getSdkModelList() {
		return YMSdkModelList;
	}
}
