/*
 * Sends one HttpRequest2 with Apache HttpClient on a thread of its own, trying the request's URLs
 * in order and reporting either the parsed result or a numeric failure code to the TaskCallback.
 * startThread starts the thread, run calls executeRequest, and executeRequest calls
 * performRequest. performRequest calls itself for each retry or next URL, and uriIndex carries the
 * position in the URL list across those calls.
 */
package net.velrelor;

import app.holder.ValueHolder;
import app.http.HttpRequest2;
import app.util2.ErrorReporter;
import net.settings.ProxyResolver;
import task.queue.TaskCallback;
import task.queue.TaskException;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs one HttpRequest2 on its own thread. Its URLs are tried in order, each with the request's
 * retry count.
 */
public final class HttpLoaderThread extends RequestLoader implements Runnable {
    public Thread thread;
    /**
     * Position in the request's URL list; it only grows, once each time an attempt fails with no
     * retries left.
     */
    public int uriIndex = 0;
    public HttpLoaderThread(HttpRequest2 request, TaskCallback callback, Context context) {
        super(request, callback, context);
    }

    public final void addHeaders(HttpRequestBase requestBase) {
        ArrayList headers = this.request.getHeaders();
        if (headers != null) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                requestBase.addHeader((Header) headers.get(i));
            }
        }
    }

    /**
     * Proxy mode 2 routes through the resolver's proxy host, and mode -1 throws
     * IllegalAccessException, which executeRequest reports as code 2. Both timeouts are taken from
     * the request.
     */
    public final void configureClient(HttpClient httpClient) throws IllegalAccessException {
        int proxyMode = ProxyResolver.getMode(this.context);
        if (2 == proxyMode) {
            HttpHost proxyHost = ProxyResolver.getProxyHost(this.context);
            httpClient.getParams().setParameter("http.route.default-proxy", proxyHost);
        } else if (proxyMode == -1) {
            throw new IllegalAccessException();
        }
        httpClient.getParams().setParameter("http.socket.timeout", this.request.getSocketTimeout());
        httpClient.getParams().setParameter("http.connection.timeout", this.request.getConnectTimeout());
    }

    /**
     * Returns null when the request or its URL list is null or the index is past the end;
     * performRequest turns that into TaskException(6).
     */
    public final URI currentUri(HttpRequest2 httpRequest) {
        if (httpRequest == null) return null;
        ArrayList<URI> urls = httpRequest.urls;
        if ((urls != null) && (uriIndex < urls.size())) {
            return urls.get(uriIndex);
        }
        return null;
    }

    @Override
    public final void executeRequest() {
        try {
            this.request.setUri(this.request.getUrl());
            this.callback.prepareRequest(this.request);
            ValueHolder result = performRequest(this.request);
            this.callback.onFinished(this.request, result);
        } catch (ClientProtocolException e) {
            ErrorReporter.consumeError(e);
            e.printStackTrace();
            this.callback.onFailed(this.request, 0);
        } catch (TaskException e) {
            ErrorReporter.consumeError(e);
            e.printStackTrace();
            this.callback.onFailed(this.request, e.errorCode);
        } catch (IOException e) {
            ErrorReporter.consumeError(e);
            e.printStackTrace();
            this.callback.onFailed(this.request, 1);
        } catch (IllegalAccessException e) {
            ErrorReporter.consumeError(e);
            e.printStackTrace();
            this.callback.onFailed(this.request, 2);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            ErrorReporter.consumeError(oom);
            System.gc();
            this.callback.onFailed(this.request, 4);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.consumeError(throwable);
            this.callback.onFailed(this.request, 5);
        }
    }

    /**
     * Each attempt uses a new DefaultHttpClient, which is shut down in the finally block even when
     * the method returns early.
     */
    public final ValueHolder performRequest(HttpRequest2 httpRequest) throws Exception {
        String uriString = String.valueOf(httpRequest.getUrl());
        String uriDebugString = String.valueOf(httpRequest.getUrl());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        long startTime = System.currentTimeMillis();

        ValueHolder retryResult;
        try {
            URI uri = currentUri(httpRequest);
            if (uri == null) {
                throw new TaskException(6);
            }
            httpRequest.setUri(uri);
            HttpHost httpHost = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
            configureClient(httpClient);
            HttpRequestBase requestMethod = null;
            int method = httpRequest.getMethod();
            // Method 0 sends GET, and method -1 sends POST only when a body is present. For
            // example, -1 with a null body sends GET, and any other value sends POST.
            if (method != 0 && (method != -1 || httpRequest.getBody() != null)) {
                requestMethod = new HttpPost(uri);
                addHeaders((HttpRequestBase) requestMethod);

                AbstractHttpEntity entity = null;
                byte[] bodyContent = httpRequest.getBody();
                // Raw body bytes take precedence over parameters; a POST with neither is sent
                // without an entity.
                if (bodyContent != null) {
                    entity = new ByteArrayEntity(bodyContent);
                    entity.setChunked(false);
                    ((HttpPost) requestMethod).setEntity(entity);
                } else {
                    HashMap<String, String> params = httpRequest.getParameters();
                    if ((params != null) && (!params.isEmpty())) {
                        ArrayList nvPairs = new ArrayList();
                        for (String key : params.keySet()) {
                            String value = params.get(key);
                            nvPairs.add(new BasicNameValuePair(key, value));
                        }
                        // Parameters are sent as a UTF-8 form-encoded body, in the HashMap's
                        // iteration order.
                        entity = new UrlEncodedFormEntity(nvPairs, "UTF-8");
                        entity.setChunked(false);
                        ((HttpPost) requestMethod).setEntity(entity);
                    }
                }
            } else {
                requestMethod = new HttpGet(uri);
                addHeaders((HttpRequestBase) requestMethod);
            }

            HttpResponse httpResponse = httpClient.execute(httpHost, requestMethod);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            long endTime = System.currentTimeMillis();
            // Only status 200 counts as success; any other status, 204 or 3xx included, is handled
            // as a failed attempt.
            if (statusCode == 200) {
                ValueHolder result = httpRequest.getResponseHandler().parseResponse(httpResponse);
                long processingTime = System.currentTimeMillis();
                return result;
            } else {
                if (statusCode == 503) {
                    // A 503 drops the remaining retries, so the next attempt moves straight to the
                    // next URL.
                    httpRequest.setRetryCount(0);
                }
                int retryCount = httpRequest.getRetryCount();
                if (retryCount > 0) {
                    httpRequest.setRetryCount(retryCount - 1);
                } else {
                    // Example with two URLs and a retry count of 1: the first failure lowers the
                    // count to 0 and repeats URL 0, the second moves to URL 1, and a third makes
                    // the index 2, at least the list size of 2, so TaskException(status) is
                    // thrown.
                    this.uriIndex += 1;
                    if (this.uriIndex >= httpRequest.getUrls().size()) {
                        throw new TaskException(statusCode);
                    }
                }
                retryResult = performRequest(httpRequest);
            }
        } catch (Exception throwable) {
            // Retry the same address while retries remain, then move on to the next address
            int retryCount = httpRequest.getRetryCount();
            if (retryCount > 0) {
                httpRequest.setRetryCount(retryCount - 1);
            } else {
                this.uriIndex += 1;
                if (this.uriIndex >= httpRequest.getUrls().size()) {
                    // Timeouts are mapped only when the last URL is exhausted: a socket timeout
                    // becomes code 11 and a connect timeout code 12.
                    if (throwable instanceof SocketTimeoutException) {
                        throw new TaskException(11);
                    } else if (throwable instanceof ConnectTimeoutException) {
                        throw new TaskException(12);
                    } else {
                        throw throwable;
                    }
                }
            }
            retryResult = performRequest(httpRequest);
        } finally {
            shutdownClient(httpClient);
            // Every attempt, nested ones included, clears the URI it set.
            httpRequest.setUri((URI) null);
        }
        Objects.toString(httpRequest.getUrl());
        return retryResult;
    }

    @SuppressWarnings("deprecation")
    public static void shutdownClient(DefaultHttpClient httpClient) {
        httpClient.getConnectionManager().shutdown();
    }

    @Override
    public final void startThread() {
        // The thread is created and started at most once, with the request's priority.
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.setPriority(this.request.priority);
            this.thread.start();
        }
    }

    @Override
    public final void run() {
        executeRequest();
    }
}
