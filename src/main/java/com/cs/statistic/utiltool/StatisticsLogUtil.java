/*
 * Turns the states and scenarios of the 19 real-time statistics upload into fixed Chinese log
 * messages, and hands each one to UtilTool.logStatic. The methods share no state and can be called
 * in any order. Two of them also record whether the current process is the main one, read through
 * StatisticsManager.isMainProcess() at the moment of the call.
 */
package com.cs.statistic.utiltool;

import com.cs.statistic.StatisticsManager;

/**
 * 实时统计日志工具类
 */
public class StatisticsLogUtil {

    /**
     * 上传19实时统计各种场景记录log
     *
     * @param isHomeOperation 为false时为通过Home键返回之前停留的页面
     * @param isWhiteList     为false时为创建新的白名单页面
     * @param instanceForLog  Activity hashcode
     * @param activityName    Activity name
     */
    public static void log19RealTimeUpload(boolean isHomeOperation, boolean isWhiteList, int instanceForLog, String activityName) {

        // Exactly one branch below assigns the message, so log is never null when it is written
        // out.
        String log = null;
        if (isHomeOperation) {
            if (isWhiteList) {
                // Both values together act as a marker for the non-Home case:
                // isHomeOperation=true, isWhiteList=true, instanceForLog=-1 and activityName=null
                // select the "not via Home" message. A -1 with a non-null name, or any other
                // hashcode, falls to the Home message.
                if (instanceForLog == -1 && activityName == null) {
                    log = "上传19实时统计 --- 场景：非Home键返回桌面，10分钟后返回白名单页面";
                } else {
                    log = "上传19实时统计 --- 场景：通过Home键返回桌面，10分钟后返回白名单页面";
                }
            } else {
                log = "上传19实时统计 --- 场景：创建新的白名单页面";
            }
        } else {
            // A false isHomeOperation selects this message no matter what isWhiteList and the
            // other arguments are.
            log = "上传19实时统计 --- 场景：通过Home键返回桌面，10分钟后返回之前停留的页面";
        }

        UtilTool.logStatic(log);

    }

    /**
     * 打印当前整体状态
     *
     * @param hasSendAndStopCurWorker 单次周期内是否已经发送过
     * @param isWhiteList             是否是白名单页面
     * @param isMoreThan10Minutes     是否是在停止后的10分钟以后打开的
     * @param isSameActivity          前后两次Activity是否相同
     * @param savedActivityHashCode   保存的activity hashcode
     * @param currentActivityHashCode 当前activity hashcode
     */
    public static void logCurrentState(boolean hasSendAndStopCurWorker, boolean isWhiteList, boolean isMoreThan10Minutes, boolean isSameActivity, int savedActivityHashCode, int currentActivityHashCode) {
        // All arguments are joined into one line, so a single log entry shows the whole decision
        // state at once.
        UtilTool.logStatic("19实时统计 --- 发送 是不是主进程："
                + StatisticsManager.isMainProcess()
                + " 是不是白名单页面: " + isWhiteList
                + " 单次周期内是否已经发送过" + hasSendAndStopCurWorker
                + " isMoreThan10Min: " + isMoreThan10Minutes
                + " 是不是同一个Activity: " + isSameActivity
                + " 保存的activity hashcode：" + savedActivityHashCode
                + " 当前activity hashcode：" + currentActivityHashCode);
    }

    /**
     * 打印不发送19实时统计原因
     *
     * @param isWhiteList         是不是白名单
     * @param isMoreThan10Minutes 是否超过10分钟
     * @param needSendDuration    是否已经在流程内发送
     */
    public static void logNotSendStatistics(boolean isWhiteList, boolean isMoreThan10Minutes, boolean needSendDuration) {
        UtilTool.logStatic("19实时统计 --- 不发送  是不是主进程："
                + StatisticsManager.isMainProcess()
                + " 是不是白名单：" + isWhiteList
                + " 是否超过10分钟：" + isMoreThan10Minutes
                + " 是否已经在流程内发送：" + needSendDuration);
    }

    /**
     * 打印多进程上传log
     *
     * @param type 类型
     */
    public static void print19RealTimeLogForChildProcess(@StatisticsManager.LogType int type) {
        // Starts with the fallback message, which is kept for any type outside 1 to 3.
        String log = "上传19实时统计 --- 场景：返回之前停留的多进程页面";
        // For example, type 2 picks the message for returning through some other route to a
        // multi-process whitelist page.
        switch (type) {
            case 1:
                log = "上传19实时统计 --- 场景：通过Home键返回桌面，返回多进程白名单页面";
                break;
            case 2:
                log = "上传19实时统计 --- 场景：通过其他方式返回桌面，返回多进程白名单页面";
                break;
            case 3:
                log = "上传19实时统计 --- 场景：通过Home键返回桌面，返回之前停留的多进程页面";
                break;
            default:
                break;
        }

        UtilTool.logStatic(log);

    }

}
