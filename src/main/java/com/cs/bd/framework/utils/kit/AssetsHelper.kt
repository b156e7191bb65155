/*
 * Cursor over the files in one assets folder. The factory lists the folder once, and next,
 * previous, setIndex, toStart and toLast move a current index within that list. read opens the
 * file at that index or at a given one, and the caller closes the stream.
 */
package com.cs.bd.framework.utils.kit

import android.content.Context
import java.io.IOException
import java.io.InputStream

class AssetsHelper private constructor(
    private val context: Context,
    private val path: String,
    private val assetList: Array<String>
) {

    private var currentIndex: Int = 0

    /**
     * At the end it stays put: with three files and index 2, nextIndex 3 is not below 3, so it
     * returns false.
     */
    operator fun next(): Boolean {
        val nextIndex: Int = currentIndex + 1
        return if (assetList.size > nextIndex) {
            currentIndex = nextIndex
            true
        } else {
            false
        }
    }

    fun previous(): Boolean {
        val previousIndex: Int = currentIndex - 1
        return if (previousIndex >= 0) {
            currentIndex = previousIndex
            true
        } else {
            false
        }
    }

    @Throws(IOException::class)
    fun read(): InputStream {
        val fileName = "$path/${assetList[currentIndex]}"
        return context.assets.open(fileName)
    }

    @Throws(IOException::class)
    fun read(index: Int): InputStream? {
        // An index past the end gives null instead of opening a file.
        if (assetList.size <= index) return null
        val fileName = "$path/${assetList[index]}"
        return context.assets.open(fileName)
    }

    fun setIndex(index: Int): Boolean {
        if (assetList.size <= index) return false
        currentIndex = index
        return true
    }

    fun toLast() {
        setIndex(assetList.size - 1)
    }

    fun toStart() {
        setIndex(0)
    }


    companion object {
        private const val TAG = "AssetsHelper"

        fun createAssetsHelper(context: Context, listPath: String): AssetsHelper? {
            try {
                context.assets.list(listPath)?.let { list ->
                    if (list.isNotEmpty()) {
                        return AssetsHelper(context, listPath, list)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
