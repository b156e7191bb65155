/*
 * Builds intents for AlbumActivity and starts it from a Context or a Fragment. Each option travels
 * as a Bundle extra under one of the keys below, with the paired constant as its default. One
 * builder takes every option as a parameter; the other reads them from an AlbumBuilder and adds
 * the tab category. Every start method here builds its intent with the parameter-list builder and
 * then chooses between a plain start and a start for result. The card and advance-step variants
 * take the face-detection flags from a CardItemInfo.
 */
package com.cs.bd.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.common.data.bean.CardItemInfoFactory
import com.cs.bd.common.data.bean.FunctionInfo

object AlbumLauncher {
    /**
     * Passed to startActivityForResult by both the Activity and the Fragment paths, so
     * onActivityResult handlers match on this value.
     */
    const val REQUEST_CODE = 159

    /**
     * 高级页跳转参数
     */
    const val sDefaultAdvanceStepId = -1 //默认，常规
    /**
     * Every launcher here writes -1 unless the caller passes a step id;
     * startAlbumActivityForAdvance passes only 0, 1 or 2.
     */
    const val sArgsAdvanceStepId = "a_advance_step_id"

    /**
     * 是否获取结果
     */
    const val sArgsNeedResult = "a_need_result"
    /**
     * With the default false, the start methods call startActivity rather than
     * startActivityForResult.
     */
    const val sDefaultNeedResult = false

    /**
     * 最大选择数量
     */
    const val sArgsMaxSelected = "a_max_selected"
    /**
     * Written by both intent builders; the card and advance launchers leave it at 1.
     */
    const val sDefaultMaxSelected = 1

    /**
     * 传递给下一页 素材信息
     */
    const val sArgsMaterialInfo = "a_material_info"

    /**
     * 传递给下一页 卡片信息
     */
    const val sArgsCardItemInfo = "a_card_item"

    /**
     * 是否集成人脸检测
     */
    const val sArgsDetectFace = "a_detect_face"
    const val sDefaultDetectFace = false

    /**
     * 是否显示人脸框
     */
    const val sArgsDetectFaceView = "a_detect_face_view"
    const val sDefaultDetectFaceView = true

    /**
     * 是否单人脸
     */
    const val sArgsSingleFace = "a_single_face"
    const val sDefaultSingleFace = true

    /**
     * 是否优先展示相机
     */
    const val sArgsCameraFirst = "a_camera_first"
    const val sDefaultCameraFirst = false

    /**
     * 是否可以返回
     */
    const val sArgsCanBack = "a_can_back"
    const val sDefaultCanBack = true

    /**
     * 是否显示Demo
     */
    const val sArgsShowDemo = "a_show_demo"
    const val sDefaultShowDemo = false

    /**
     * 是否显示只显示Demo
     */
    const val sArgsDemoOnly = "a_single_demo"
    /**
     * Unlike the other show flags, this one defaults to true.
     */
    const val sDefaultDemoOnly = true

    /**
     * 是否显示Video
     */
    const val sArgsShowVideo = "a_show_video"
    const val sDefaultShowVideo = false

    /**
     * Demo 处理参数
     */
    const val sArgsDemoProcess = "a_demo_process"
    const val sDefaultDemoProcess = false

    /**
     * Result codes distinct from REQUEST_CODE 159; nothing in this object sets them.
     */
    const val RESULT_CODE_SUCCESS = 157
    const val RESULT_CODE_EMPTY = 158

    /**
     * 设置 a_tabCategory 加载选择
     */
    const val sArgsTabCategory = "a_tabCategory"

    /**
     * tab 分类取值
     */
    const val sTabCategory = "1"

