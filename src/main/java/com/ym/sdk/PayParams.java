/*
 * Holds one shared set of four pay lookup maps: a loader fills each map through its setter, and
 * readers get them through getInstance. Every map stays null until its setter runs. Each getter
 * returns the stored map itself, so changes made through a getter are seen by every caller.
 */
package com.ym.sdk;

import java.util.Map;

/**
 * Pay settings that PluginFactory loads from lcpay.xml, each map keyed by the 1-based product
 * index.
 */
public class PayParams {
    /**
     * Built when the class loads, so every caller shares this one object and its maps.
     */
    private static final PayParams instance = new PayParams();

    private Map<String, String> lcCode;
    private Map<String, String> productName;
    private Map<String, String> comandappNameinSDK_LC;
    private Map<String, String> lcAndGameUniCode;

    public static PayParams getInstance() {
        return instance;
    }

    public Map<String, String> getLCCode() {
        return lcCode;
    }

    public void setLCCode(Map<String, String> lcCode) {
        this.lcCode = lcCode;
    }

    public Map<String, String> getProductName() {
        return productName;
    }

    public void setProductName(Map<String, String> productName) {
        this.productName = productName;
    }

    public Map<String, String> getcomandappNameinSDK_LC() {
        return comandappNameinSDK_LC;
    }

    public void setcomandappNameinSDK_LC(Map<String, String> comandappNameinSDK_LC) {
        this.comandappNameinSDK_LC = comandappNameinSDK_LC;
    }

    public Map<String, String> getLCAndGameUniCode() {
        return lcAndGameUniCode;
    }

    public void setLCAndGameUniCode(Map<String, String> lcAndGameUniCode) {
        this.lcAndGameUniCode = lcAndGameUniCode;
    }
}
