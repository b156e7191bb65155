/*
 * Wraps the Aria download library in one process-wide object that starts downloads by url, relays
 * each task's progress to LiveData observers, and unpacks finished .zip files into a target
 * folder. Every entry point reaches Aria through getDownloadReceiver, which runs the one-time
 * setup that registers this object as the task listener. Aria callbacks and the unzip coroutine
 * all go through postData, which updates the TaskData held in mLiveData for that url; a url with
 * no entry there gets no updates. A url counts as done when its Aria record is complete and its
 * extend field folder exists, and that check short-circuits both download and addObserver.
 */
package com.cs.bd.download

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadReceiver
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.ext.mutableLiveData
import com.cs.bd.framework.utils.Timber
import com.cs.bd.framework.utils.kit.FileKit
import fileutils.fileExists
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 下载中心
 * @see DownloadConfig
 */
object DownloadCenter : DownloadTaskListener {

    private const val DOWNLOAG_TAG = "DownloadTag"

    /** 是否忽略检测读写权限 */
    private const val sIgnoreCheckPermissions = true

    /** 文件没下载完，所以重头开始下（怕文件合并有问题）  */
    private const val sNewStart = false

    /**
     * Guards checkInit so Aria setup and receiver registration run once, however many calls
     * arrive.
     */
    private val mHasInit = AtomicBoolean(false)

    /**
     * Main-thread handler that delivers the immediate COMPLETE callback in postIfUnzipComplete.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * One LiveData per url, created by addObserver and dropped by removeObserver when its last
     * observer leaves.
     */
    private val mLiveData = ConcurrentHashMap<String, MutableLiveData<TaskData>>()

    private fun checkInit() {
        if (mHasInit.compareAndSet(false, true)) {
            val context = GlobalApp()
            val aria = Aria.init(context)
            DownloadConfig.onInit(aria)
            val downloadReceiver = Aria.download(this)
            downloadReceiver.register()
        }
    }

    /**
     * Seeds a new LiveData from any stored Aria record, so an observer attached later sees the
     * saved percent and state instead of INIT.
     */
    private fun createInitTaskData(url: String): TaskData {
        var data = TaskData(url)
        val downloadReceiver = getDownloadReceiver()
        if (downloadReceiver.taskExists(url)) {
            val downloadEntity = downloadReceiver.getFirstDownloadEntity(url)
            data.percent = downloadEntity.percent
            data.state = when (downloadEntity.state) {
                0 -> DownloadState.FAILED
                // Aria state 1 is a finished download; it maps to COMPLETE only when the unzip
                // folder already exists, otherwise to SUCCESS, meaning unpacking is still pending.
                1 -> {
                    val unzipDir = getUnzipDir(url)
                    if (unzipDir != null) {
                        DownloadState.COMPLETE
                    } else {
                        DownloadState.SUCCESS
                    }
                }
                2 -> DownloadState.STOP
                3 -> DownloadState.WAITING
                4 -> DownloadState.RUNNING
                5 -> DownloadState.PREPARE
                6 -> DownloadState.PREPARE_COMPLETE
                7 -> DownloadState.CANCEL
                else -> {
                    DownloadState.INIT
                }
            }
        }
        return data
    }

    /**
     * Cuts the path at its last dot and ensures that path exists as a folder, so /a/b/game.zip
     * gives /a/b/game; a path without a dot is used whole.
     */
    private fun ensureFolder(filePath: String?) {
        if (filePath != null) {
            var folder = filePath
            if (folder.contains(".")) {
                folder = filePath.substring(0, filePath.lastIndexOf("."))
            }
            FileKit.ensureFolder(folder)
        }
    }

    private fun getDownloadReceiver(): DownloadReceiver {
        checkInit()
        return Aria.download(this)
    }

    /**
     * startUnzipFile deletes the downloaded file after unpacking, so a complete record alone does
     * not prove the file is still on disk.
     */
    private fun isDownloadFileExist(downloadEntity: DownloadEntity): Boolean {
        return downloadEntity.isComplete && (File(downloadEntity.filePath).exists())
    }

    private fun postData(task: DownloadTask, state: DownloadState, e: Exception? = null) {
        val url = task.key
        val filePath = task.filePath
        postData(url, task.percent, state, e, filePath)
    }

