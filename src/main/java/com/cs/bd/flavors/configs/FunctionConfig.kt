/*
 * Re-exports FunctionType ids as album parameters, so 1 means face aging here too.
 */
package com.cs.bd.flavors.configs

/**
 * The album's function parameters: the module ids it tells apart.
 */
object FunctionConfig {
    object Album {
        object params {
            const val faceAging = FunctionType.faceAging
            const val animalEffect = FunctionType.animalEffect
            const val cartoon = FunctionType.cartoon
            const val faceFake = FunctionType.faceFake
            const val paintingEffect = FunctionType.paintingEffect
            /**
             * 8 has no FunctionType constant; the other params mirror FunctionType ids.
             */
            const val effectVideo = 8L
        }
    }
}
