/*
 * Copies bundled assets into the app's external files directory. copyAssetsDirToPhone walks an
 * asset path recursively: a path that lists children becomes a directory and each child is copied
 * in turn, while a path with no children is opened as a file and streamed out.
 * copyAssetsFileToPhone copies a single asset directly. Both skip targets that already exist with
 * nonzero length, and both log any failure rather than throw it.
 */
package com.cs.bd.framework.utils

import android.content.Context
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class AssetsUtil {
    companion object {
        /**
         * Resolved once, when the companion is first used; every copy made by copyAssetsDirToPhone
         * is placed under this directory.
         */
        val ASSETDIR =
            GlobalApp().getExternalFilesDir("")?.absolutePath ?: "".also { FileKit.ensureFolder(it) }

        fun copyAssetsDirToPhone(
            context: Context,
            localAssetsPath: String
        ) {
            try {
                val assetManager = context.assets
                // AssetManager.list returns an empty array for a plain file, and that is how files
                // are told apart from directories here; an empty asset directory therefore also
                // takes the file branch.
                val filesNames: Array<String> = assetManager.list(localAssetsPath)!!
                // 如果目录则递归
                if (filesNames.isNotEmpty()) {
                    val file = File(ASSETDIR, localAssetsPath)
                    // Parent directories must exist before their children are written, so the
                    // directory is created before recursing.
                    file.mkdirs()
                    var keyPath = localAssetsPath
                    for (fileName in filesNames) {
                        val valuePath = keyPath + File.separator + fileName
                        copyAssetsDirToPhone(context, valuePath)
                        keyPath = valuePath.substring(
                            0, valuePath.lastIndexOf(File.separator)
                        )
                    }
                } else {
                    val myInput: InputStream = GlobalApp().assets.open(localAssetsPath)
                    val newFile = File(ASSETDIR, localAssetsPath)
                    LogUtils.i("AssetsUtil-copyAssetsToPhone", "newPath: $newFile")
                    // An existing non-empty file is kept, so repeated calls don't rewrite it; a
                    // zero-length leftover is copied again.
                    if (!newFile.exists() || newFile.length() == 0L) {
                        val myOutput = FileOutputStream(newFile)
                        val buffer = ByteArray(1024)
                        var size: Int
                        while (myInput.read(buffer).also { size = it } != -1) {
                            myOutput.write(buffer, 0, size)
                        }
                        myOutput.flush()
                        myInput.close()
                        myOutput.close()
                        LogUtils.i("AssetsUtil-copyAssetsToPhone", "Copy Finish")
                    } else {
                        myInput.close()
                        LogUtils.i("AssetsUtil-copyAssetsToPhone", "No need to copy files")
                    }
                }
            } catch (e: Exception) {
                LogUtils.i("AssetsUtil-copyAssetsToPhone", "Copy Error, info: $e")
            }
        }

        fun copyAssetsFileToPhone(
            context: Context,
            fileName: String
        ) {
            try {
                context.assets.open(fileName).use { myInput: InputStream ->
                    val file = File(context.getExternalFilesDir(""), fileName)
                    if (!file.exists() || file.length() == 0L) {
                        FileOutputStream(file).use { myOutput ->
                            val buffer = ByteArray(1024)
                            var size: Int
                            while (myInput.read(buffer).also { size = it } != -1) {
                                myOutput.write(buffer, 0, size)
                            }
                            myOutput.flush()
                        }
                        LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "Copy Finish")
                    } else {
                        LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "No need to copy files")
                    }
                }
            } catch (e: Exception) {
                LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "Copy Error, info: $e")
            }
        }
    }
}
