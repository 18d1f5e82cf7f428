/*
 * Downloads one URL to a local file on a worker thread, copying the response body in 4096-byte
 * chunks. A caller constructs it with the URL, an optional destination path and timeouts in
 * milliseconds, then calls downloadSmallFile. Progress, success and failure are posted to the main
 * handler, and the connection and streams are released in finally whether the copy completes or
 * throws.
 */
package com.ym.sdk.utils

import com.ym.sdk.YMSDK
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * @description 文件下载工具
 *
 */

class FileDownloader(
    private val downloadUrl: String,
    /**
     * 文件路径
     */
    private val filePath: String = "",
    private val connectTimeout: Int = 2 * 1000,
    private val readTimeout: Int = 2 * 1000
) {

    /**
     * 直接运行此方法进行文件下载
     */
    fun downloadSmallFile(listener: OnDownloadListener? = null) {
        // This check runs before the work is handed to the worker thread, so this one onFailed
        // call fires on the caller's thread.
        if (downloadUrl.isEmpty()) {
            listener?.onFailed("下载链接不能为空")
            return
        }
        YMThreadUtils.runOnWorkHandler {
            var inputStream: InputStream? = null
            var fos: FileOutputStream? = null
            var httpUrlConnection: HttpURLConnection? = null

            try {
                val url = URL(downloadUrl)
                httpUrlConnection = url.openConnection() as HttpURLConnection

                httpUrlConnection.connectTimeout = connectTimeout
                httpUrlConnection.readTimeout = readTimeout

                // Fetching the stream sends the request; a timeout or an HTTP error status throws
                // here and is routed to the catch block.
                inputStream = httpUrlConnection.inputStream

                // 如果是空内容则默认存储到当前应用目录下 文件名取下载链接最后一段
                val destPath = if (filePath.isNotEmpty()) {
                    filePath
                } else {
                    val destDir =
                        File(YMSDK.mainappref.filesDir, "ymdownload")
                    if (!destDir.exists() || !destDir.isDirectory) {
                        destDir.mkdirs()
                    }
                    // Everything after the last '/' is kept, so a URL ending in /a/f.zip gives the
                    // file name f.zip.
                    val fileName =
                        downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)
                    destDir.absolutePath + "/" + fileName
                }

                fos = FileOutputStream(destPath)
                val buffer = ByteArray(4096)
                var len = 0
                var total = 0
                val contentTotal = httpUrlConnection.contentLength
                while ((inputStream.read(buffer).also { len = it }) != -1) {
                    fos.write(buffer, 0, len)
                    total += len
                    // Taken here, as the worker moves total on; an unknown length (-1) gives none.
                    val progress = total * 1f / contentTotal * 100
                    if (contentTotal > 0) listener?.let {
                        YMThreadUtils.runOnMainHandler {
                            it.onProgressUpdate(progress)
                        }
                    }
                }
                // Reached only once read returns -1, after the whole body has been written to the
                // file.
                listener?.let {
                    YMThreadUtils.runOnMainHandler {
                        it.onSuccess()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.let {
                    YMThreadUtils.runOnMainHandler {
                        it.onFailed(e.message ?: "")
                    }
                }
            } finally {
                httpUrlConnection?.disconnect()
                // Either stream may still be null if the failure came before it was opened.
                CloseUtils.close(inputStream, fos)
            }
        }
    }

    interface OnDownloadListener {
        fun onSuccess()
        fun onFailed(msg: String)
        /**
         * This callback has a no-op default, so listeners need to implement only success and
         * failure.
         */
        fun onProgressUpdate(progress: Float) = Unit
    }
}
