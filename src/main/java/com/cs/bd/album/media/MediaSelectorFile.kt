/*
 * Parcelable model for one grid entry. It is either a real image or video, or a camera, ad or demo
 * placeholder, told apart by mediaType. The secondary constructor sets only type, names, paths and
 * check state; width, height, size, time and duration are assigned afterwards. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Two files are equal
 * when both have the same non-null filePath.
 */
package com.cs.bd.album.media

import android.os.Parcel
import android.os.Parcelable

/**
 *@Desc 媒体文件
 */
class MediaSelectorFile() : Parcelable {

    /**
     * 构造函数,参数对应的实体类参数
     *
     * mediaType 0为图片 1为视频 2为Item相机 3为Item广告 4为demo
     * fileName 媒体文件名
     * filePath 媒体文件路径
     * folderName 媒体文件所在文件夹名
     * folderPath 媒体文件所在文件夹路径
     * isCheck 媒体文件初始是否被选中
     */
    constructor(mediaType : Int = 0,
                fileName : String? = null,
                filePath : String? = null,
                folderName : String? = null,
                folderPath : String? = null,
                isCheck : Boolean = false
    ) : this(){
        this.mediaType = mediaType
        this.fileName = fileName
        this.filePath = filePath
        this.folderName = folderName
        this.folderPath = folderPath
        this.isCheck = isCheck
    }

    /**
     * 媒体文件类型，0为图片
     */
    var mediaType = 0

    var fileName : String? = null
    var filePath : String? = null
    var folderName: String? = null
    var folderPath: String? = null
    var isCheck: Boolean = false
    var width: Int = 0
    var height: Int = 0
    var fileSize: Int = 0
    var lastModifiedTime: Long = 0
    var videoDuration: Long = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaSelectorFile> = object : Parcelable.Creator<MediaSelectorFile> {

            override fun createFromParcel(parcel: Parcel): MediaSelectorFile = MediaSelectorFile(parcel)

            override fun newArray(size: Int): Array<MediaSelectorFile?> = arrayOfNulls(size)
        }

        /**
         * 打开相机的Item，模拟文件数据
         */
        fun cameraFile(): MediaSelectorFile = MediaSelectorFile(2)

        /**
         * An entry of type 3 is what AlbumItemDecoration detects through isAdFile to drop its
         * spacing.
         */
        fun adFile(): MediaSelectorFile = MediaSelectorFile(3)

    }

    /**
     * The read order must mirror writeToParcel field for field. Adding or reordering a field in
     * only one of them shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        this.mediaType = parcel.readInt()
        this.fileName = parcel.readString()
        this.filePath = parcel.readString()
        this.folderName = parcel.readString()
        this.folderPath = parcel.readString()
        // isCheck travels as a byte, written as 1 or 0; any non-zero byte reads back as true.
        this.isCheck = parcel.readByte() != 0.toByte()
        this.width = parcel.readInt()
        this.height = parcel.readInt()
        this.fileSize = parcel.readInt()
        this.lastModifiedTime = parcel.readLong()
        this.videoDuration = parcel.readLong()
    }

    /**
     * 重写equals方法
     * filePath都不为空且相同为true，否则使用默认比较
     */
    override fun equals(other: Any?): Boolean {
        // A non-MediaSelectorFile argument or null is unequal. If either filePath is null, or the
        // paths differ, the result is Any's reference identity.
        if(other == null || other !is MediaSelectorFile){
            return false
        }
        return if (filePath == null || other.filePath == null) {
            super.equals(other)
        } else if (other.filePath == filePath) {
            true
        } else
            super.equals(other)
    }

    /**
     * 重写hashCode方法
     * 使用除mediaType和isCheck以外的字段
     */
    override fun hashCode(): Int {
        // Combines nine fields with multiplier 31, starting from fileName, and counts null strings
        // as 0.
        var result = fileName?.hashCode() ?: 0//result
        result = result * 31 + (filePath?.hashCode() ?: 0)
        result = result * 31 + (folderName?.hashCode() ?: 0)
        result = result * 31 + (folderPath?.hashCode() ?: 0)
        result = result * 31 + width
        result = result * 31 + height
        result = result * 31 + fileSize
        result = result * 31 + lastModifiedTime.hashCode()
        result = result * 31 + videoDuration.hashCode()
        return result
    }

    /**
     * Nothing written to the parcel is a file descriptor, so no special content flags are
     * reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here defines the parcel layout read back by the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mediaType)
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeString(folderName)
        parcel.writeString(folderPath)
        parcel.writeByte(if (isCheck) 1 else 0)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(fileSize)
        parcel.writeLong(lastModifiedTime)
        parcel.writeLong(videoDuration)
    }

}
