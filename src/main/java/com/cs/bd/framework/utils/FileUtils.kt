/*
 * Reads a whole text stream, such as a JSON file, into one string and closes the stream
 * afterwards.
 */
package com.cs.bd.framework.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils {

    /**
     * json文件转json字符串
     * @param input InputStream
     * @return String?
     */
    fun file2JsonStr(input: InputStream): String? {
        try {
            val sb = StringBuilder()
            val isReader = InputStreamReader(input)
            val reader = BufferedReader(isReader)
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine drops line breaks, so lines are joined with no separator; JSON stays
                // valid, but lines of other text run together.
                sb.append(line)
            }
            input.close()
            reader.close()
            isReader.close()
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

}
