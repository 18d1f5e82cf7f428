/*
 * Registers the "XiaoMiTgSDK" plugin with a router at level 50, mapping the IApp and IUser base
 * interfaces to implementing classes in a JSON string and naming the SDK entry-point class.
 */
package com.ym.sdk.register;

import com.ym.sdk.router.IRegisterRouter;

public final class SDKRegistercac58874f implements IRegisterRouter {
    @Override
    public Integer getLevel() {
        return 50;
    }

    @Override
    public String getName() {
        return "XiaoMiTgSDK";
    }

    @Override
    public String getPluginClass() {
        return "{\"com.ym.sdk.base.IApp\":\"com.ym.sdk.xiaomitg.XiaoMiTgSDKApp\",\"com.ym.sdk.base.IUser\":\"com.ym.sdk.xiaomitg.XiaoMiTgSDKUser\"}";
    }

    @Override
    public String getSdkClass() {
        return "com.ym.sdk.xiaomitg.XiaoMiTgSDK";
    }
}
