package com.cs.bd.album

import android.app.Activity
import com.cs.bd.common.constant.RouteConsts
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.common.data.bean.FunctionInfo
import com.cs.bd.flavors.configs.FunctionType
import com.cs.bd.oldface.FaceAnalyzeActivity
import com.therouter.TheRouter

/**
 * Opens the feature page of the album's card with the picked photo (and the album's material and
 * flags under its own keys, the card and the advance flag also under the analyze pages' keys),
 * then closes the album. Cards of other modules open nothing.
 */
object AlbumNavigator {

    fun navigate(
        activity: Activity,
        imagePath: String,
        card: CardItemInfo?,
        material: ArrayList<FunctionInfo>,
        isAdvance: Boolean,
        isShowVideo: Boolean,
        isDemoProcess: Boolean
    ) {
        val route = when (card?.mTopModuleId) {
            FunctionType.faceAging -> RouteConsts.OldFace.route_analyze
            FunctionType.faceYoung -> RouteConsts.YoungFace.route_face_young_analyze
            FunctionType.animalEffect -> RouteConsts.BeAnimal.route
            FunctionType.cartoon -> RouteConsts.Cartoon.route
            else -> return
        }
        TheRouter.build(route)
            .withString(RouteConsts.OldFace.PARAMS_IMAGE_PATH, imagePath)
            .withString(RouteConsts.Cartoon.ARGS_IMAGE_PATH, imagePath)
            .withBoolean(RouteConsts.OldFace.PARAMS_IS_FROM_ALBUM, true)
            .withParcelable(RouteConsts.OldFace.PARAMS_CARD_ITEM_INFO, card)
            .withParcelable(FaceAnalyzeActivity.ARGS_CARD_ITEM_INFO, card)
            .withBoolean(FaceAnalyzeActivity.ARGS_IS_IN_ADVANCE_STEP, isAdvance)
            .withSerializable(AlbumLauncher.sArgsMaterialInfo, material)
            .withBoolean(AlbumLauncher.sArgsShowVideo, isShowVideo)
            .withBoolean(AlbumLauncher.sArgsDemoProcess, isDemoProcess)
            .navigation(activity)
        activity.finish()
    }
}
