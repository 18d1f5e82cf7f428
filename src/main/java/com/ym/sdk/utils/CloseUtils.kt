package com.ym.sdk.utils

import java.io.Closeable

object CloseUtils {

    /**
     * Closes each stream that is not null; a failing close is printed and the rest still close.
     */
    @JvmStatic
    fun close(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
