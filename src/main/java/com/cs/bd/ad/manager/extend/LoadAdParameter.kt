/*
 * Holds the settings for one ad load: the module id, a weakly held context, sizing, a splash
 * container, an interceptor and a lazily created map of extra values.
 */
package com.cs.bd.ad.manager.extend

import android.content.Context
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * 加载广告参数
 */
abstract class LoadAdParameter(context: Context, var moduleId: Int) {

    //额外数据
    private var extra: HashMap<String, Any>? = null

    //上下文
    var contextRef: WeakReference<Context>? = null

    /**
     * This is called from init, so an override runs before the subclass's own property
     * initializers.
     */
    open fun initContext(context: Context) {
        contextRef = WeakReference(context)
    }

    init {
        initContext(context)
    }

    fun optExtra(key: String): Any? {
        return extra?.let {
            it[key]
        }
    }

    /**
     * The map is created on the first put. A repeated key replaces its value, and optExtra returns
     * null until something is put.
     */
    fun putExtra(key: String, value: Any) {
        val extra = extra ?: HashMap<String, Any>().apply {
            extra = this
        }
        extra[key] = value
    }

    /**
     * 允许使用哪些子模块，默认为0
     */
    var adLoadSubId: Int = 0

    /**Feed广告宽度*/
    var feedViewWidth: Int = 0

    //开机广告view
    var splashContainer: ViewGroup? = null

    //广告过滤器
    var adInterceptor: AdInterceptor? = null
}
