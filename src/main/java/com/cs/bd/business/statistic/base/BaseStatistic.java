/*
 * Builds and sends statistic records. Subclasses join their fields with SEPARATOR into a
 * StringBuffer and pass it to uploadStatisticData. That method converts the buffer with
 * AdSdk.toStatisticString and forwards it to StatisticsManagerProxy. The first UploadPolicy, if
 * one is given, chooses between an upload with an OptionBean and the plain upload.
 */
package com.cs.bd.business.statistic.base;

import android.content.Context;

import com.cs.bd.business.statistic.StatisticsManagerProxy;
import com.cs.bd.common.app.AppConfig;
import com.cs.statistic.beans.OptionBean;

import util2.AdSdk;

public abstract class BaseStatistic {
    protected static final String SEPARATOR = "||";
    protected static final String LOG_TAG = "LoopArtStatistic";

    public static StringBuffer appendStatisticField(StringBuffer buffer, String text) {
        // A null field is written as an empty string, so the fields after it keep their positions
        // between separators.
        buffer.append(text == null ? "" : text);
        return buffer;
    }

    public static void uploadStatisticData(Context context, int logId, int actionId, StringBuffer buffer, UploadPolicy... policies) {
        if (AppConfig.INSTANCE.isLoggable()) {
            AdSdk.toStatisticString(buffer);
        }
        // Only the first policy is read and any others are ignored. With no policy, or with
        // default_policy, the plain uploadStaticData branch runs. The two immediate policies
        // differ only in the first OptionBean argument.
        if (policies.length > 0 && policies[0] == UploadPolicy.immediately_always) {
            StatisticsManagerProxy.INSTANCE.uploadStaticDataForOptions(context, logId, actionId, AdSdk.toStatisticString(buffer), null, new OptionBean(3, true));
        } else if (policies.length > 0 && policies[0] == UploadPolicy.immediately_care_switch) {
            StatisticsManagerProxy.INSTANCE.uploadStaticDataForOptions(context, logId, actionId, AdSdk.toStatisticString(buffer), null, new OptionBean(0, true));
        } else {
            StatisticsManagerProxy.INSTANCE.uploadStaticData(context, logId, actionId, AdSdk.toStatisticString(buffer), null);
        }
    }

    public enum UploadPolicy {
        default_policy,
        immediately_always,
        immediately_care_switch;
    }
}