    /**
     * Does nothing when no LiveData is registered for the url. It mutates the current TaskData and
     * resets exception, filePath and unzipPath on every call, so a RUNNING update clears an
     * earlier error; postValue lets any thread, the unzip coroutine included, publish.
     */
    private fun postData(url: String, percent: Int, state: DownloadState, e: Exception? = null, filePath: String? = null, unzipPath: String? = null) {
        val liveData = mLiveData[url]
        if (liveData != null) {
            var data = liveData.value
            if (data == null) {
                data = TaskData(url)
            }
            data.state = state
            data.percent = percent
            data.exception = e
            data.filePath = filePath
            data.unzipPath = unzipPath ?: ""
            liveData.postValue(data)
        }
    }

    /**
     * 如果已解压完成，则给个回调，返回true，否则false
     *
     * 对于 [download] 方法，内部已调用这个了
     */
    private fun postIfUnzipComplete(url: String, observer: Observer<TaskData>? = null): Boolean {
        // The COMPLETE value goes straight to the given observer through the main handler, not
        // through mLiveData, so the observer is never registered.
        val unzipDir = getUnzipDir(url)
        return if (!unzipDir.isNullOrEmpty()) {
            if (observer != null) {
                mHandler.post {
                    observer.onChanged(TaskData(url, DownloadState.COMPLETE, 100, unzipDir))
                }
            }
            true
        } else {
            false
        }
    }

    private fun startUnzipFile(downloadEntity: DownloadEntity) {
        val url = downloadEntity.key
        val filePath = downloadEntity.filePath
        val suffix = FileKit.getFileSuffix(filePath)
        // Non-zip files are finished once downloaded, and the observer receives COMPLETE with the
        // downloaded file path.
        if (suffix != ".zip") {
            postData(url, 100, DownloadState.COMPLETE, filePath = downloadEntity.filePath)
            return
        }

        // The unzip target is read from the extend field, which download sets to option.unzipPath.
        val downloadEntity2 = getDownloadReceiver().load(downloadEntity.id)
        val extendField = downloadEntity2.extendField
        GlobalScope.launch {
            postData(url, 100, DownloadState.RUNNING_UNZIP)
            try {
                // Unpacks into a sibling folder with a Temp suffix and renames it only after unzip
                // returns, so the extend field folder appears only when unpacking got through;
                // getUnzipDir relies on that folder to report completion.
                val unzipDir = "${extendField}Temp"
                FileKit.unzip(File(downloadEntity.filePath), unzipDir)
                FileKit.rename(unzipDir, extendField)
                FileKit.markDirAsNoMedia(extendField)
                FileKit.deleteFile(unzipDir)

                //解压完成，删除下载文件
                FileKit.deleteFile(downloadEntity.filePath)
                postData(url, 100, DownloadState.COMPLETE, unzipPath = extendField)
            } catch (e: Exception) {
                e.printStackTrace()
                // Percent stays 100 because the download itself finished; only unpacking failed.
                postData(url, 100, DownloadState.FAILED, e)
            }
        }
    }

    /**
     * 添加观察者
     */
    fun addObserver(url: String, owner: LifecycleOwner? = null, observer: Observer<TaskData>) {
        // An already unpacked url gets its COMPLETE callback and is not registered, so it receives
        // no later updates.
        if (postIfUnzipComplete(url, observer)) {
            return
        }

        var liveData = mLiveData[url]
        if (liveData == null) {
            liveData = mutableLiveData<TaskData>().value
            mLiveData[url] = liveData
            // The first value is posted, so it reaches the observer on the main thread after this
            // call returns.
            liveData.postValue(createInitTaskData(url))
        }
        // With an owner the observer follows its lifecycle; without one it stays until
        // removeObserver is called.
        if (owner != null) {
            liveData.observe(owner, observer)
        } else {
            liveData.observeForever(observer)
        }
    }

    /**
     * 删除记录
     */
    fun cancel(url: String) {
        // Removes only the Aria record; the LiveData entry and its observers stay in place.
        val downloadReceiver = getDownloadReceiver()
        if (downloadReceiver.taskExists(url)) {
            val downloadEntity = downloadReceiver.getFirstDownloadEntity(url)
            val downloadTarget = downloadReceiver.load(downloadEntity.id)
            downloadTarget.removeRecord()
        }
    }

