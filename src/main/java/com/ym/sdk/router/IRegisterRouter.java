/*
 * Router entry: its level, name, plugin class and SDK class.
 */
package com.ym.sdk.router;

public interface IRegisterRouter {
    Integer getLevel();

    String getName();

    String getPluginClass();

    String getSdkClass();
}
