/*
 * Builds a two-level tree of ad module settings from JSON. parseModuleTree reads the "p_module"
 * object as the parent and each entry of the "c_module" array as a child, using parseModule to map
 * JSON keys to fields and convert seconds and minutes to milliseconds. Each child then takes
 * timing and limit values from the parent through inheritFrom, and the children are sorted by
 * group and then by sort order. The result is null when the input is null or empty, when
 * "p_module" is missing, or when "p_module" is empty.
 */
package ad.module.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleDataItem implements Serializable, Comparable {

    public final int virtualModuleId;
    public String moduleName;
    public String adId;
    public int adSource;
    public int adType;
    public int sequence;
    public long singleOvertime;
    public long totalOvertime;
    public int dailyDisplayLimit;

    /**
     * 单位为ms
     */
    public long adInterval;

    public String adGroup;

    public int biddingType;

    public int moduleId;

    /**
     * Set only by inheritFrom, so it stays null on the root item and points to the root on each
     * child.
     */
    public ModuleDataItem parent;

    /**
     * Assigned only on the root, already sorted; it stays null on children and when "c_module" is
     * missing.
     */
    public List<ModuleDataItem> childModuleList;

    /**
     * Read from the outer object, not from "p_module", and only for the root; it stays 0 when the
     * key is absent.
     */
    public long mSaveDataTime;

    public static ModuleDataItem parseModuleTree(int vModuleId, JSONObject pModuleObj) {
        ModuleDataItem pBeanItem = null;
        if (pModuleObj != null && pModuleObj.length() > 0) {
            try {
                // getJSONObject throws when "p_module" is missing; the catch below then leaves the
                // result null.
                pBeanItem = parseModule(vModuleId, pModuleObj.getJSONObject("p_module"));
                if (pBeanItem != null) {
                    if (pModuleObj.has("saveDataTime")) {
                        pBeanItem.mSaveDataTime = pModuleObj.optLong("saveDataTime");
                    }

                    List<ModuleDataItem> cBeanList = new ArrayList<>();
                    // A missing "c_module" throws after the parent is built, so the parent is
                    // still returned, with a null child list.
                    JSONArray cList = pModuleObj.getJSONArray("c_module");
                    for (int index = 0; index < cList.length(); index++) {
                        // An empty child object makes parseModule return null, and that entry is
                        // skipped.
                        ModuleDataItem cBeanItem = parseModule(vModuleId, cList.getJSONObject(index));
                        if (cBeanItem != null) {
                            // Inheriting after parsing lets a child whose own ad_type or
                            // custom_field3 was absent (0) fall back to the parent's value.
                            cBeanItem.inheritFrom(pBeanItem);
                            cBeanList.add(cBeanItem);
                        }
                    }
                    // Sorts with compareTo, by adGroup and then sequence; the sort is stable, so
                    // children with equal group and sequence keep their JSON order.
                    Collections.sort(cBeanList);

                    pBeanItem.childModuleList = cBeanList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pBeanItem;
    }

    /**
     * Each isTypeN helper is null-safe: a null item gives false instead of throwing.
     */
    public static boolean isType1(ModuleDataItem bean) {
        return bean != null && 1 == bean.adType;
    }

    public static boolean isType2(ModuleDataItem bean) {
        return bean != null && 2 == bean.adType;
    }

    public static boolean isType4(ModuleDataItem bean) {
        return bean != null && 4 == bean.adType;
    }

    public static boolean isType7(ModuleDataItem bean) {
        return bean != null && 7 == bean.adType;
    }

    public static boolean isType5(ModuleDataItem bean) {
        return bean != null && 5 == bean.adType;
    }

    public static boolean isType8(ModuleDataItem bean) {
        return bean != null && 8 == bean.adType;
    }

    public static ModuleDataItem parseModule(int vModuleId, JSONObject bean) {
        if (bean != null && bean.length() > 0) {

            ModuleDataItem baseBean = new ModuleDataItem(vModuleId);

            baseBean.moduleId = bean.optInt("module_id", 0);

            baseBean.moduleName = bean.optString("name", "");
            baseBean.adId = bean.optString("ad_id", "");
            baseBean.adSource = bean.optInt("ad_source", 0);
            baseBean.adType = bean.optInt("ad_type", 0);
            baseBean.sequence = bean.optInt("sort", 0);

            // The JSON values are seconds; for example, 5 becomes 5000 ms.
            baseBean.singleOvertime = bean.optInt("single_request_overtime", 0) * 1000;
            baseBean.totalOvertime = bean.optInt("flow_request_overtime", 0) * 1000;
            baseBean.dailyDisplayLimit = bean.optInt("daily_display_limit", 0);
            // "custom_field" is read as minutes; for example, 3 becomes 3 * 60 * 1000 = 180000 ms.
            baseBean.adInterval = bean.optInt("custom_field", 0) * 60 * 1000;
            baseBean.adGroup = bean.optString("custom_field2", "");
            baseBean.biddingType = bean.optInt("custom_field3", 0);
            return baseBean;
        }

        return null;
    }

    public ModuleDataItem(int vModuleId) {
        this.virtualModuleId = vModuleId;
    }

    @Override
    public final String toString() {
        // Children are printed only when the list is non-empty, and mRequestId is always printed
        // as null.
        if (childModuleList == null || childModuleList.size() == 0) {
            return "BaseModuleDataItemBean{" +
                    "mVirtualModuleId=" + virtualModuleId +
                    ", mModuleName='" + moduleName + '\'' +
                    ", mAdId='" + adId + '\'' +
                    ", mAdSource=" + adSource +
                    ", mAdType=" + adType +
                    ", mSequence=" + sequence +
                    ", mSingleOvertime=" + singleOvertime +
                    ", mTotalOvertime=" + totalOvertime +
                    ", mDailyLimit=" + dailyDisplayLimit +
                    ", mAdInterval=" + adInterval +
                    ", mAdGroup='" + adGroup + '\'' +
                    ", mBiddingType=" + biddingType +
                    ", mModuleId=" + moduleId +
                    ", mRequestId='" + null + '\'' +
                    '}';
        } else {
            return "BaseModuleDataItemBean{" +
                    "mVirtualModuleId=" + virtualModuleId +
                    ", mModuleName='" + moduleName + '\'' +
                    ", mAdId='" + adId + '\'' +
                    ", mAdSource=" + adSource +
                    ", mAdType=" + adType +
                    ", mSequence=" + sequence +
                    ", mSingleOvertime=" + singleOvertime +
                    ", mTotalOvertime=" + totalOvertime +
                    ", mDailyLimit=" + dailyDisplayLimit +
                    ", mAdInterval=" + adInterval +
                    ", mAdGroup='" + adGroup + '\'' +
                    ", mBiddingType=" + biddingType +
                    ", mModuleId=" + moduleId +
                    ", mRequestId='" + null + '\'' +
                    ", mChildModuleDataItemList=" + childModuleList +
                    '}';
        }
    }

    @Override
    public final int compareTo(Object o) {
        ModuleDataItem bean = (ModuleDataItem) o;
        // Groups compare lexicographically, and the result is clamped to -1 or 1. For example, "a"
        // against "b" gives -1; within the same group, sequence 2 against 5 gives -1.
        int result = this.adGroup.compareTo(bean.adGroup);
        if (result == 0) {
            result = Integer.compare(this.sequence, bean.sequence);
        } else {
            result = result > 0 ? 1 : -1;
        }
        return result;
    }

    /**
     * adType and biddingType are taken from the parent only when the child's value is 0. The
     * interval, both timeouts and the daily limit are always overwritten with the parent's values,
     * whatever the child held. pItem must not be null.
     */
    public final void inheritFrom(ModuleDataItem pItem) {
        this.parent = pItem;
        if (adType == 0) {
            adType = pItem.adType;
        }
        if (biddingType == 0) {
            biddingType = pItem.biddingType;
        }
        this.adInterval = pItem.adInterval;
        this.singleOvertime = pItem.singleOvertime;
        this.totalOvertime = pItem.totalOvertime;
        this.dailyDisplayLimit = pItem.dailyDisplayLimit;
    }
}