    /**
     * 获取 相册跳转参数
     *
     * @param maxSelected   最大选中
     * @param cardItemInfo  卡片信息
     * @param materialInfo  素材信息
     * @param advanceStepId 进阶步骤
     */
    fun getAlbumActivityIntent(
        context: Context,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = ArrayList(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly,
    ): Intent {
        // Writes every key except the tab category. A null card is stored as a null Parcelable
        // under its key, and the material list defaults to a new empty list, so both keys are
        // always present.
        val intent = Intent(context, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(sArgsMaxSelected, maxSelected)
        bundle.putParcelable(sArgsCardItemInfo, cardItemInfo)
        bundle.putParcelableArrayList(sArgsMaterialInfo, materialInfo)
        bundle.putInt(sArgsAdvanceStepId, advanceStepId)
        bundle.putBoolean(sArgsDetectFace, isDetectFace)
        bundle.putBoolean(sArgsDetectFaceView, isDetectFaceView)
        bundle.putBoolean(sArgsSingleFace, isSingleFace)
        bundle.putBoolean(sArgsCameraFirst, isCameraFirst)
        bundle.putBoolean(sArgsCanBack, isCanBack)
        bundle.putBoolean(sArgsShowDemo, isShowDemo)
        bundle.putBoolean(sArgsShowVideo, isShowVideo)
        bundle.putBoolean(sArgsNeedResult, isNeedResult)
        bundle.putBoolean(sArgsDemoProcess, isDemoProcess)
        bundle.putBoolean(sArgsDemoOnly, isDemoOnly)
        intent.putExtras(bundle)
        return intent
    }

    /**
     * This variant writes no card info, always an empty material list and the -1 advance step, and
     * is the only builder that adds the tab category; the other options come from the builder.
     */
    fun getAlbumActivityIntent(context: Context, builder: AlbumBuilder): Intent {
        val intent = Intent(context, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(sArgsMaxSelected, builder.maxSelected)
        bundle.putParcelableArrayList(sArgsMaterialInfo, ArrayList())
        bundle.putInt(sArgsAdvanceStepId, sDefaultAdvanceStepId)
        bundle.putString(sArgsTabCategory, builder.tabCategory)
        bundle.putBoolean(sArgsDetectFace, builder.isDetectFace)
        bundle.putBoolean(sArgsDetectFaceView, builder.isDetectFaceView)
        bundle.putBoolean(sArgsSingleFace, builder.isSingleFace)
        bundle.putBoolean(sArgsCameraFirst, builder.isCameraFirst)
        bundle.putBoolean(sArgsCanBack, builder.isCanBack)
        bundle.putBoolean(sArgsShowDemo, builder.isShowDemo)
        bundle.putBoolean(sArgsShowVideo, builder.isShowVideo)
        bundle.putBoolean(sArgsNeedResult, builder.isNeedResult)
        bundle.putBoolean(sArgsDemoProcess, builder.isDemoProcess)
        bundle.putBoolean(sArgsDemoOnly, builder.isDemoOnly)
        intent.putExtras(bundle)
        return intent
    }

    /**
     * Worked cases: an Activity with isNeedResult true starts for result with REQUEST_CODE, and an
     * Activity without it starts normally. A non-Activity context starts normally with
     * FLAG_ACTIVITY_NEW_TASK even when a result was asked for, so no result comes back.
     */
    private fun startActivityInternal(context: Context, intent: Intent, isNeedResult: Boolean) {
        val isActivity = context is Activity
        if (isNeedResult && isActivity) {
            (context as Activity).startActivityForResult(intent, REQUEST_CODE)
        } else {
            if (!isActivity) {
                // Android requires this flag when an activity is started from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun startAlbumActivity(
        context: Context,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = ArrayList(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly,
    ) {
        // Arguments are positional and ten of them are Booleans, so their order must match the
        // builder's parameter list exactly; a swap would still compile.
        val intent = getAlbumActivityIntent(
            context, maxSelected, cardItemInfo, materialInfo,
            advanceStepId, isDetectFace, isDetectFaceView, isSingleFace,
            isCameraFirst, isCanBack, isShowDemo, isShowVideo, isNeedResult, isDemoProcess, isDemoOnly,
        )
        startActivityInternal(context, intent, isNeedResult)
    }

    fun startAlbumActivity(
        context: Context,
        cardItemInfo: CardItemInfo,
        materialInfo: ArrayList<FunctionInfo> = ArrayList(),
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly,
    ) {
        // The card supplies the four face and camera flags. Max selection, advance step, back,
        // demo, video and result options stay at their defaults, so this path never starts for
        // result.
        startAlbumActivity(
            context,
            cardItemInfo = cardItemInfo,
            materialInfo = materialInfo,
            isDetectFace = cardItemInfo.needToCheckFace(),
            isDetectFaceView = cardItemInfo.showDetectFaceView(),
            isSingleFace = cardItemInfo.isSingleFace(),
            isCameraFirst = cardItemInfo.isCameraFirst(),
            isDemoProcess = isDemoProcess,
            isDemoOnly = isDemoOnly
        )
    }

    fun startAlbumActivity(
        fragment: Fragment,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = ArrayList(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly,
    ) {
        // A fragment with no context returns here without launching anything.
        val context = fragment.context ?: return
        val intent = getAlbumActivityIntent(
            context, maxSelected, cardItemInfo, materialInfo,
            advanceStepId, isDetectFace, isDetectFaceView, isSingleFace,
            isCameraFirst, isCanBack, isShowDemo, isShowVideo, isNeedResult, isDemoProcess, isDemoOnly,
        )
        // Starting through the fragment routes the result back to the fragment; no new-task flag
        // is added on this path.
        if (isNeedResult) {
            fragment.startActivityForResult(intent, REQUEST_CODE)
        } else {
            fragment.startActivity(intent)
        }
    }

    /**
     * Maps step 0 to the cartoon card, 1 to the animal card and 2 to the face aging card; any
     * other id, such as -1, returns without launching.
     */
    fun startAlbumActivityForAdvance(context: Context, advanceStepId: Int) {
        val cardItemInfo = when (advanceStepId) {
            0 -> {
                CardItemInfoFactory.getCartoonDataInfo() // 卡通形象换素材信息
            }
            1 -> {
                CardItemInfoFactory.getAnimalDataInfo() // 动物形象换素材信息
            }
            2 -> {
                CardItemInfoFactory.getFaceAgingDataInfo()
            }
            else -> return
        }
        // Back navigation is disabled, and unlike the card-only overload isSingleFace is not read
        // from the card, so it stays at its default true.
        startAlbumActivity(
            context,
            cardItemInfo = cardItemInfo,
            advanceStepId = advanceStepId,
            isDetectFace = cardItemInfo.needToCheckFace(),
            isDetectFaceView = cardItemInfo.showDetectFaceView(),
            isCameraFirst = cardItemInfo.isCameraFirst(),
            isCanBack = false
        )
    }
}
