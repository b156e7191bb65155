/*
 * Queries MediaStore for external images or videos and reads typed column values from the
 * resulting cursor. getMediaCursor picks the URI and projection from isShowVideo and sorts rows
 * newest-modified first. It hands back an open cursor only when that cursor has rows. The caller
 * reads those rows with the OrThrow helpers and must close the cursor itself.
 */
package com.cs.bd.album.media.store

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.provider.MediaStore.Files

/**
 * Media 查询工具类
 */
object MediaDB {

    private const val TAG = "Media_DB"
    /**
     * 根据类型查询数据库
     *
     * @param context
     * @param isShowVideo 是否展示视频
     * @return 查询结果 Cursor，查询失败或无数据时返回 null
     */
    @SuppressLint("Recycle")
    fun getMediaCursor(context: Context, isShowVideo:Boolean = false): Cursor? {
        var data: Cursor? = null
        // No selection or arguments are passed, so every row of the chosen external collection
        // comes back. Video rows also carry DURATION.
        val queryMedia = if (isShowVideo) QUERY_URI_VIDEO else QUERY_URI_IMAGE
        val queryProjection = if (isShowVideo) VIDEO_PROJECTION else IMAGE_PROJECTION
        // Any exception thrown by the query is caught and swallowed, so data stays null and the
        // caller sees the same null as for an empty result.
        try {
            val cursor = context.contentResolver.query(
                    queryMedia,
                    queryProjection,
                    null,
                    null,
                    SORT_ORDER)

            // A closed or empty cursor is closed here and null is returned, so a non-null result
            // always has at least one row. The returned cursor stays open, which is why the
            // Recycle lint check is suppressed, and the caller then owns it.
            if (cursor != null && !cursor.isClosed && cursor.count > 0) {
                data = cursor
            } else cursor?.close()

        } catch (e: Exception) {
            e.message
        }
        return data
    }

    /** 查询 base_uri  */
    private val QUERY_URI = Files.getContentUri("external")
    /** 根据image查询  */
    private val QUERY_URI_IMAGE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    /** 根据video查询  */
    private val QUERY_URI_VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    /** 查询图片列表字段信息  */
    private val IMAGE_PROJECTION = arrayOf(
            Files.FileColumns._ID,
            Files.FileColumns.DATA,
            Files.FileColumns.WIDTH,
            Files.FileColumns.HEIGHT,
            Files.FileColumns.SIZE,
            Files.FileColumns.MIME_TYPE,
            Files.FileColumns.DISPLAY_NAME
    )
    /**
     * 查询视频列表字段信息
     */
    private val VIDEO_PROJECTION = arrayOf(
             Files.FileColumns._ID,
             Files.FileColumns.DATA,
             Files.FileColumns.WIDTH,
             Files.FileColumns.HEIGHT,
             Files.FileColumns.SIZE,
             Files.FileColumns.MIME_TYPE,
             Files.FileColumns.DISPLAY_NAME,
             Files.FileColumns.DURATION)
    /**
     * 查询全部类型列表字段信息
     */
    private val ALL_PROJECTION = arrayOf(
            Files.FileColumns._ID,
            Files.FileColumns.DATA,
            Files.FileColumns.WIDTH,
            Files.FileColumns.HEIGHT,
            Files.FileColumns.SIZE,
            Files.FileColumns.MIME_TYPE,
            Files.FileColumns.DISPLAY_NAME,
            Files.FileColumns.DURATION)

    /**
     * 默认排序类型(按照更新时间降序排列)
     */
    private const val SORT_ORDER = Files.FileColumns.DATE_MODIFIED + " desc"
    /**
     * 图片查询条件
     */
    private const val IMAGE_SELECTION_TYPE = (Files.FileColumns.MIME_TYPE
            + "=? AND " + Files.FileColumns.SIZE + ">0")
    /**
     * 视频查询条件
     */
    private const val VIDEO_SELECTION_TYPE = (Files.FileColumns.MIME_TYPE
            + "=? AND " + Files.FileColumns.SIZE + ">0")
    /**
     * 全部类型查询条件
     */
    private const val ALL_SELECTION_TYPE = (("(" + Files.FileColumns.MEDIA_TYPE
            + "=? OR "
            + Files.FileColumns.MEDIA_TYPE + "=?)" + " AND "
            + Files.FileColumns.SIZE + ">0"))

    private val IMAGE_WHERE_TYPE = arrayOf(Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
    private val VIDEO_WHERE_TYPE = arrayOf(Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
    /**
     * The two arguments fill the two ? placeholders of ALL_SELECTION_TYPE in order, image media
     * type first and then video.
     */
    private val ALL_WHERE_TYPE = arrayOf(Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

  /**
   * These throw IllegalArgumentException if the column is not in the cursor, for example DURATION
   * on an image cursor.
   */
  fun getStringOrThrow(cursor: Cursor, columnName:String): String = cursor.getString(cursor.getColumnIndexOrThrow(columnName))

  /**
   * Reads from the cursor's current row, so the cursor must first be moved onto a row, for example
   * with moveToNext.
   */
  fun getIntOrThrow(cursor: Cursor, columnName:String): Int = cursor.getInt(cursor.getColumnIndexOrThrow(columnName))

  fun getLongOrThrow(cursor: Cursor, columnName:String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(columnName))

}
