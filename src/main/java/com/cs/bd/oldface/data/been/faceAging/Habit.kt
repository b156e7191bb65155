/*
 * Describes one bad habit and how strong it is, for the face aging request, which sends bad_habit
 * and degree as they are; the companion gives named habit keys and the degrees 1 (light) and 2
 * (heavy).
 */
package com.cs.bd.oldface.data.been.faceAging

data class Habit(
    val bad_habit: String,
    val degree: Int,
) {
    companion object {

        const val habit_drugs = "drugs"
        const val habit_skincare = "skincare"
        const val habit_sleep = "sleep"
        const val habit_smoking = "smoking"
        const val habit_alcohol = "alcohol"
        const val habit_diet = "diet"
        const val habit_stress = "stress"
        const val habit_exercise = "exercise"
        const val habit_sundamage = "sundamage"


        const val degree_light = 1
        const val degree_heavy = 2
    }
}
