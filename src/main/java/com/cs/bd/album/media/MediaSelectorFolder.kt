/*
 * Album folder model that owns a mutable list of MediaSelectorFile entries. Companion factories
 * build the preset folders with folderType 1 through 5 and default names from FolderRes; type 5 is
 * what isDemoFolder checks. Equality looks only at folderPath, while hashCode also mixes in type
 * and name. getFolderCoverFilePath returns the path of the first image or video in the list. It
 * skips camera, ad and demo entries and gives null when the list is empty or holds none of those.
 */
package com.cs.bd.album.media

/**
 *@Desc 文件夹实体类,文件夹类型
 */
class MediaSelectorFolder(var folderType: Int = 0,
                          var folderName : String? = null,
                          var folderPath : String? = null,
                          var isCheck : Boolean = false) {

    /**
     * 媒体文件夹列表
     */
    val mediaSelectorFileList : MutableList<MediaSelectorFile> = mutableListOf()

    /**
     * 预设文件夹的创建方法
     */
    companion object{

        /**
         * 全部图片
         */
        fun mainFolder(folderName: String? = FolderRes.mainName,
                       folderPath: String? = FolderRes.mainPath,
                       isCheck : Boolean = false): MediaSelectorFolder {
            // Type 1 is the all-photos folder.
            return MediaSelectorFolder(1, folderName, folderPath, isCheck)
        }

        /**
         * 全部视频
         */
        fun videoFolder(folderName: String? = FolderRes.VideoName,
                        folderPath: String? = FolderRes.VideoName,
                        isCheck : Boolean = false): MediaSelectorFolder {
            // Type 2 is the video folder. By default, VideoName serves as both name and path.
            return MediaSelectorFolder(2, folderName, folderPath, isCheck)
        }

        /**
         * 最新照片
         */
        fun recentlyFolder(folderName: String? = FolderRes.recentlyName,
                           folderPath: String? = FolderRes.recentlyPath,
                           isCheck : Boolean = false): MediaSelectorFolder {
            // Type 3 is the recent-photos folder.
            return MediaSelectorFolder(3, folderName, folderPath, isCheck)
        }

        /**
         * 人脸
         */
        fun faceFolder(folderName: String? = FolderRes.FaceName,
                       folderPath: String? = FolderRes.FacePath,
                       isCheck : Boolean = false): MediaSelectorFolder {
            // Type 4 is the face folder.
            return MediaSelectorFolder(4, folderName, folderPath, isCheck)
        }

        /**
         * demo
         */
        fun demoFolder(folderName: String? = FolderRes.demoName,
                       folderPath: String? = FolderRes.demoName,
                       isCheck : Boolean = false): MediaSelectorFolder {
            // Type 5 is the demo folder, recognised by isDemoFolder.
            return MediaSelectorFolder(5, folderName, folderPath, isCheck)
        }
    }

    /**
     * 重写equals
     * folderPath为空时返回false，同为MediaSelectorFolder时比较folderPath
     */
    override fun equals(other: Any?): Boolean {
        // A folder with a null folderPath is unequal to everything, itself included.
        if(other == null || folderPath == null){
            return false
        }
        return if (other is MediaSelectorFolder) {
            // Only the path is compared, so folders of different types or names that share a path
            // count as equal.
            folderPath == other.folderPath
        } else {
            // Reached only for objects of another class. Reference equality then returns false.
            super.equals(other)
        }
    }

    /**
     * 重写hashCode方法
     * 使用folderType、folderName和folderPath
     */
    override fun hashCode(): Int {
        // Starts from folderType, then folds in name and path with multiplier 31, with null
        // counting as 0.
        var result = folderType.hashCode()
        result = result * 31 + (folderName?.hashCode() ?: 0)
        result = result * 31 + (folderPath?.hashCode() ?: 0)
        return result
    }

    /**
     * 获取文件夹封面，返回文件夹中第一个图片或视频文件的路径
     */
    fun getFolderCoverFilePath(): String? = mediaSelectorFileList.find { it.isMediaFile() }?.filePath

}
