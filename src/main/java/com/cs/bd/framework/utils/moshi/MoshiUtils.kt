package com.cs.bd.framework.utils.moshi

import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The app's one Moshi instance, and a type token for generic adapters.
 */
object MoshiUtils {

    /**
     * Built lazily on first use with no extra adapters, then shared.
     */
    val moshiBuild: Moshi by lazy { Moshi.Builder().build() }

    /**
     * Subclass it anonymously, as object : TypeToken<List<Int>>() {}, so the type argument
     * survives erasure in the superclass.
     */
    abstract class TypeToken<T> {
        val type: Type
            get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
