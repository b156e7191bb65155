/*
 * Reports album and camera events. Every method posts one Art104 event under its fixed operation
 * code, then writes the same fields to the log under TAG. Boolean outcomes are sent as the status
 * value "1" for true and "2" for false. tabCategory and entrance are passed through as named
 * arguments. The methods keep no state, so they can be called in any order.
 */
package com.cs.bd.album.statistics

import com.cs.bd.business.statistic.Art104
import com.cs.bd.framework.utils.LogUtils

/**
 * 人脸模块打点
 *
 */
object AlbumStatistics {

    /**
     * Log tag shared by every method here; it does not affect what is posted.
     */
    const val TAG = "AlbumFaceStatistics"

    /**
     * 照片模版执行
     */
    fun albumPhotoModel(tabCategory: String, isModel: Boolean) {
        // isModel true posts "1" and false posts "2"; the log line repeats the same mapping.
        Art104.post104("album_photo_model", if (isModel) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_photo_model, tabCategory = $tabCategory,staticObject = ${if (isModel) "1" else "2"} ")
    }

    /**
     * 点击替换照片按钮
     */
    fun albumChooseClick(tabCategory: String) {
        // No status value is passed here, so post104's default for that parameter applies.
        Art104.post104("album_choose_click", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_choose_click, tabCategory = $tabCategory ")
    }


    /**
     * 选择照片结果（即识别识别结果）
     */
    fun albumClick(tabCategory: String, isClick: Boolean) {
        // isClick true posts "1", false posts "2".
        Art104.post104("album_click", if (isClick) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_click, tabCategory = $tabCategory,staticObject = ${if (isClick) "1" else "2"} ")
    }


    /**
     * 相册图片加载
     */
    fun albumLoad(tabCategory: String, isLoad: Boolean, entrance: String?) {
        // entrance goes in positionally as the third argument and may be null; in that case the
        // log prints it as "null".
        Art104.post104("album_load", if (isLoad) "1" else "2", entrance, tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_load, tabCategory = $tabCategory,staticObject = ${if (isLoad) "1" else "2"}, entrance = $entrance ")
    }

    /**
     * 相册页面曝光
     */
    fun albumView(tabCategory: String) {
        // Page exposure carries only the tab category.
        Art104.post104("album_view", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_view, tabCategory = $tabCategory")
    }

    /**
     * 系统权限库弹窗执行结果
     */
    fun albumAuthorized(tabCategory: String, hasPermissions: Boolean) {
        // Permission granted posts "1", denied posts "2".
        Art104.post104("album_authorized", if (hasPermissions) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = album_authorized, tabCategory = $tabCategory,staticObject = ${if (hasPermissions) "1" else "2"} ")
    }

    /**
     * 未识别到面部弹窗文言曝光
     */
    fun albumNoFaceView(tabCategory: String, entrance: String) {
        // Unlike albumLoad, entrance here is non-null and passed by name, with no status value.
        Art104.post104("album_no_face_view", tabCategory = tabCategory, entrance = entrance)
        LogUtils.i(TAG, "operationCode = album_no_face_view, tabCategory = $tabCategory,entrance = $entrance")
    }

    /**
     * 未识别到面部弹窗点击事件
     */
    fun albumNoFaceClick(tabCategory: String, entrance: String) {
        // Sends the same fields as albumNoFaceView, under a separate operation code for the click.
        Art104.post104("album_no_face_click", tabCategory = tabCategory, entrance = entrance)
        LogUtils.i(TAG, "operationCode = album_no_face_click, tabCategory = $tabCategory,entrance = $entrance")
    }

    /**
     * 相机页面曝光
     */
    fun cameraView(tabCategory: String) {
        // Camera page exposure, with the tab category only.
        Art104.post104("camera_view", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = camera_view, tabCategory = $tabCategory ")
    }

    /**
     * 相机点击拍照金钮
     */
    fun cameraClick(tabCategory: String) {
        Art104.post104("camera_click", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = camera_click, tabCategory = $tabCategory  ")
    }

    /**
     * 系统相机库点击“确定”执行
     */
    fun cameraConfirmClick(tabCategory: String, isResult: Boolean) {
        // isResult true posts "1", false posts "2".
        Art104.post104("camera_confirm_click", if (isResult) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = camera_confirm_click, tabCategory = $tabCategory,staticObject = ${if (isResult) "1" else "2"}  ")
    }

    /**
     * 系统相机库弹窗执行结果
     */
    fun cameraAuthorized(tabCategory: String, hasPermissions: Boolean) {
        // Permission granted posts "1", denied posts "2".
        Art104.post104("camera_authorized", if (hasPermissions) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = camera_authorized, tabCategory = $tabCategory,staticObject = ${if (hasPermissions) "1" else "2"} ")
    }

    /**
     * 弹相册权限操作
     */
    fun popupAlbumResult(tabCategory: String, result: Boolean) {
        // result true posts "1", false posts "2".
        Art104.post104("popup_album_result", if (result) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = popup_album_result, tabCategory = $tabCategory,staticObject = ${if (result) "1" else "2"} ")
    }

    /**
     * 弹相册权限页面曝光
     */
    fun popupAlbumView(tabCategory: String) {
        Art104.post104("popup_album_view", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = popup_album_view, tabCategory = $tabCategory")
    }

    /**
     * 弹相机权限操作
     */
    fun popupCameraResult(tabCategory: String, isResult: Boolean) {
        // isResult true posts "1", false posts "2".
        Art104.post104("popup_camera_result", if (isResult) "1" else "2", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = popup_camera_result, tabCategory = $tabCategory,staticObject = ${if (isResult) "1" else "2"}  ")
    }

    /**
     * 弹相机权限页面曝光
     */
    fun popupCameraView(tabCategory: String) {
        Art104.post104("popup_camera_view", tabCategory = tabCategory)
        LogUtils.i(TAG, "operationCode = popup_camera_view, tabCategory = $tabCategory ")
    }

    /**
     * 进入系统设置页面
     */
    fun goSettingView(entrance: String) {
        // The settings events send no tabCategory, only entrance.
        Art104.post104("go_setting_view", entrance = entrance)
        LogUtils.i(TAG, "operationCode = go_setting_view,entrance = $entrance")
    }

    /**
     * 进入系统设置页面操作
     */
    fun goSettingClick(entrance: String, staticObject: String) {
        // staticObject is passed through as given rather than derived from a boolean, so callers
        // choose its value.
        Art104.post104("go_setting_click", staticObject = staticObject, entrance = entrance)
        LogUtils.i(TAG, "operationCode = go_setting_click,entrance = $entrance,staticObject = $staticObject")
    }

    /**
     * 无权限弹窗曝光
     */
    fun noPermissionsView(entrance: String) {
        // Only entrance is sent; the no-permission view and click events differ by operation code
        // alone.
        Art104.post104("no_permissions_view", entrance = entrance)
        LogUtils.i(TAG, "operationCode = no_permissions_view,entrance = $entrance")
    }

    /**
     * 无权限弹窗点击
     */
    fun noPermissionsClick(entrance: String) {
        Art104.post104("no_permissions_click", entrance = entrance)
        LogUtils.i(TAG, "operationCode = no_permissions_click,entrance = $entrance")
    }
}
