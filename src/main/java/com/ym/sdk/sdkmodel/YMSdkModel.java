/*
 * Holder of one SDK name, fixed when the object is constructed.
 */
package com.ym.sdk.sdkmodel;

public class YMSdkModel {
    private final String sdkName;

    public YMSdkModel(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkName() {
        return sdkName;
    }
}
