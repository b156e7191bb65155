/*
 * Returns a fragment of the given class, reusing one already registered under the class's full
 * name as its tag, or else creating one through the manager's fragment factory.
 */
package com.cs.bd.album.util.kit

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun <T: Fragment> getFragment(context: Context, manager: FragmentManager, fragmentClz: Class<T>): T {
    // A new instance is neither added nor tagged here.
    return (manager.findFragmentByTag(fragmentClz.name) ?: manager.fragmentFactory.instantiate(context.classLoader, fragmentClz.name)) as T
}

fun <T: Fragment> FragmentActivity.getFragment(fragmentClz: Class<T>): T {
    return getFragment(this, supportFragmentManager, fragmentClz)
}
