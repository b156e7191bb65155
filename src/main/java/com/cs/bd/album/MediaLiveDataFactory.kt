/*
 * Function object that returns a new, empty MutableLiveData for MediaInfo on each call.
 */
package com.cs.bd.album

import androidx.lifecycle.MutableLiveData

import com.cs.bd.album.media.store.MediaInfo

/**
 * MediaLiveData工厂类
 */
internal object MediaLiveDataFactory : () -> MutableLiveData<MediaInfo> {

    override fun invoke(): MutableLiveData<MediaInfo> = MutableLiveData()
}
