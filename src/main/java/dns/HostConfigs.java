/*
 * Resolves a host name to A-record addresses over a DNS-over-HTTPS JSON endpoint, with a static
 * in-memory cache and a per-host back-off map. resolve checks the cache for an unexpired entry
 * first, then refuses hosts still inside their back-off window, then starts a new five-minute
 * window before sending one request. A 2xx body is parsed by parseResponse, and a non-null result
 * is cached under the host name. resolve blocks on the network, so it is marked for worker
 * threads.
 */
package dns;

import androidx.annotation.WorkerThread;

import app.http.response.HttpResponse2;
import app.http2.HttpRequest2;
import util.crypto.HttpLog;

import com.cs.bd.framework.utils.ServerSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HostConfigs {

    public static final ArrayList hostList=new ArrayList();
    /**
     * Maps a host name to its last parsed HostConfig; entries are overwritten on success but never
     * removed, so an expired entry stays until a later lookup succeeds.
     */
    public static final HashMap cache=new HashMap();
    /**
     * Maps a host name to the epoch-millisecond time before which resolve will not query that host
     * again.
     */
    public static final HashMap retryAfter=new HashMap();



    /**
     * Keeps only Answer entries of type 1 (an A record): the first sets name, type and expiry, and
     * each later one only appends its data, so two A answers "a" then "b" give ips [a, b]. Returns
     * null for a missing Answer array or no type-1 entry; a JSONException partway through keeps
     * whatever was read before it.
     */
    public static HostConfig parseResponse(String body) {
        HostConfig domainInfo=null;
        try {
            JSONObject json =new JSONObject(body);
            JSONArray answers=json.optJSONArray("Answer");
            if(answers!=null){
                int i=0;
                for(int len=answers.length();i<len;i++){
                    JSONObject answer=answers.getJSONObject(i);
                    if(answer.optInt("type")==1){
                        if(domainInfo==null){
                            String host=answer.optString("name");
                            int type=answer.optInt("type");
                            // the answer's TTL is not used; entries live for one hour
                            long expires=3600000L;
                            String ip=answer.optString("data");
                            ArrayList list=new ArrayList();
                            list.add(ip);
                            domainInfo=new HostConfig(host,type,expires+System.currentTimeMillis(),list);
                        }else {
                            StringBuilder sb=new StringBuilder();
                            sb.append(answer.optString("data"));
                            if(domainInfo.ips==null){
                                domainInfo.ips=new ArrayList();
                            }
                            domainInfo.ips.add(sb.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            HttpLog.logDebugTrace("16842792解析失败："+e);
        }
        if(domainInfo!=null){
            HttpLog.logDebugTrace(domainInfo.toString());
        }
        return domainInfo;
    }

    @WorkerThread
    public static HostConfig resolve(String host) {
        String dnsUrl=String.valueOf("https://dns.google.com");
        // The match is by substring, so any host contained in the resolver URL, such as
        // "google.com", returns null without a lookup.
        if(dnsUrl.contains(host)){
            return null;
        }
        HostConfig domainInfo=(HostConfig) cache.get(host);
        if(domainInfo!=null&&domainInfo.expiresAt>System.currentTimeMillis()){
            return domainInfo;
        }
        Long retryAt=(Long) retryAfter.get(host);
        if(retryAt!=null&&(retryAt.longValue()>System.currentTimeMillis())){
            return null;
        }
        // further lookups of this host are blocked for five minutes
        retryAfter.put(host,Long.valueOf(System.currentTimeMillis()+300000L));
        HttpRequest2.Builder builder=new HttpRequest2.Builder();
        builder.method=1;
        builder.setUrl(ServerSetting.url(dnsUrl));
        builder.queryUri="/resolve";
        // No retries and 5-second connect and read timeouts keep one attempt to at most about ten
        // seconds; the query becomes /resolve?name=host.
        builder.maxRetries=0;
        builder.connectTimeout=5000;
        builder.readTimeout=5000;
        builder.addQueryParam("name",host);
        HttpRequest2 request=builder.build();
        try{
            HttpResponse2 response=request.execute();
            int statusCode=response.statusCode;
            if(statusCode>=200&&statusCode<300){
                domainInfo=parseResponse(response.body);
                if(domainInfo!=null){
                    cache.put(host,domainInfo);
                }
            }
        } catch (Exception ignored) {
        }
        // After a thrown error or a non-2xx status, domainInfo still holds the expired cached
        // entry read above (or null), so a stale entry can be returned; a 2xx reply with no A
        // record returns null.
        return domainInfo;
    }

}
