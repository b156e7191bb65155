/*
 * File helpers used across the app: existence checks, lookups by name or suffix, copying,
 * deleting, reading a stream into one string, building image folders under device storage, and
 * extracting zip archives. Each helper builds a java.io.File from a path string and keeps no state
 * between calls. The lookup and delete helpers report a missing path with null, false or an empty
 * string, while the name and parent getters throw NullPointerException for a path that is not an
 * existing regular file. The folder getters that use imagesDirResName append the same
 * resource-named subfolder to a base directory and pass it through create(), so every call also
 * makes the folder. unzip relies on ensureFolder and isInsideDir.
 */
package com.cs.bd.framework.utils.kit

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.ext.getStringByName
import com.cs.bd.framework.ext.hasPermissions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object FileKit {

    /**
     * Name of a string resource, resolved through getStringByName, whose value is the subfolder
     * appended under the Pictures, DCIM, Downloads, external cache and system root directories.
     */
    private val imagesDirResName = "modular_images_dir"

    /**
     * 判断文件名与给定名称匹配（包括无扩展名情况）
     * 例：如果 file 是 "image.png"，name 是 "image"，返回 true
     */
    private fun fileNameMatches(file: File, name: String): Boolean {
        // nameWithoutExtension cuts only the last dot, so "archive.tar.gz" matches "archive.tar"
        // or "archive.tar.gz" but not "archive".
        return file.nameWithoutExtension == name || file.name == name
    }

    private fun getFilesAllName(path: String?): List<String>? {
        val file = File(path)
        // listFiles gives null for a missing path or a plain file, which is passed on as null; an
        // empty directory gives an empty list. Only bare names are collected, so callers rebuild
        // full paths themselves.
        val files = file.listFiles() ?: return null
        val result = mutableListOf<String>()
        for (tempFile in files) {
            val name = tempFile.name
            result.add(name)
        }
        return result
    }

    private fun isInsideDir(file: File, dir: File): Boolean {
        val dirPath = dir.canonicalPath
        // The trailing separator stops sibling folders sharing a prefix from matching: with dir
        // "/data/out" the prefix is "/data/out/", so "/data/outside/a" fails while "/data/out/a"
        // passes.
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    private fun getParentFile(filePath: String): File {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            // Throws NullPointerException rather than IOException for a missing path or a
            // directory; getParentFileName and getParentFilePath pass it on.
            throw NullPointerException("file must exists or isFile")
        }
        return file.parentFile
    }

    fun String?.asFileExist(): Boolean {
        return this != null && File(this).exists()
    }

    fun copyFile(srcFile: String, destFile: String): Boolean {
        try {
            val fis = FileInputStream(srcFile)
            // Opening destFile creates or truncates it; any exception, such as a missing source,
            // ends in false.
            val fos = FileOutputStream(destFile)
            val buffer = ByteArray(1024)
            var len = 0
            while (fis.read(buffer).also { len = it } > 0) {
                fos.write(buffer, 0, len)
            }
            fis.close()
            fos.close()
            return true
        } catch (ignore: Exception) {
        }
        return false
    }

    fun copyFileCheckPermission(context: Context, srcFile: String, destFile: String): String {
        val hasPermissions = context.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Below Android R (API 30) writing to shared storage needs WRITE_EXTERNAL_STORAGE, so
        // without it nothing is copied and the source path comes back unchanged.
        val needPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasPermissions
        if (needPermission) {
            return srcFile
        }
        val isCopySuccess: Boolean =
            if (File(destFile).exists()) true else copyFile(srcFile, destFile)
        // The result is either destFile after a copy or srcFile as a fallback, so callers get a
        // path to use in both cases.
        return if (!isCopySuccess) srcFile else destFile
    }

    /**
     * 创建文件夹,如果已经存在就不再创建
     */
    fun File.create(): File {
        if (!exists()) {
            mkdirs()
        }
        return this
    }

    /**
     * 删除文件,如果不存在则直接返回 false
     *
     * @param filePath 文件路径
     * @return true - 成功删除 <br></br> false - 删除失败
     */
    fun deleteFile(filePath: String?): Boolean {
        if (filePath == null) {
            return false
        }
        val file = File(filePath)
        if (!file.exists()) {
            return false
        }
        return file.delete()
    }

    /**
     * 删除文件夹下所有文件,遇到删除失败时停止
     *
     * @param dirPath 文件夹路径
     * @return true - 文件夹存在 <br></br> false - 文件夹不存在或不是文件夹
     */
    fun deleteFolder(dirPath: String?): Boolean {
        if (dirPath == null) {
            return false
        }
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                // File.delete removes only files and empty directories, so a subdirectory with
                // content fails here and ends the loop, leaving later entries in place.
                if (!file.delete()) {
                    break
                }
            }
        }
        return true
    }

    fun ensureFolder(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun String.existsFile(): Boolean {
        val file = File(this)
        // Unlike asFileExist, an existing directory gives false here.
        return file.exists() && file.isFile
    }

    /**
     * <pre>
     * 文件转json字符串
     * 1、先将文件转换成字符
     * 2、再将字符转换成json字符串
    </pre> *
     */
    fun file2JsonStr(input: InputStream): String? {
        val jsonBuilder = StringBuilder()
        try {
            val `is` = InputStreamReader(input)
            val reader = BufferedReader(`is`)
            var line: String? = null
            // readLine strips line terminators, so multi-line content is joined into a single line
            // with no separators.
            while (reader.readLine().also { line = it } != null) {
                jsonBuilder.append(line)
            }
            input.close()
            reader.close()
            `is`.close()
            return jsonBuilder.toString()
        } catch (e: IOException) {
            // Read failures give null instead of an exception.
            e.printStackTrace()
        }
        return null
    }

    /**
     * <pre>
     * 文件转json字符串
     * 1、先将文件转换成字符
     * 2、再将字符转换成json字符串
    </pre> *
     */
    fun file2JsonStr(filePath: String): String? {
        val file = File(filePath)
        val input: InputStream
        try {
            input = FileInputStream(file)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file2JsonStr(input)
    }

    /**
     * 在目录下找Json文件
     */
    fun finFilePath(dir: String): String {
        // 递归遍历，最大深度为1
        val jsonFile = File(dir).walk()
            .maxDepth(1)
            .filter { it.isFile }
            .filter { it.extension == "json" }
            .firstOrNull()
        // walk with maxDepth(1) visits dir and its direct children only; the isFile filter drops
        // dir itself, and the first .json in listing order wins. No match or a missing dir gives
        // an empty string.
        return jsonFile?.absolutePath ?: ""
    }

    fun findFile(path: String, name: String): File? {
        val parent = File(path)
        if (!parent.exists() || !parent.isDirectory) {
            return null
        }
        // Only direct children are tested and directories can match too. Example: name "icon"
        // matches both icon.png and icon.webp, and listing order decides which is returned.
        val files = parent.listFiles { file -> fileNameMatches(file, name) }
        if (files != null && files.isNotEmpty()) {
            return files[0]
        }
        return null
    }

    fun findFile(path: String, name: String, vararg extension: String): File? {
        var file = findFile(path, name)
        if (file == null) {
            // With no match, each extension is tried as name.ext in the order given; if none
            // exists the last candidate is returned, or File(path, name) when no extensions are
            // passed, so the result is never null but may not exist.
            file = File(path, name)
            for (ext in extension) {
                file = File(path, name + "." + ext)
                if (file.exists()) {
                    return file
                }
            }
        }
        return file
    }

    fun getCachePicturesFile(): File {
        val app = GlobalApp()
        // With external storage mounted the folder goes under the app's external cache dir;
        // otherwise it goes under the public Downloads directory.
        return if ("mounted" == Environment.getExternalStorageState()) File(
            GlobalApp().externalCacheDir,
            app.getStringByName(imagesDirResName)
        ).create()
        else File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getStringByName(imagesDirResName)
        ).create()
    }

    fun getDCIMFile(): File {
        val app = GlobalApp()
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            app.getStringByName(imagesDirResName)
        ).create()
    }

    /**
     * Without this name the property getter would compile to getDCIMFile(), the same JVM signature
     * as the function above. Each read creates the folder if missing.
     */
    @get:JvmName("DCIMFile")
    val DCIMFile: File get() = getDCIMFile()

    fun getFaceFaceCacheDir(): File {
        return File(GlobalApp().externalCacheDir.toString() + "/FaceFake").create()
    }

    fun getFileByFileSuffixName(dirPath: String?, suffixName: String): File? {
        // A directory that cannot be listed becomes an empty list, so the result is null. Matching
        // is a plain endsWith on the name, so suffix "png" also matches "x.apng".
        val list: List<String> = getFilesAllName(dirPath) ?: ArrayList()
        for (fileName: String in list) {
            if (fileName.endsWith(suffixName)) {
                return File(dirPath + File.separator + fileName)
            }
        }
        return null
    }

    fun getFileByFileSuffixName(dirPath: String?, vararg suffixNames: String): File? {
        // Suffix order outranks listing order: with suffixes ("png", "jpg") and files a.jpg and
        // b.png, b.png is returned.
        for (name: String in suffixNames) {
            val file = getFileByFileSuffixName(dirPath, name)
            if (file != null) {
                return file
            }
        }
        return null
    }

    fun getFileName(filePath: String): String {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            throw NullPointerException("file must exists or isFile")
        }
        return file.name
    }

    fun getFileNameExcludeSuffix(filePath: String): String {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            throw NullPointerException("file must exists or isFile")
        }
        val fileName = file.name
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar"; a name with no dot makes lastIndexOf
        // return -1 and substring throw.
        return fileName.substring(0, fileName.lastIndexOf("."))
    }

    /**
     * 获得文件后缀名（包含"."）
     */
    fun getFileSuffix(filePath: String): String {
        try {
            val fileName = getFileName(filePath)
            // Keeps the dot and only the last extension: "a.tar.gz" gives ".gz". A name with no
            // dot makes substring throw, and errors from getFileName pass through unchanged.
            return fileName.substring(fileName.lastIndexOf("."), fileName.length)
        } catch (e: Exception) {
            throw e
        }
    }

    fun getLoopArtPictureFile(): File {
        val app = GlobalApp()
        return File(Environment.getRootDirectory(), app.getStringByName(imagesDirResName)).create()
    }

    fun getParentFileName(filePath: String): String {
        val parentFile = getParentFile(filePath)
        return parentFile.name
    }

    fun getParentFilePath(filePath: String): String {
        val parentFile = getParentFile(filePath)
        return parentFile.absolutePath
    }

    fun getPicturesFile(): File {
        val app = GlobalApp()
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            app.getStringByName(imagesDirResName)
        ).create()
    }

    @Throws(IOException::class)
    fun markDirAsNoMedia(dirPath: String): Boolean {
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }
        // A .nomedia file tells Android's media scanner to skip the folder; an existing marker
        // counts as success, and createNewFile can throw IOException.
        val noMedia = File(dirPath, ".nomedia")
        if (noMedia.exists()) {
            return true
        }
        return noMedia.createNewFile()
    }

    fun rename(sourcePath: String, targetPath: String) {
        val file = File(sourcePath)
        // Nothing happens when sourcePath is missing.
        if (file.exists()) {
            file.renameTo(File(targetPath))
        }
    }

    /**
     * @param file         压缩包
     * @param targetDir    要解压到的目录
     */
    @Throws(IOException::class)
    fun unzip(file: File, targetDir: String) {
        // targetDir is created up front; a file that cannot be opened as a zip raises an exception
        // from ZipFile.
        ensureFolder(targetDir)
        ZipFile(file).use { zipFile ->
            var entry: ZipEntry
            val zipEntries: Enumeration<*> = zipFile.entries()
            // baseDir goes through the same ISO-8859-1 to GB2312 re-decoding as each entry path
            // below, so isInsideDir compares paths built the same way.
            val baseDir = File(
                String(
                    (targetDir + File.separator).toByteArray(Charset.forName("8859_1")),
                    Charset.forName("GB2312")
                )
            )
            while (zipEntries.hasMoreElements()) {
                entry = zipEntries.nextElement() as ZipEntry
                // 定义输出的路径及文件名
                val filePath = String(
                    (targetDir + File.separator + entry.name).toByteArray(Charset.forName("8859_1")),
                    Charset.forName("GB2312")
                )
                val file = File(filePath)
                // An entry that resolves outside baseDir, such as one named "../x", stops the
                // whole extraction with IOException; entries already written stay on disk.
                if (!isInsideDir(file, baseDir)) {
                    throw IOException("Zip entry is outside of the target dir: " + entry.name)
                }
                if (entry.isDirectory) {
                    // Directory entries only need their folder; their content comes from the file
                    // entries inside them.
                    ensureFolder(file.absolutePath)
                    continue
                }
                val inputStream = zipFile.getInputStream(entry)
                // 如果这个文件或文件夹不存在,就新建一个
                if (!file.exists()) {
                    // 先创建父文件夹
                    val parent = file.parentFile
                    if (parent != null) {
                        ensureFolder(parent.absolutePath)
                    }
                    file.createNewFile()
                }
                // 写入文件内容
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(1024 * 1024)
                var len: Int
                while (inputStream.read(buffer).also { len = it } > 0) {
                    outputStream.write(buffer, 0, len)
                }
                inputStream.close()
                outputStream.close()
            }
        }
    }
}
