/*
 * Reads a whole file stream into one string and parses it with Gson into the reified type,
 * returning null when no object results.
 */
package com.cs.bd.album.util.kit

import com.google.gson.Gson
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class JsonKit {
    companion object {
        inline fun <reified T> readJsonObject(fileInputStream: FileInputStream): T? {
            val jsonString = readJsonString(fileInputStream) ?: return null
            val gson = Gson()
            return gson.fromJson<T>(jsonString, T::class.java)
        }

        fun readJsonString(fileInputStream: FileInputStream): String? {
            val stringBuilder = StringBuilder()
            try {
                val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
                while (true) {
                    // readLine strips line terminators, so lines are joined with no separator;
                    // JSON allows that, since newlines only act as whitespace between tokens.
                    val line = bufferedReader.readLine() ?: break
                    stringBuilder.append(line)
                }
            } catch (ingored: IOException) {
                ingored.printStackTrace()
            }

            return stringBuilder.toString()
        }
    }
}
