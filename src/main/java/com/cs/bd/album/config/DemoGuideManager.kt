/*
 * Picks which demo guide feature to show and maps feature types to statistics tab codes. A type
 * comes from the buy-channel campaign string, which is split into underscore-separated tokens that
 * are matched against six keywords. resetGuideType also reads the previously stored type, removes
 * it from a six-entry pool used for random picking, and saves the chosen type back under the same
 * StoreUtils key.
 */
package com.cs.bd.album.config

import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.flavors.configs.FunctionType
import com.cs.bd.framework.utils.StoreUtils
import java.util.Objects

object DemoGuideManager {

    private const val TAG = "DemoGuideManager"
    private const val CampaignFeatureSong = "move"  // 照片唱歌
    private const val CampaignFeatureAgeYoung = "young"  // 变年轻
    private const val CampaignFeatureAgeOld = "old" // 变老
    private const val CampaignFeatureCartoon = "cart" // 卡通
    private const val CampaignFeatureHair = "hair"  // 发型
    private const val CampaignFeatureAnimal = "animal" // 变动物

    private var isShowDialog: Boolean = false

    private val DEFAULT_GUIDE_TYPE = FunctionType.faceFake
    private val isFirstColdStart = true // 是否是第一次冷启动

    /**
     * The current guide type, written by resetGuideType; it starts as faceFake.
     */
    private var functionType: Long = DEFAULT_GUIDE_TYPE


    /**
     * vending引流动画：先看下是否有引流的活动，如果有，那直接根据引流过来的活动campaign判断需要弹出的方式
     * 当前包含6种：[CampaignFeatureSong] 、 [CampaignFeatureAgeYoung] 、 [CampaignFeatureAgeOld] 、[CampaignFeatureCartoon] 、[CampaignFeatureHair]、[CampaignFeatureAnimal]
     */
    private fun getFunctionTypeFromCam(): Long {
        // This stays faceFake when no token matches a keyword.
        var funcType: Long = DEFAULT_GUIDE_TYPE
        // Lowercasing makes the match case-insensitive, e.g. "US_Hair_Test" becomes the tokens
        // ["us", "hair", "test"], which resolves to hairstyle.
        val campaign = BuySdkHelper.getBuyChannelCampaign().lowercase()
        val features = campaign.split("_")
        Objects.toString(features)
        // Tokens are checked in order and each break leaves the for loop, so the first matching
        // token wins: "old_young" gives faceAging, not faceYoung.
        for (item in features) {
            when (item) {
                // 唱歌
                CampaignFeatureSong -> {
                    funcType = FunctionType.faceFake
                    break
                }

                // 变年轻
                CampaignFeatureAgeYoung -> {
                    funcType = FunctionType.faceYoung
                    break
                }

                // 变老
                CampaignFeatureAgeOld -> {
                    funcType = FunctionType.faceAging
                    break
                }

                // 卡通
                CampaignFeatureCartoon -> {
                    funcType = FunctionType.cartoon
                    break
                }

                // 发型
                CampaignFeatureHair -> {
                    funcType = FunctionType.hairstyle
                    break
                }

                // 动物
                CampaignFeatureAnimal -> {
                    funcType = FunctionType.animalEffect
                    break
                }
            }
        }
        return funcType
    }

    private fun convertFunctionType(type: Long): String  {
        return when (type) {
            FunctionType.faceFake -> "照片唱歌"
            FunctionType.faceYoung -> "变年轻"
            FunctionType.faceAging -> "变老"
            FunctionType.cartoon -> "卡通"
            FunctionType.hairstyle -> "发型"
            FunctionType.animalEffect -> "变动物"
            else -> "Unknown"
        }
    }

    // 获取之前展示引导的功能类型
    private fun getPreviousFunctionType(): Long {
        return StoreUtils.getLong("key_demo_guide_previous_type")
    }

    /**
     * 重置引导类型。随机获取一个类型
     */
    private fun resetGuideType() {
        val valuesList =
            mutableListOf(
                FunctionType.animalEffect,
                FunctionType.cartoon,
                FunctionType.faceYoung,
                FunctionType.faceAging,
                FunctionType.faceFake,
                FunctionType.hairstyle
            )
        // The previously shown type is taken out of the pool, so a random pick cannot repeat it
        // twice in a row.
        val previousValue =
            valuesList.find { it == getPreviousFunctionType() }
        if (previousValue != null) {
            convertFunctionType(previousValue)
            valuesList.remove(previousValue)
        }

        functionType = if (isFirstColdStart) getFunctionTypeFromCam() else {
            val randomType = valuesList.random()
            convertFunctionType(randomType)
            randomType
        }
        // The chosen type is saved under the key that getPreviousFunctionType reads, so the next
        // reset can exclude it.
        StoreUtils.put("key_demo_guide_previous_type", functionType)
    }

    /**
     * Returns true only for the six guide feature types; null and any other value give false.
     */
    fun checkFace(type: Long?): Boolean {
        return type == FunctionType.faceFake
                || type == FunctionType.faceYoung
                || type == FunctionType.faceAging
                || type == FunctionType.cartoon
                || type == FunctionType.hairstyle
                || type == FunctionType.animalEffect
    }

    /**
     * Declared inside the object, so callers need DemoGuideManager as a receiver in scope. The six
     * types map to "1" through "6" and any other value maps to an empty string.
     */
    fun Long.toDemoStatisticTab(): String {
        return when {
            this == FunctionType.faceFake -> "1"
            this == FunctionType.faceYoung -> "2"
            this == FunctionType.faceAging -> "3"
            this == FunctionType.cartoon -> "4"
            this == FunctionType.hairstyle -> "5"
            this == FunctionType.animalEffect -> "6"
            else -> ""
        }
    }
}
