/*
 * Reads facts about the host app and device: package name, label, version, Android ID, IMEI, SIM
 * and default-data layout, Wi‑Fi/VPN state, a local IPv4 address and the current process name.
 * Most failures are printed and turned into fallback values such as "", 0, false or -1 instead of
 * being thrown. getSimState combines singleSimState or doubleSimState with isMobileEnableReflex
 * and getDefaultDataSubId, and getDefaultDataSubId maps subscription ids to slots through
 * slotIndexOf. Every method except getLocalIPAddress and getCurrentProcessName reads the context
 * in YMSDK.mainappref, so that context must be available before those calls.
 */
package com.ym.sdk.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import com.ym.sdk.YMSDK
import java.lang.reflect.InvocationTargetException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

object AppUtils {

    @SuppressLint("PackageManagerGetPackageinfoFlags")
    @Synchronized
    fun getPkgName(): String {
        return try {
            // Flags 0 asks only for basic package data; any exception, such as
            // NameNotFoundException, is printed and becomes an empty string.
            val pi: PackageInfo = YMSDK.mainappref.packageManager.getPackageInfo(YMSDK.mainappref.packageName, 0)
            pi.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @SuppressLint("PackageManagerGetPackageinfoFlags")
    @Synchronized
    fun getAppName(): String {
        return try {
            val pi: PackageInfo = YMSDK.mainappref.packageManager.getPackageInfo(YMSDK.mainappref.packageName, 0)
            // labelRes is the label's string resource id; if it is 0, getString throws
            // Resources.NotFoundException and the catch returns an empty string.
            YMSDK.mainappref.resources.getString(pi.applicationInfo!!.labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @SuppressLint("PackageManagerGetPackageinfoFlags")
    @Synchronized
    fun getVersionName(): String? {
        return try {
            val pi: PackageInfo = YMSDK.mainappref.packageManager.getPackageInfo(YMSDK.mainappref.packageName, 0)
            // versionName is null when the manifest sets none, so a successful call can still
            // return null; only the failure path returns "".
            pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @SuppressLint("PackageManagerGetPackageinfoFlags")
    @Synchronized
    fun getVersionCode(): Int {
        return try {
            val pi: PackageInfo = YMSDK.mainappref.packageManager.getPackageInfo(YMSDK.mainappref.packageName, 0)
            // On API 28 and later longVersionCode holds the major part in its high 32 bits; toInt
            // keeps the low 32 bits, which equal versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                pi.longVersionCode.toInt() else pi.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @Synchronized
    fun getAndroidID(): String? {
        // Settings.Secure.getString returns null when the setting is absent, so callers must
        // handle null.
        return Settings.Secure.getString(YMSDK.mainappref.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("HardwareIds", "MissingPermission", "ObsoleteSdkInt")
    @Synchronized
    fun getImei(): String?{
        var imei: String? = ""

        // Without READ_PHONE_STATE the method returns "" at once and never touches
        // TelephonyManager.
        return if(ActivityCompat.checkSelfPermission(YMSDK.mainappref, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                val telephonyManager = YMSDK.mainappref.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // The imei property needs API 26, so older releases fall back to deviceId; either
                // getter may return null, and that null is passed on, so the result can be null,
                // "" or an identifier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.imei
                } else {
                    imei = telephonyManager.deviceId
                }
                imei
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Builds four digits: SIM present in slot 0, slot 0 is default data, SIM present in slot 1,
     * slot 1 is default data. With two SIMs, mobile data on and default data in slot 0, the
     * result is "1110". A modem count other than 1 or 2 leaves "0000", and an exception keeps the
     * digits set before it.
     */
    fun getSimState(): String{
        var status1 = "0"
        var status2 = "0"
        var status3 = "0"
        var status4 = "0"

        try {
            val telephonyManager = YMSDK.mainappref.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // activeModemCount exists from API 30; earlier releases take the slot count from
            // phoneCount instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val phoneCount = telephonyManager.activeModemCount
                when (phoneCount){
                    1->{ //단말 단일심 사용
                        status1 = singleSimState(telephonyManager)
                        // With one modem the data digit is "1" only when mobile data is on and
                        // getDefaultDataSubId resolves to slot 0 or 1; an unresolved -1 gives "0".
                        status2 = if(isMobileEnableReflex()){
                            //모바일 데이터 사용 가능 상태
                            val defaultDataSubId: Int = getDefaultDataSubId()

                            if(defaultDataSubId != 0 && defaultDataSubId != 1)
                                "0"
                            else
                                "1"
                        } else{
                            //모바일 데이터 사용 불가능 상태
                            "0"
                        }
                        // Only one modem is active, so both slot 1 digits stay "0" whatever the
                        // hardware has.
                        status3 = "0"
                        status4 = "0"
                    }
                    2->{
                        status1 = doubleSimState(telephonyManager, 0)
                        status3 = doubleSimState(telephonyManager, 1)

                        // At most one of status2 and status4 becomes "1"; a default-data result of
                        // -1 leaves both "0" even when mobile data is on.
                        if(isMobileEnableReflex()){
                            //모바일 데이터 사용 가능 상태
                            //기본 데이터 심이 0번이면 두 번째 자리, 1번이면 네 번째 자리를 "1" 로 표시
                            when (getDefaultDataSubId()) {
                                0 -> status2 = "1"
                                1 -> status4 = "1"
                            }
                        }
                    }
                    else ->{

                    }
                }
            } else{
                // Below API 30 the same four digits are built from phoneCount.
                val phoneCount = telephonyManager.phoneCount

                when (phoneCount){
                    1->{ //단말 단일심 사용
                        status1 = singleSimState(telephonyManager)
                        status2 = if(isMobileEnableReflex()){
                            //모바일 데이터 사용 가능 상태
                            val defaultDataSubId: Int = getDefaultDataSubId()

                            if(defaultDataSubId != 0 && defaultDataSubId != 1)
                                "0"
                            else
                                "1"
                        } else{
                            //모바일 데이터 사용 불가능 상태
                            "0"
                        }
                        status3 = "0"
                        status4 = "0"
                    }
                    2->{
                        // TelephonyManager.getSimState(int) needs API 26, so a two-slot device
                        // below that is reported through the single-SIM path with both slot 1
                        // digits "0".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            status1 = doubleSimState(telephonyManager, 0)
                            status3 = doubleSimState(telephonyManager, 1)

                            if(isMobileEnableReflex()){
                                //모바일 데이터 사용 가능 상태
                                //기본 데이터 심이 0번이면 두 번째 자리, 1번이면 네 번째 자리를 "1" 로 표시
                                when (getDefaultDataSubId()) {
                                    0 -> status2 = "1"
                                    1 -> status4 = "1"
                                }
                            }
                        }else{
                            status1 = singleSimState(telephonyManager)
                            status2 = if(isMobileEnableReflex()){
                                //모바일 데이터 사용 가능 상태
                                val defaultDataSubId: Int = getDefaultDataSubId()

                                if(defaultDataSubId != 0 && defaultDataSubId != 1)
                                    "0"
                                else
                                    "1"
                            } else{
                                //모바일 데이터 사용 불가능 상태
                                "0"
                            }
                            status3 = "0"
                            status4 = "0"
                        }
                    }
                    else ->{

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return status1+status2+status3+status4
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun doubleSimState(tm: TelephonyManager, subscriptionId: Int): String{
        // The argument is passed to TelephonyManager.getSimState(int) as a slot index; any state
        // other than SIM_STATE_ABSENT, including unknown or locked, counts as present.
        return if(tm.getSimState(subscriptionId) != TelephonyManager.SIM_STATE_ABSENT){
            "1"
        } else{
            "0"
        }
    }

    private fun singleSimState(tm: TelephonyManager): String{
        // Reads the state of the default SIM; as in doubleSimState, anything but absent gives "1".
        return if(tm.simState != TelephonyManager.SIM_STATE_ABSENT){
            "1"
        } else{
            "0"
        }
    }

    @Suppress("DEPRECATION")
    fun getNetworkState(): String {

        // Two digits are built: the first is Wi‑Fi, the second is VPN while on Wi‑Fi; a
        // mobile-only connection or no connection gives "00".
        var wifi = "0"
        var lte = "0"

        // If the service is missing, the !! throws a NullPointerException to the caller, because
        // this method has no catch.
        val cmanager = YMSDK.mainappref.getSystemService(ConnectivityManager::class.java)!!

        // Below API 29 the NetworkInfo API is used, and a VPN is inferred from interface names by
        // isVPN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val activeNetwork = cmanager.activeNetworkInfo

            if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                //wifi Yes
                wifi = "1"

                lte = if (isVPN()) {
                    //vpn yes
                    "1"
                } else {
                    //vpn no
                    "0"
                }
            } else {
                //wifi no
                wifi = "0"
                lte = "0"
            }
        } else {
            // From API 29 the active network's transports decide: Wi‑Fi plus VPN returns "11" and
            // Wi‑Fi alone returns "10"; null capabilities or other transports fall through to
            // "00".
            val networkCapabilities = cmanager.getNetworkCapabilities(cmanager.activeNetwork)

            if (null != networkCapabilities) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    //wifi yes, vpn yes
                    return "11"
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    //wifi yes, vpn no
                    return "10"
                }
            }
            //wifi none
            lte = "0"
            wifi = "0"

        }

        return wifi+lte
    }

    /**
     * VPN 상태정보 확인
     */
    private fun isVPN(): Boolean{
        try {
            val networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in networkInterfaceList) {
                // An interface that is down gets an empty name, so it never matches; the test is a
                // substring check, so names such as tun0 or ppp0 match.
                val networkName = if (networkInterface.isUp) networkInterface.name else ""
                if (networkName.contains("tun") || networkName.contains("ppp") || networkName.contains("pptp")) {
                    return true
                }
            }
        } catch (e: SocketException) {
            // A SocketException during enumeration is printed and read as no VPN.
            e.printStackTrace()
        }
        return false
    }

    /**
     * 모바일데이터 사용 여부 확인
     */
    private fun isMobileEnableReflex(): Boolean{
        return try {
            val cm = YMSDK.mainappref.getSystemService(ConnectivityManager::class.java)
            // getMobileDataEnabled is called by reflection with access forced; if it is missing,
            // blocked or throws, the catch returns false, and getSimState then reports its data
            // digits as "0".
            val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
            method.isAccessible = true
            method.invoke(cm) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Slot index of an active subscription id, or -1. Subscription ids start at 1, so they are
     * not slot indexes themselves.
     */
    private fun slotIndexOf(sm: SubscriptionManager?, subId: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) SubscriptionManager.getSlotIndex(subId)
        else sm?.getActiveSubscriptionInfo(subId)?.simSlotIndex ?: -1

    /**
     * 사용중인 기본 data sim subscription id 항목 가져오는 함수
     * (simA : 0, simB : 1, 기타 꼬일 때 : -1)
     */
    private fun getDefaultDataSubId(): Int{
        // Tries three SubscriptionManager method names in turn and moves to the next only on
        // NoSuchMethodException. The first two return a subscription id that slotIndexOf turns
        // into a slot, e.g. id 2 for the SIM in slot 1 yields 1; the third method's value is
        // returned unchanged.
        try{
            var defaultDataSubId: Int = -1
            var sm = YMSDK.mainappref.getSystemService(SubscriptionManager::class.java)
            var dataSubIdMethod = sm?.javaClass?.getMethod("getDefaultDataSubId")

            var result = -1
            // If the service is null, sm and dataSubIdMethod are null, the let block is skipped
            // and -1 is returned without trying the other names.
            dataSubIdMethod?.let {
                defaultDataSubId = dataSubIdMethod?.invoke(sm) as Int
                result = slotIndexOf(sm, defaultDataSubId)
            }
            return result
        } catch (e: NoSuchMethodException) {
            try{
                var defaultDataSubId: Int = -1
                var sm = YMSDK.mainappref.getSystemService(SubscriptionManager::class.java)
                var dataSubIdMethod = sm?.javaClass?.getMethod("getDefaultDataSubscriptionId")

                var result = -1
                dataSubIdMethod?.let {
                    defaultDataSubId = dataSubIdMethod?.invoke(sm) as Int
                    result = slotIndexOf(sm, defaultDataSubId)
                }
                return result
            } catch (fallbackException: NoSuchMethodException) {
                try{
                    var defaultDataSubId: Int = -1
                    var sm = YMSDK.mainappref.getSystemService(SubscriptionManager::class.java)
                    var dataSubIdMethod = sm?.javaClass?.getMethod("getDefaultDataPhoneId")

                    var result = -1
                    dataSubIdMethod?.let {
                        defaultDataSubId = dataSubIdMethod?.invoke(sm) as Int
                        result = defaultDataSubId
                    }

                    return result
                } catch (lastException: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (lastException: IllegalAccessException) {
                    e.printStackTrace()
                } catch (lastException: InvocationTargetException) {
                    e.printStackTrace()
                }
            } catch (fallbackException: IllegalAccessException) {
                e.printStackTrace()
            } catch (fallbackException: InvocationTargetException) {
                e.printStackTrace()
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // Reached only after an IllegalAccessException or InvocationTargetException at one of the
        // three levels; that ends the chain with -1 instead of trying the next name.
        return -1
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, which may belong
     * to Wi‑Fi, mobile or a VPN. When there is none it returns the text "null", not a Kotlin null.
     * A SocketException from the enumeration reaches the caller.
     */
    fun getLocalIPAddress(): String {

        val interfaces = NetworkInterface.getNetworkInterfaces()

        while (interfaces.hasMoreElements()) {

            val networkInterface = interfaces.nextElement()

            val inetAddresses = networkInterface.inetAddresses

            while (inetAddresses.hasMoreElements()) {
                val inetAddress = inetAddresses.nextElement()

                // The Inet4Address check skips every IPv6 address.
                if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                    return inetAddress.hostAddress.toString()
                }
            }
        }
        return "null"
    }

    fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        var processName = ""
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Compares this process's pid with each running app process; if nothing matches, the
        // result stays "", and a null processName also becomes "".
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName ?: ""
                break
            }
        }
        return processName
    }

}