    /**
     * @return 是否开始下载，均不下载的情况：1 资源已经存在。2 资源已经解压完
     */
    fun download(option: DownloadOptions, owner: LifecycleOwner? = null, observer: Observer<TaskData>? = null): Boolean {
        //1 检查是否已解压完
        val url = option.url
        if (postIfUnzipComplete(url, observer)) {
            return false
        }

        val downloadReceiver = getDownloadReceiver()
        // Registering before the task starts means the LiveData exists when the first Aria
        // callback arrives.
        if (observer != null) {
            addObserver(url, owner, observer)
        }

        //2 检查是否是继续下载
        if (downloadReceiver.taskExists(url)) {
            /**
             * 0 失败
             * 1 完成
             * 2 停止
             * 3 等待中
             * 4 下载中
             * 5 预加载
             * 6 预加载完成
             * 7 取消
             */
            val downloadEntity = downloadReceiver.getFirstDownloadEntity(url)

            //2.0 确保文件夹存在
            ensureFolder(downloadEntity.filePath)

            // State 1 with the file on disk restarts unpacking and returns false; state 1 with the
            // file gone, or states 0, 2, 3 and 7, fall through to delete the record and download
            // afresh; states 4, 5, 6 and any other value leave the task alone and return true.
            when (downloadEntity.state) {
                1 -> {
                    if (isDownloadFileExist(downloadEntity)) {
                        startUnzipFile(downloadEntity)
                        return false
                    }
                }
                0, 2, 3, 7 -> {
                }
                else -> {
                    return true
                }
            }
            // 其余情况删除旧记录后重新下载
            val entity = downloadReceiver.load(downloadEntity.id)
            entity.removeRecord()
        }

        //3 重新下载
        val downloadTarget = downloadReceiver.load(url)
        // The download path goes to Aria and the unzip target into the extend field, where
        // startUnzipFile and getUnzipDir read it back.
        downloadTarget.setFilePath(option.getFilePath()).setExtendField(option.unzipPath)
        if (sIgnoreCheckPermissions) {
            downloadTarget.ignoreCheckPermissions()
        }
        downloadReceiver.load(downloadTarget.create()).resume(false)
        return true
    }

    /**
     * 下载给定的链接，支持 zip 自解压
     *
     * @param observer   任务回调监听
     */
    fun download(url: String, owner: LifecycleOwner? = null, observer: Observer<TaskData>? = null): Boolean {
        return download(DownloadOptions(url), owner, observer)
    }

    /**
     * 界远程url 获取本地解压地址
     */
    fun getUnzipDir(url: String): String? {
        // Returns a path only when the record is complete and the extend field folder exists, so a
        // finished download that is still unpacking yields null.
        val downloadReceiver = getDownloadReceiver()
        if (downloadReceiver.taskExists(url)) {
            val downloadEntity = downloadReceiver.getFirstDownloadEntity(url)
            return if (downloadEntity.isComplete) {
                val downloadEntity2 = downloadReceiver.load(downloadEntity.id)
                val extendField = downloadEntity2.extendField
                if (extendField.fileExists()) {
                    return extendField
                }
                return null
            } else {
                null
            }
        }
        return null
    }

    override fun onPre(task: DownloadTask) {
        postData(task, DownloadState.PREPARE)
    }

    override fun onTaskPre(task: DownloadTask) {
        postData(task, DownloadState.PREPARE_COMPLETE)
    }

    /**
     * Resume and start share the running path, so observers see RUNNING for both.
     */
    override fun onTaskResume(task: DownloadTask) {
        onTaskRunning(task)
    }

    override fun onTaskStart(task: DownloadTask) {
        onTaskRunning(task)
    }

    override fun onTaskRunning(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskRunning url[${task.entity.url}] percent[${task.entity.percent}]" }
        postData(task, DownloadState.RUNNING)
    }

    override fun onTaskStop(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskStop $task" }
        postData(task, DownloadState.STOP)
    }

    override fun onTaskCancel(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskCancel $task" }
        postData(task, DownloadState.CANCEL)
    }

    /**
     * A null task is only logged, since there is no url to post under.
     */
    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        Timber.v(DOWNLOAG_TAG) { "onTaskStop $task exception[$e]" }
        if (task != null) {
            postData(task, DownloadState.FAILED, e)
        }
    }

    /**
     * SUCCESS is posted first; startUnzipFile then moves the state on to RUNNING_UNZIP and
     * COMPLETE, or straight to COMPLETE for non-zip files.
     */
    override fun onTaskComplete(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskComplete $task" }
        postData(task, DownloadState.SUCCESS)
        startUnzipFile(task.entity)
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {

    }

    override fun onWait(task: DownloadTask) {
        postData(task, DownloadState.WAITING)
    }

    /**
     * Affects only observers registered through mLiveData; the one-off callback from
     * postIfUnzipComplete was never added there.
     */
    fun removeObserver(url: String, observer: Observer<TaskData>) {
        val liveData = mLiveData[url]
        if (liveData != null) {
            liveData.removeObserver(observer)
            // Drops the entry once no observer is left, so later updates for this url are
            // discarded until addObserver runs again.
            if (!liveData.hasObservers()) mLiveData.remove(url)
        }
    }
}
