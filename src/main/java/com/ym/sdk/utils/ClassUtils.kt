/*
 * Collects the names of classes in the app's installed APKs that start with any of the given
 * prefixes. getSourcePaths lists the base APK and any split APKs from ApplicationInfo.
 * getFileNameByPackageName opens each path as a DexFile, walks its entries, keeps the matches in a
 * set and closes each file afterwards.
 */
package com.ym.sdk.utils

import android.app.Application
import android.content.Context
import dalvik.system.DexFile
import java.io.IOException

object ClassUtils {

    @JvmStatic
    private fun getSourcePaths(context: Context): List<String> {

        // NameNotFoundException is not caught here or in getFileNameByPackageName, so it reaches
        // the caller.
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        val sourcePaths: MutableList<String> = ArrayList()
        sourcePaths.add(applicationInfo.sourceDir)

        applicationInfo.splitSourceDirs?.let {
            //the app is installed with split APKs next to the base APK
            sourcePaths.addAll(it)
        }

        return sourcePaths
    }

    @JvmStatic
    fun getFileNameByPackageName(application: Application?, vararg packageName: String?): Set<String> {
        // The HashSet drops a class that appears in more than one APK; an empty prefix list gives
        // an empty set.
        val classNames: MutableSet<String> = HashSet()
        // A null application throws a NullPointerException at the !!, and a null prefix throws in
        // the same way at startsWith.
        for (path in getSourcePaths(application!!)) {
            var dexfile: DexFile? = null
            try {
                dexfile = DexFile(path)
                val dexEntries = dexfile.entries()
                while (dexEntries.hasMoreElements()) {
                    val className = dexEntries.nextElement()
                    for (prefix in packageName) {
                        if (className.startsWith(prefix!!)) {
                            classNames.add(className)
                            break // 한 번 추가하면 나머지 packageNames 탐색 불필요
                        }
                    }
                }
            } catch (e: IOException) {
                // A path that cannot be opened as dex is printed and skipped; matches from the
                // other paths are kept.
                e.printStackTrace()
            } finally {
                // Closing runs even after a failed open, when dexfile is still null, and a failure
                // to close is only printed.
                try {
                    dexfile?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return classNames
    }
}
