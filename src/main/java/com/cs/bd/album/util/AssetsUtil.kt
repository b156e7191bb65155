/*
 * Copies files bundled in the app's assets to external storage, either a whole asset directory
 * tree or a single asset file. copyAssetsDirToPhone recurses: a path whose asset listing is
 * non-empty is treated as a directory and recreated under ASSETDIR, and any other path is opened
 * and copied in 1024-byte chunks. Both methods skip a target that already exists with nonzero
 * length, so repeated runs copy only missing or empty files. Errors are caught and only logged, so
 * callers get no failure signal.
 */
package com.cs.bd.album.util

import android.content.Context
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.Timber
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File
import java.io.FileOutputStream

class AssetsUtil {
    companion object {
        //目标路径
        val ASSETDIR = GlobalApp().getExternalFilesDir("")?.absolutePath ?: let {
            // Runs only when getExternalFilesDir returns null.
            FileKit.ensureFolder("")
            ""
        }

        //    复制assets文件夹及文件夹内的文件
        fun copyAssetsDirToPhone(context: Context, localAssetsPath: String) {
            // Shadows the parameter so the loop below can reassign it.
            var localAssetsPath = localAssetsPath
            try {
                // The !! throws if list returns null, and the catch below logs that as a copy
                // error.
                val list = context.assets.list(localAssetsPath)!!
                // An empty asset directory also lands in the file branch; opening it throws, and
                // that is logged.
                if (list.isNotEmpty()) {//如果是目录
                    val file = File(ASSETDIR, localAssetsPath)
                    file.mkdirs() //如果文件夹不存在，则递归
                    for (assetsFile in list) {
                        val linkCh = File.separator
                        val path = localAssetsPath + linkCh + assetsFile
                        copyAssetsDirToPhone(context, path)
                        // Strips the child name back off, restoring the parent path before the
                        // next child is appended; for example "a/b" becomes "a" again.
                        localAssetsPath = path.substring(0, path.lastIndexOf(linkCh))
                    }
                } else {//如果是文件
                    val inputStream = GlobalApp().assets.open(localAssetsPath)
                    val file = File(ASSETDIR, localAssetsPath)
                    Timber.v("AssetsUtil-copyAssetsToPhone") { "newPath: $file" }
                    // An existing non-empty target is never overwritten, even if the asset has
                    // changed.
                    if (!file.exists() || file.length() == 0L) {
                        val fos = FileOutputStream(file)
                        val buffer = ByteArray(1024)
                        var byteCount: Int
                        // read returns -1 at end of stream; writing only byteCount bytes keeps a
                        // short final read from appending leftover buffer data.
                        while (inputStream.read(buffer).also { byteCount = it } != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount)//将读取的输入流写入到输出流
                        }
                        fos.flush()//刷新缓冲区
                        inputStream.close()
                        fos.close()
                        Timber.v("AssetsUtil-copyAssetsToPhone") { "Copy Finish" }
                    } else {
                        inputStream.close()
                        Timber.v("AssetsUtil-copyAssetsToPhone") { "No need to copy files" }
                    }
                }
            } catch (e: Exception) {
                Timber.v("AssetsUtil-copyAssetsToPhone") { "Copy Error, info: $e" }
            }
        }

        //    复制assets中的单个文件
        fun copyAssetsFileToPhone(context: Context, fileName: String) {
            try {
                val inputStream = context.assets.open(fileName)
                // The target sits directly under the external files dir; a fileName containing
                // subfolders needs them to exist already, or FileOutputStream throws.
                val file = File(context.getExternalFilesDir(""), fileName)
                if (file.exists() && file.length() > 0) {
                    inputStream.close()
                    Timber.v("AssetsUtil-copyAssetsFileToPhone") { "No need to copy files" }
                } else {
                    val fos = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    var byteCount: Int
                    while (inputStream.read(buffer).also { byteCount = it } != -1) {
                        fos.write(buffer, 0, byteCount)
                    }
                    fos.flush()
                    inputStream.close()
                    fos.close()
                    Timber.v("AssetsUtil-copyAssetsFileToPhone") { "Copy Finish" }
                }
            } catch (e: Exception) {
                Timber.v("AssetsUtil-copyAssetsFileToPhone") { "Copy Error, info: $e" }
            }
        }
    }
}
