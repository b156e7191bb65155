/*
 * Names each stage of a download task in order, from INIT to COMPLETE, with no data attached.
 */
package com.cs.bd.download

/**
 * The states a [TaskData] goes through: Aria's task states, then, for a zip, its unzip.
 */
enum class DownloadState {
    INIT,
    PREPARE,
    PREPARE_COMPLETE,
    WAITING,
    RUNNING,
    RUNNING_UNZIP,
    STOP,
    CANCEL,
    FAILED,
    SUCCESS,
    COMPLETE,
}
