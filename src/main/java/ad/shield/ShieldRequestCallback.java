package ad.shield;

import android.content.Context;

import app.holder.ValueHolder;
import http.BaseHttpCallback;
import app.http.HttpRequest2;
import task.queue.TaskCallback;
import settings.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShieldRequestCallback extends BaseHttpCallback implements TaskCallback {

    public final ShieldListener owner;

    public ShieldRequestCallback(Context context, ShieldManager listener) {
        super(context);
        this.owner = listener;
    }

    public static final class ShieldResponse {
        public long currentTime;
        public boolean isShield;
        public final int success;

        public ShieldResponse(JSONObject json) {
            success = json.optInt("success");
            json.optString("message");
            if (1 == success) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    isShield = data.optInt("isShield") == 1;
                    currentTime = data.optLong("currentTime");
                    data.optInt("shieldType");
                    data.optString("shieldReson");
                }
            }
        }
    }

    @Override
    public final void cancel(HttpRequest2 request) {
    }

    @Override
    public final void onFailed(HttpRequest2 request, int statusCode) {
        Context appContext = this.context;
        StatReporter.reportServerTime(appContext, "3", 0L);
    }

    @Override
    public final void onFinished(HttpRequest2 request, ValueHolder holder) {
        ShieldListener manager = this.owner;
        Context context = this.context;
        String resultStr = holder.value.toString();
        ShieldResponse shieldResponse = null;
        String statusFlag = "1";
        long serverTime = 0L;
        try {
            JSONObject json = new JSONObject(resultStr);
            shieldResponse = new ShieldResponse(json);
            if (1 == shieldResponse.success) {
                statusFlag = "0";
            }
            serverTime = shieldResponse.currentTime;
        } catch (JSONException jsone) {
            StatReporter.reportServerTime(context, statusFlag, 0L);
            ((ShieldManager) manager).onShieldResponse(shieldResponse);
            return;
        } catch (Throwable tr) {
            StatReporter.reportServerTime(context, statusFlag, 0L);
            ((ShieldManager) manager).onShieldResponse(shieldResponse);
            throw tr;
        }
        StatReporter.reportServerTime(context, statusFlag, serverTime);
        ((ShieldManager) manager).onShieldResponse(shieldResponse);
    }

    public interface ShieldListener {}
}
