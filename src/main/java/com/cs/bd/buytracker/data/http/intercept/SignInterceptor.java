/*
 * Signs outgoing OkHttp requests. intercept copies the request, adds every configured header and
 * reads any body as UTF-8 text. It then passes the URL, method and body to getSignature, which
 * joins them with newlines and runs them through the object from HttpLog.createHmacSha256, keyed
 * with signKey. The Base64 result is sent as an X-Signature header, and only GET and POST requests
 * get one.
 */
package com.cs.bd.buytracker.data.http.intercept;

import util.crypto.HttpLog;

import org.apache.commons.codec.binary.Base64;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SignInterceptor implements Interceptor {

	private HashMap<String, String> headers;
	private String signKey;

	public SignInterceptor(HashMap<String, String> headers, String signKey) {
		this.headers = headers;
		this.signKey = signKey;
	}

	/**
	 * Builds "METHOD\npath\nquery\nbody". A null query or body is concatenated as the text "null",
	 * so a bodiless GET to /a/b?x=1 signs "GET\n/a/b\nx=1\nnull". Any other method returns "",
	 * which intercept takes to mean no signature header.
	 */
	private String getSignature(String url, String method, String content) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		String query = uri.getQuery();
		byte[] bytes = null;
		if ("GET".equalsIgnoreCase(method)) {
			String message = "GET\n" + path + "\n" + query + "\n" + content;
			String key = this.signKey;
			Charset charset = Charset.forName("UTF-8");
			byte[] keyBytes = key == null ? null : key.getBytes(charset);
			charset = Charset.forName("UTF-8");
			byte[] messageBytes = message.getBytes(charset);
			try {
				bytes = HttpLog.createHmacSha256(keyBytes).doFinal(messageBytes);
			} catch (IllegalStateException e) {
				throw new IllegalArgumentException(e);
			}
			return Base64.encodeBase64String(bytes);
		} else if ("POST".equalsIgnoreCase(method)) {
			String message = "POST\n" + path + "\n" + query + "\n" + content;
			String key = this.signKey;
			Charset charset = Charset.forName("UTF-8");
			byte[] keyBytes = key == null ? null : key.getBytes(charset);
			charset = Charset.forName("UTF-8");
			byte[] messageBytes = message.getBytes(charset);
			try {
				bytes = HttpLog.createHmacSha256(keyBytes).doFinal(messageBytes);
			} catch (IllegalStateException e) {
				throw new IllegalArgumentException(e);
			}
			return Base64.encodeBase64String(bytes);
		}
		return "";
	}

	@Override public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Request.Builder newBuilder = chain.request().newBuilder();
		// addHeader appends rather than replaces, so a header already on the request is sent
		// twice.
		if (!headers.isEmpty()) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				newBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		String url = request.url().toString();
		String method = request.method();
		RequestBody body = request.body();
		String content = null;
		if (body != null) {
			try {
				Buffer buf = new Buffer();
				body.writeTo(buf);
				content = buf.readUtf8();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The URL, method and body come from the original request, so headers added to newBuilder
		// above don't affect the signature.
		String signature = getSignature(url, method, content);
		if (!TextUtils.isEmpty(signature)) {
			newBuilder.addHeader("X-Signature", signature);
		}
		return chain.proceed(newBuilder.build());
	}
}
