/*
 * Route strings and argument keys for navigation, with top-level routes and a nested object per
 * feature. All are plain strings, so a route or key matches only when both sides use the identical
 * text.
 */
package com.cs.bd.common.constant

object RouteConsts {
    const val route_intro = "feature/intro"
    const val route_setting = "feature/setting"
    const val route_home = "feature/home"
    const val route_home_buy = "feature/homeBuy"
    const val route_splash = "feature/splash"
    const val route_web = "feature/web"

    object Web {
        const val PARAMS_WEB_LINK = "params_web_link"
    }

    object Intro {
        const val ENABLE_BUY_CHANNEL_HOME = "params_buy_home"
    }

    /**
     * Unlike the other routes, this one uses an album/ prefix rather than feature/.
     */
    object Album {
        const val route = "album/AlbumActivity"
    }

    object Cartoon {
        const val route = "feature/cartoon"
        /**
         * Cartoon and Widget share the same argument key strings, so a value put under one
         * object's key is read by the other's.
         */
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"

        const val route_pre_cartoon = "feature/preCartoon"
    }

    object Widget {
        const val route_pre_widget = "feature/preWidget"
        const val route_widget_list = "feature/widgetList"

        const val route_result_widget = "feature/widget_result"
        const val route_result_widget_photo = "feature/widget_result_photo"

        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"
    }

    object BeAnimal {
        const val route = "feature/beAnimal"
        const val PARAMS_IMAGE_PATH = "params_image_path"

        const val PARAMS_IS_FROM_ALBUM = "params_is_from_album"
        const val PARAMS_CARD_ITEM_INFO = "card_item_info"
    }

    object OldFace {
        const val route_analyze = "feature/oldFace/analyze"
        const val route_face_aging = "feature/oldFace/faceAging"

        /**
         * These young-face routes sit under feature/oldFace and differ from the ones in YoungFace,
         * so each names a separate route.
         */
        const val route_face_young = "feature/oldFace/youngFace"
        const val route_face_young_analyze = "feature/oldFace/youngFaceAnalyze"

        /**
         * This key is args_img_path, not the args_image_path used by Cartoon, Widget and
         * GenderSwap, so the two are not interchangeable.
         */
        const val PARAMS_IMAGE_PATH = "args_img_path"
        const val PARAMS_IS_FROM_ALBUM = "params_is_from_album"
        const val PARAMS_CARD_ITEM_INFO = "card_item_info"
    }

    object YoungFace {
        const val route_face_young = "feature/youngFace/youngFace"
        const val route_face_young_analyze = "feature/youngFace/youngFaceAnalyze"
        const val PARAMS_IMAGE_PATH = "args_img_path"
    }

    object GenderSwap {
        const val route = "feature/genderSwap"
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"
    }

    /**
     * Top-level routes whose strings are the path prefixes of the OldFace and YoungFace nested
     * routes.
     */
    const val route_old_face = "feature/oldFace"
    const val route_young_face = "feature/youngFace"
}
