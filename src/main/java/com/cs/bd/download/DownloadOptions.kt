/*
 * Derives local paths for one download URL: the downloaded file goes under the app's external
 * Downloads directory in LoopArt/download, and the unzip target is either a caller-given path or a
 * folder in LoopArt/resource named after the file. Every path read creates the parent folder
 * first.
 */
package com.cs.bd.download

import android.os.Environment
import android.text.TextUtils
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File

class DownloadOptions(
    val url: String,
    unzipPath: String = "",
    val fileSuffix: String = ""
) {

    private var rawUnzipPath = unzipPath

    var unzipPath: String
        get() {
            val path = if (!TextUtils.isEmpty(rawUnzipPath)) {
                rawUnzipPath.run {
                    if (lastIndexOf(".") > lastIndexOf(File.separator)) {
                        substring(0, lastIndexOf("."))
                    } else this
                }
            } else {
                File(
                    GlobalApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "LoopArt${File.separator}resource${File.separator}${getFileName()}"
                ).absolutePath
            }
            File(path).parent?.let {
                FileKit.ensureFolder(it)
            }
            return path
        }
        set(value) {
            rawUnzipPath = value
        }

    fun getFileFullName(): String {
        return if (url.contains(File.separator)) {
            url.substring(url.lastIndexOf(File.separator) + 1, url.length)
        } else {
            "file_${url.hashCode()}"
        }
    }

    fun getFileName(): String {
        // Drops only the last extension, so "a.tar.gz" gives "a.tar".
        return getFileFullName().run {
            if (contains(".")) {
                substring(0, lastIndexOf("."))
            } else this
        }
    }

    fun getFilePath(): String {
        val targetPath = File(
            GlobalApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "LoopArt${File.separator}download${File.separator}${getFileFullName()}${fileSuffix}"
        )
        File(targetPath.absolutePath).parent?.let {
            FileKit.ensureFolder(it)
        }
        return targetPath.absolutePath
    }

}
