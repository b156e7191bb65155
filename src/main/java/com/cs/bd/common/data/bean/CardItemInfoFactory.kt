/*
 * Builds CardItemInfo instances for the animal, cartoon and face aging features, setting only the
 * top module id and leaving all other fields at their defaults.
 */
package com.cs.bd.common.data.bean

import com.cs.bd.flavors.configs.FunctionType

object CardItemInfoFactory {
    fun getAnimalDataInfo(): CardItemInfo {
        return CardItemInfo(mTopModuleId = FunctionType.animalEffect)
    }

    fun getCartoonDataInfo(): CardItemInfo {
        return CardItemInfo(mTopModuleId = FunctionType.cartoon)
    }

    fun getFaceAgingDataInfo(): CardItemInfo {
        return CardItemInfo(mTopModuleId = FunctionType.faceAging)
    }
}
