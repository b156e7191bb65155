/*
 * Turns the integer codes into named checks: mediaType for files and folderType for folders. The
 * values match those used by MediaSelectorFile.cameraFile/adFile and the MediaSelectorFolder
 * factories.
 */
package com.cs.bd.album.media

/**
 * 文件是否是影像文件或视频媒体文件
 */
fun MediaSelectorFile.isImageFile(): Boolean = this.mediaType == 0//是否为图片文件
fun MediaSelectorFile.isVideoFile(): Boolean = this.mediaType == 1//是否为视频文件
/**
 * Camera, ad and demo entries are not media files, so a folder cover skips them.
 */
fun MediaSelectorFile.isMediaFile(): Boolean = isImageFile() || isVideoFile()//是否为媒体文件

/**
 * 文件是否是相机文件、广告文件或demo文件
 */
fun MediaSelectorFile.isCameraFile(): Boolean = this.mediaType == 2//是否为相机文件
fun MediaSelectorFile.isAdFile(): Boolean = this.mediaType == 3//是否为广告文件
fun MediaSelectorFile.isDemoFile(): Boolean = this.mediaType == 4//是否为demo文件

/**
 * 文件夹是否为demo文件夹
 */
fun MediaSelectorFolder.isDemoFolder(): Boolean = this.folderType == 5//是否为demo文件夹
