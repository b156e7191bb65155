/*
 * postData joins a chain of records into one POST body, and getCtrlInfo turns the control JSON
 * into CtrlBeans by function id. Both walk the host list from BaseConnectHandle.urls and stop at
 * the first host that answers.
 */
package com.cs.statistic.connect;

import android.content.Context;

import com.cs.bd.framework.utils.ServerSetting;
import com.cs.statistic.beans.CtrlBean;
import com.cs.statistic.beans.PostBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistics SDK's two requests: the upload of records and the fetch of control info.
 */
public class BasicConnHandle extends BaseConnectHandle {

    public BasicConnHandle(Context context) {
        super(context);
    }

    /**
     * Uploads a record with the records chained to it, in one request (to its own mUrl when it has
     * one). On success every bean of the chain gets mState PostBean.STATE_POSTED.
     */
    public void postData(PostBean bean) {
        StringBuilder body = new StringBuilder();
        int count = 0;
        // A chain A to B to C gives the body a, newline, b, newline, c and count 3; only the
        // head's mUrl and mDataOption are used.
        for (PostBean b = bean; b != null; b = b.mNext) {
            if (count++ > 0) {
                body.append('\n');
            }
            body.append(b.mData);
        }
        String[] urls = bean.mUrl != null && bean.mUrl.length() > 0
                ? new String[]{ServerSetting.url(bean.mUrl)}
                : urls(UPLOAD_PATH + "?option=" + bean.mDataOption + "&count=" + count);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        for (String url : urls) {
            // When every host fails, no mState changes, so the caller can tell the upload failed.
            if (request(url, bytes) != null) {
                for (PostBean b = bean; b != null; b = b.mNext) {
                    b.mState = PostBean.STATE_POSTED;
                }
                return;
            }
        }
    }

    /**
     * The control info by function id; null when the fetch failed. The server answers
     * {"ctrl_info":[{"funid":104,"valid_time":86400000,"interval_time":0,"network":0,"bn":"...",
     * "update_time":"...","priority":0}]}, valid_time being how long (ms) the switch holds from now.
     */
    public Map<String, CtrlBean> getCtrlInfo() {
        for (String url : urls(CTRL_INFO_PATH + "?" + appQuery())) {
            String answer = request(url, null);
            // A host that does not answer moves on to the next; a malformed answer returns null at
            // once without trying the others.
            if (answer == null) {
                continue;
            }
            try {
                JSONArray items = new JSONObject(answer).getJSONArray("ctrl_info");
                long now = System.currentTimeMillis();
                Map<String, CtrlBean> map = new HashMap<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // valid_time is made absolute: fetched at now = 1,000 with valid_time
                    // 86,400,000 gives validTime 86,401,000. funid and valid_time must be present,
                    // else the whole answer gives null; the other fields default to 0 or empty.
                    CtrlBean bean = new CtrlBean(now + item.getLong("valid_time"), item.optInt("network"),
                            item.optString("bn"), item.optString("update_time"), item.getInt("funid"), now,
                            item.optLong("interval_time"), item.optInt("priority"));
                    // A later item with the same funid replaces the earlier; an empty ctrl_info
                    // gives an empty map, not null.
                    map.put(String.valueOf(bean.getFunID()), bean);
                }
                return map;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
