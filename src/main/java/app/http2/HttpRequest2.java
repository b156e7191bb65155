/*
 * Builds and sends HTTP requests over HttpURLConnection, with optional request signing, host-to-IP
 * rewriting, retries and DES body encryption. Builder collects the URL, query parameters, method
 * code and body. Its build() appends the parameters, may add a signature header, sets User-Agent,
 * and passes its signedHeaders map to the request, which keeps it as headers. execute() records
 * the original host in that map, may swap the host for a configured IP, then calls sendRequest.
 * sendRequest leaves its last connection in the shared connection field, which writeBody writes
 * through and execute reads into an HttpResponse2.
 */
package app.http2;

import android.net.Uri;
import android.text.TextUtils;

import app.http.response.HttpResponse2;
import codec.Codecs;
import dns.HostConfig;
import dns.HostConfigs;
import dns.TlsSocketFactory;
import util.crypto.HttpLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequest2 {

	/**
	 * Set once at class load: the fixed client prefix followed by the system http.agent property,
	 * or followed by nothing when that property is empty or missing.
	 */
	public static final String userAgent;
	static {
		String defaultUserAgent;
		if (!TextUtils.isEmpty(System.getProperty("http.agent"))) {
			defaultUserAgent = System.getProperty("http.agent");
		} else {
			defaultUserAgent = "";
		}
		userAgent = "http/1.0.8 " + defaultUserAgent;
	}
	public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
	public static final int DEFAULT_READ_TIMEOUT = 20 * 1000;
	public String url;
	public final int method;
	public final String body;
	public final HashMap headers;
	public final int connectTimeout;
	public final int readTimeout;
	/**
	 * A value of 0 means a single attempt, because sendRequest loops from 0 to maxRetries
	 * inclusive.
	 */
	public int maxRetries = 0;
	/**
	 * Set by sendRequest on each attempt, so after it returns it holds only the last attempt's
	 * connection.
	 */
	public HttpURLConnection connection;


	/**
	 * Set once an attempt gets a final status. It is never reset, so a second execute() on the
	 * same object opens no new connection.
	 */
	public boolean done = false;

	public HttpRequest2(Builder builder) {
		url = builder.url;
		method = builder.method;
		body = builder.body;
		// The request shares the builder's map rather than copying it, so execute() adding "host"
		// also changes the builder's map.
		this.headers = builder.signedHeaders;
		// A timeout of 0 in the builder selects the defaults of 10 s to connect and 20 s to read.
		connectTimeout = builder.connectTimeout == 0 ? DEFAULT_CONNECT_TIMEOUT : builder.connectTimeout;
		readTimeout = builder.readTimeout == 0 ? DEFAULT_READ_TIMEOUT : builder.readTimeout;
		// The builder starts maxRetries at -1, so a builder that never sets it gives one attempt.
		if (builder.maxRetries == -1) {
			maxRetries = 0;
		} else {
			maxRetries = builder.maxRetries;
		}
	}


	/**
	 * Never throws. Any failure, including a failed read or a key or cipher error, returns a JSON
	 * string whose error_result has error_code DECRYPT_ERROR. execute checks for that text in the
	 * result.
	 */
	public static String decrypt(InputStream responseStr) {
		// 解密
		try {
			// Reads the whole stream and closes it. It returns null if reading fails, and the
			// cipher call then fails into the error JSON.
			byte[] bResponseStr = readBytes(responseStr);

			SecretKey securekey;
			try {
				DESKeySpec desKeySpec = new DESKeySpec(Codecs.ByteEncoder.desKeyBytes(null));
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				securekey = keyFactory.generateSecret(desKeySpec);
			} catch (Exception e) {

				throw new IOException(e);
			}

			byte[] temp;
			try {
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, securekey);

				temp = cipher.doFinal(bResponseStr);
			} catch (Exception e) {
				throw new IOException(e);
			}
			// The decrypted bytes are taken as UTF-8 text.
			String tempStr = new String(temp, "utf-8");
			HttpLog.logDebugTrace("message 已解密");
			return tempStr;
		} catch (Exception e) {

			JSONObject data = new JSONObject();
			JSONObject errorObj = new JSONObject();
			try {
				errorObj.put("error_code", "DECRYPT_ERROR");
				errorObj.put("error_msg", "secret key error");
				data.put("error_result", errorObj);
			} catch (JSONException e1) {


			}

			String result = data.toString();
			HttpLog.logDebugTrace("message 解密失败," + e.getMessage());
			return result;
		}
	}


	public static String httpMethodName(int method) {
		// Methods 1 to 5 have names. Any other value gives the text "null".
		switch (method) {
			case 1: return "GET";
			case 2: return "POST";
			case 3: return "HEAD";
			case 4: return "PUT";
			case 5: return "DELETE";
			default: return "null";
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks. It always closes the stream, even on failure, and
	 * returns null if a read throws.
	 */
	public static byte[] readBytes(InputStream inputStream) {
		ByteArrayOutputStream outStream = null;
		try {
			byte[] buffer = new byte[1024];
			int pos = -1;
			outStream = new ByteArrayOutputStream();
			while ((pos = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, pos);
			}
			outStream.flush();
			return outStream.toByteArray();
		} catch (IOException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Returns "" for a null stream, which happens when there is no error body. Each line is
	 * re-terminated with \r\n, so "a\nb" comes back as "a\r\nb\r\n".
	 */
	public static String readString(InputStream is){
		if (is==null){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}


	/**
	 * Must run only after Builder.build(), since it needs the headers map and the final URL.
	 */
	public final HttpResponse2 execute() throws IOException {
		URL url = new URL(this.url);
		String host = url.getHost();
		/**add header**/
		headers.put("host", host);
		if (HostConfigs.hostList.contains(url.getHost())) {
			String host1 = url.getHost();
			String newUrl = null;
			HttpLog.logDebugTrace("host = " + host1);
			HostConfig hostConfig = HostConfigs.resolve(host1);
			if (hostConfig != null) {

				String protocol = url.getProtocol();

				String path = url.getPath();
				String query = url.getQuery();
				StringBuffer stringBuffer = new StringBuffer();

				List<String> ips = hostConfig.ips;
				if (ips.size() > 0) {
					int index = new Random().nextInt(ips.size());
					stringBuffer.append(protocol);
					stringBuffer.append("://");
					stringBuffer.append(ips.get(index));
					stringBuffer.append(path);
					if (!TextUtils.isEmpty(query)) {
						stringBuffer.append("?");
						stringBuffer.append(query);
					}
					newUrl = stringBuffer.toString();
				}
			}

			// With no usable config or no ips, the request falls back to the original URL.
			if (!TextUtils.isEmpty(newUrl)) {
				this.url = newUrl;
			}else {
				this.url = url.toString();
			}


		}else {
			this.url = url.toString();
		}
		// Parsed again because this.url may now name an IP instead of the host.
		url = new URL(this.url);

		// Only POST (2) and PUT (4) open the output stream for a body. GET, HEAD and DELETE send
		// headers only.
		switch (method) {
			case 1:
				sendRequest(url, false);
				break;
			case 2:
				sendRequest(url, true);
				break;
			case 3:
				sendRequest(url, false);
				break;
			case 4:
				sendRequest(url, true);
				break;
			case 5:
				sendRequest(url, false);
				break;
		}
		InputStream in;
		HttpResponse2.ResponseBuilder builder = new HttpResponse2.ResponseBuilder();
		final HttpURLConnection conn = connection;
		// This reads the response that sendRequest already fetched, on the last connection it
		// opened.
		builder.statusCode = conn.getResponseCode();
		builder.message = conn.getResponseMessage();
		String method = conn.getRequestMethod();
		builder.headers = conn.getHeaderFields();
		String contentType = conn.getContentType();
		builder.server = conn.getHeaderField("X-Auth-Server");
		long contentLength = conn.getContentLength();
		String body = null;
		// For 2xx statuses the body is read from the input stream. For any other status it comes
		// from the error stream, which readString turns into "" when it is null.
		if (builder.statusCode >= 200 && builder.statusCode < 300) {
			List<String> crypto2 = conn.getHeaderFields().get("X-Crypto");
			// The X-Crypto response header decides decryption, and only its first value is
			// checked.
			if (crypto2 != null && "DES".equalsIgnoreCase(crypto2.get(0))) {
				body = decrypt(conn.getInputStream());
				if (body.contains("DECRYPT_ERROR")) {

				}
			} else {
				in = conn.getInputStream();
				body = readString(in);
			}
		} else {
			List<String> crypto2 = conn.getHeaderFields().get("X-Crypto");
			if (crypto2 != null && "DES".equalsIgnoreCase(crypto2.get(0))) {
				body = decrypt(conn.getErrorStream());
			} else {
				in = conn.getErrorStream();
				body = readString(in);
			}
		}
		builder.body = body;
		// Set to true for every response built here.
		builder.verifyServer = true;
		HttpResponse2 response = new HttpResponse2(builder);
		// Disconnects only after the body has been read fully into the builder.
		conn.disconnect();
		return response;
	}


	public final void sendRequest(URL url, boolean doOutput) throws IOException {

		// Runs at most maxRetries + 1 times, counting only attempts that end in a status outside
		// 200–500 or in a non-DNS IOException.
		for (int i = 0; i <= maxRetries; i++) {
			if (done) {
				break;
			}
			if (i > 0) {
				HttpLog.debugLog("retry:" + i + "/" + maxRetries);
			}
			if (HttpLog.debugEnabled) {
				// Holding the class lock keeps the log lines of concurrent requests grouped
				// together.
				synchronized (HttpRequest2.class) {
					try {
						HttpLog.debugLog("========request'log=============");
						HttpLog.logDebugTrace("method : " + httpMethodName(method));
						HttpLog.logDebugTrace("url : " + this.url);
						if (headers != null && headers.size() > 0) {
							String logHost = (String) headers.get("host");
							if (!TextUtils.isEmpty(logHost)) {
								HttpLog.logDebugTrace("host : " + logHost);
							}
							HttpLog.logDebugTrace("mHeaders : " + headers.toString());
						}
						if (method == 2) {
							HttpLog.logDebugTrace("content : " + body);
						}
						HttpLog.logDebugTrace("retryNum:" + maxRetries + " , connectTime : " + (long) connectTimeout
								+ " , readTime : " + (long) readTimeout);
					} catch (Exception e) {
						HttpLog.debugLog("exception : " + e.getMessage());
					}
					HttpLog.debugLog("========request'log===========end");
				}
			}
			try {
				connection = (HttpURLConnection) url.openConnection();
				if ("https".equals(url.getProtocol())) {
					// The host differs after execute() swapped in an IP. The TLS socket factory
					// and hostname check then apply, and the certificate is verified against the
					// original "host" header instead of the IP.
					if (!url.getHost().equals(headers.get("host"))) {
						HttpsURLConnection connection = (HttpsURLConnection) this.connection;
						connection.setSSLSocketFactory(new TlsSocketFactory(connection));
						connection.setHostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String hostname, SSLSession session) {
								String host = (String) headers.get("host");
								// If "host" is absent, this falls back to the host of the URL the
								// connection was opened with.
								if (host == null) {
									host = HttpRequest2.this.connection.getURL().getHost();
								}
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
							}
						});


					}
				}

				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);
				connection.setDoOutput(doOutput);
				connection.setDoInput(true);
				connection.setRequestMethod(httpMethodName(method));
				connection.setUseCaches(false);
				// Every entry in headers, including "host", User-Agent and any signature, is sent
				// as a request property.
				if (headers != null && headers.size() > 0) {
					Set<String> hashMap = headers.keySet();
					for (String key : hashMap) {
						connection.setRequestProperty(key, (String) headers.get(key));
					}
				}
				// The body must be written before getResponseCode(), which sends the request.
				if (doOutput) {
					writeBody();
				}
				int status = connection.getResponseCode();
				// Any status from 200 to 500 inclusive ends the loop, so 404 or 500 is returned
				// without retrying. A 503 is logged and retried.
				if (status >= 200 && status <= 500) {
					done = true;
					// continue goes back to the loop head, where done makes it break.
					continue;
				} else {
					HttpLog.debugLog("status:" + status);
				}
			} catch (IOException e) {

				String newUrl = null;
				String host = url.getHost();
				//域名无法解析时,改用配置中的ip
				if ((e instanceof UnknownHostException)) {
					// Applies only to hosts not already rewritten by execute(). The first
					// configured IP replaces every occurrence of the host name in the URL text.
					if (!HostConfigs.hostList.contains(host)) {
						HostConfig config = HostConfigs.resolve(host);
						if (config != null) {
							List<String> ips = config.ips;
							if (ips.size() > 0) {
								String str = ips.get(0);
								newUrl = url.toString().replace(host, str);
							}
							if (!TextUtils.isEmpty(newUrl)) {
								this.url = newUrl;
								// The index is decremented so that retrying with the IP does not
								// use up one of the counted attempts.
								i = i - 1;
								url = new URL(newUrl);
								continue;
							}
						}
					}
				}

				// On the last allowed attempt, the IOException is passed on to the caller of
				// execute().
				if (maxRetries == -1 || i >= maxRetries) {
					throw e;
				}
				HttpLog.debugLog("status:0");
			}

		}
	}


	public final void writeBody() throws IOException {

		// An empty or null body returns before getOutputStream, so nothing is written.
		if (body == null || body.isEmpty()) {
			return;
		}

		byte[] temp = null;
		String tempStr = body;
		temp = tempStr.getBytes("UTF-8");
		// Encryption is chosen by the request's own X-Crypto header, set by the caller, not by the
		// response's.
		if ("DES".equalsIgnoreCase((String) headers.get("X-Crypto"))) {
			byte[] key = null;
			SecretKey securekey;

			try {
				DESKeySpec desKeySpec = new DESKeySpec(Codecs.ByteEncoder.desKeyBytes(key));
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				securekey = keyFactory.generateSecret(desKeySpec);
			} catch (Exception e) {

				throw new IOException(e);
			}

			try {
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE, securekey);

				temp = cipher.doFinal(temp);

			} catch (Exception e) {
				throw new IOException(e);
			}
		}


		// Writes the bytes directly to the stream without setting a content length.
		connection.getOutputStream().write(temp);
		int length = temp.length;
	}

	public static final class Builder {
		public String url;
		public final HashMap queryParams;
		public final HashMap extraHeaders;
		public final HashMap signedHeaders;
		public int method;
		public String body;
		public int connectTimeout;
		public int readTimeout;
		public int maxRetries;
		public String secret; // For http signature.
		public String queryUri; // For http signature.
		public boolean signed;
		public String signatureHeader;
		public String userAgent;

		/**
		 * Defaults: method 1 (GET), empty body and empty User-Agent. A maxRetries of -1 becomes
		 * one attempt in the request constructor.
		 */
		public Builder() {
			queryParams = new HashMap();
			extraHeaders = new HashMap();
			signedHeaders = new HashMap();
			method = 1;
			body = "";
			userAgent = "";
			maxRetries = -1;
		}

		/**
		 * Rejects null or empty URLs. Fields set directly bypass this check.
		 */
		public final void setUrl(String url) {
			if (url == null || url.isEmpty()) {
				throw new IllegalArgumentException("url can not be null or empty");
			}
			this.url = url;
		}

		public final void addQueryParam(String key, String value) {
			queryParams.put(key, value);
		}

		/**
		 * If url is null, no query, signature or User-Agent is added, and the request gets a null
		 * URL.
		 */
		public final HttpRequest2 build() {
			if (url != null && queryParams != null) {
				StringBuilder queryUri = signed ? new StringBuilder() : null;
				// The optional queryUri is joined to the base URL before the query parameters are
				// added.
				Uri.Builder uriBuilder = Uri.parse(
						new StringBuilder(url)
								.append(TextUtils.isEmpty(this.queryUri) ? "" : this.queryUri)
								.toString()
				).buildUpon();
				final Set<String>  keys = queryParams.keySet();
				// Keys come in HashMap order, not insertion order. The URL and the signed query
				// string both use this same order.
				for(String key:keys){
					// Uri.Builder encodes values in the URL, but the signed string below uses the
					// raw values.
					uriBuilder.appendQueryParameter(key,(String) queryParams.get(key));
					if (signed) {
						queryUri.append(
								new StringBuilder("&").append(key).append("=")
										.append((String)queryParams.get(key))
										.toString()
						);
					}
				}

				if (signed) {
					// Removes the leading '&' and encodes commas. For example, a=1 and b=x,y give
					// "&a=1&b=x,y", which becomes "a=1&b=x%2Cy".
					String queryString = queryUri.toString().replaceFirst("&", "").replaceAll(",", "%2C");
					String methodName = httpMethodName(method);
					HttpLog.logSignature("method : ".concat(methodName));
					HttpLog.logSignature("queryUri : " + this.queryUri);
					HttpLog.logSignature("queryString : " + queryString);
					HttpLog.logSignature("payload : " + body);
					// Signed text: method, query uri, query string and payload, one per line.
					String content = methodName + "\n" + this.queryUri + "\n" + queryString + "\n" + body;
					byte[] secretBytes = secret == null ? null : secret.getBytes(Charset.forName("UTF-8"));
					byte[] contentBytes = content.getBytes(Charset.forName("UTF-8"));
					byte[] signatureBytes;
					try {
						// The signature is the Mac from HttpLog.createHmacSha256, keyed with the
						// UTF-8 secret and run over the UTF-8 content. An IllegalStateException is
						// rethrown as IllegalArgumentException.
						signatureBytes = HttpLog.createHmacSha256(secretBytes).doFinal(contentBytes);
					} catch (IllegalStateException e) {
						throw new IllegalArgumentException(e);
					}
					String signature = Codecs.ByteEncoder.encodeToString(signatureBytes);
					HttpLog.logSignature("signature:" + signature);
					// The encoded signature is stored under signatureHeader, so the caller must
					// set that name before build().
					signedHeaders.put(
							signatureHeader, signature
					);
				}

				if (TextUtils.isEmpty(userAgent)) {
					userAgent = HttpRequest2.userAgent;
				}
				// User-Agent is always sent, defaulting to the class-wide userAgent.
				signedHeaders.put("User-Agent", userAgent);
				// The stored URL now includes the queryUri suffix and all encoded query
				// parameters.
				url = uriBuilder.build().toString();
			}
			this.url = url;
			return new HttpRequest2(this);
		}
	}

}
