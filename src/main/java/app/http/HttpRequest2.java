package app.http;

import task.queue.TaskCallback;

import app.net.ResponseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import ad.loader.InterstitialHttpHandler;

import org.apache.http.message.BasicHeader;

/**
 * http请求类
 * @remarks
 * 用于设置作为http请求各种字段
 * 例如请求头、请求链接
 *
 */
public final class HttpRequest2 {
	
	/**
	 * http 响应处理器
	 */
	public ResponseHandler responseHandler;
	public ArrayList headers;
	public URI uri;
	public ArrayList urls;
	/**
	 * 参数
	 */
	public HashMap<String,String> parameters;
	/**
	 * 默认重试次数
	 */
	public final int defaultRetryCount = 2;
	/**
	 * -1 means unset; getRetryCount then falls back to defaultRetryCount.
	 */
	public int retryCount = -1;
	/**
	 * 连接超时
	 */
	public int connectTimeout = 15 * 1000;
	/**
	 * 读取超时
	 */
	public final int readTimeout = 30 * 1000;
	/**
	 * 最大尝试
	 */
	public int maxAttempts = 5;
	/**
	 * 是否允许转发
	 */
	public boolean allowRedirects = true;
	public boolean gzipEnabled = false;
	
	/**
	 * 内容长度
	 */
	public long contentLength = -1L;
	public int responseCode = -1;
	public byte[] body;
	public final TaskCallback receiver;
	/**
	 * 0 is GET; -1 (unset) is GET without a body and POST with one; any other value is POST.
	 */
	public int method = -1;
	/**
	 * Priority of the thread that runs the request.
	 */
	public int priority = Thread.NORM_PRIORITY;

	/**
	 * 不可用的构造函数，调用时总是抛出异常
	 */
	public HttpRequest2() {
		throw null;
	}

	/**
	 *  [构造函数]此构造函数将尝试将url字符串转换为URI对象，url必须遵循URI的规则。
	 *  [Constructor] This constructor will attempt to coerce the url string
	 *  into a {@link URI} object, so it must follow its rules.
	 * @param url
	 * 	http请求中的网页地址
	 * @param receiver
	 *  通知呼叫者的 http请求结果
	 * @throws URISyntaxException 
	 */
	public HttpRequest2(String url,TaskCallback receiver) throws URISyntaxException {
		// Both arguments are checked before setUrl, so a null fails with IllegalArgumentException,
		// never URISyntaxException.
		if(url==null){
			throw new IllegalArgumentException("url==null");
		}
		if(receiver==null){
			throw new IllegalArgumentException("receiver==null");
		}
		setUrl(url);
		this.body = null;
		this.receiver = receiver;
	}
	
	
	/**
	 * 获取url
	 * @return url列表中的第一个url
	 */
	public final URI getUrl(){
		// Only the first entry is the request URL; null when nothing has been set.
		return urls != null && urls.size() > 0 ?
				(URI) urls.get(0) :
				null;
	}
	/**
	 * 设置重试次数
	 * @param count
	 * 重试的次数
	 */
	public final void setRetryCount(int count){
		retryCount = count;
	}
	
	/**
	 * 获取重试的次数，未设置时使用默认重试次数
	 * @return 获取重试的次数
	 */
	public final int getRetryCount() {
		// The default is written back, so later calls return 2 until setRetryCount changes it.
		if(retryCount == -1){
			retryCount = defaultRetryCount;
		}
		return retryCount;
	}
	/**
	 * 获取http请求时所需设置的参数
	 * @return HTTP请求时的参数
	 */
	public final HashMap<String,String> getParameters() {
		return parameters;
		
	}
	/**
	 * 设置url
	 * @remarks
	 * 设置url
	 * @param url url进行设置
	 * @throws URISyntaxException  url有错误，则抛出此异常
	 */
	public final void setUrl(String url) throws URISyntaxException{
		// A null url is ignored and leaves any existing URL in place.
		if(url == null){ 
			return;
			}
		// Parsing comes before the list is touched, so a malformed url throws and leaves urls
		// unchanged.
		URI uri = new URI(url);
		if(urls == null){
			urls = new ArrayList();
			}
		// Overwriting slot 0 keeps one primary URL across repeated calls; later entries stay.
		if(urls.isEmpty()){
			urls.add(uri);
		}else{
			urls.set(0, uri);
		}
	}
	/**
	 * 获取请求体
	 * @return byte[] http请求体
	 */
	public final byte[] getBody(){
		return body;
	}
	
	@Override
	public final Object clone() {
		return null;
	}
	
	/**
	 * 设置此项请求的最大尝试次数
	 * @remarks
	 * 设置此项请求的最大尝试次数
	 * @param maxAttempts 最大尝试次数
	 */
	public final void setMaxAttempts(int maxAttempts){
		// 超出1到10范围时使用默认值5
		this.maxAttempts = 
			(maxAttempts < 1 || maxAttempts > 10) ?5:maxAttempts;
	}
	
	
	/**
	 * 设置URI对象网页的访问地址
	 * @param uri
	 * 网页地址
	 */
	public final void setUri(URI uri){
		// Only the uri field changes; getUrl still reads from urls.
		this.uri =uri;
	}
	
	public final ArrayList getUrls(){
		return urls;
	}
	/**
	 * 添加请求头字段
	 * @remarks
	 * 添加请求头字段
	 * @param headerName
	 * 请求头字段名
	 * @param headerValue
	 * 请求头字段值
	 */
	public final void addHeader(String headerName,String headerValue){
		if(headerValue == null){
			throw new IllegalArgumentException("AddHeader must have name and value");
		}
		BasicHeader basicHeader = new BasicHeader(headerName, headerValue);
		// Created lazily, so getHeaders returns null until the first header is added.
		if(headers == null){
			headers = new ArrayList();
		}
		headers.add(basicHeader);
	}

	/**
	 * 获取连接超时时间
	 * @return 连接超时时间
	 */
	public final int getConnectTimeout() {
		return connectTimeout;
	}


	/**
	 * 获取响应码
	 * @return 连接状态码
	 */
	public final int getResponseCode() {
		return responseCode;
	}


	public final ArrayList getHeaders() {
		return headers;
	}


	/**
	 * 获取 http 响应处理器，使响应数据被适配器读取
	 * @return http 响应处理器
	 */
	public final ResponseHandler getResponseHandler() {
		// The default handler is created once and then reused on every later call.
		if(responseHandler == null){
			responseHandler = new InterstitialHttpHandler();
		}
		return responseHandler;
	}


	public final int getMethod() {
		return method;
	}

	/**
	 * The socket (read) timeout.
	 */
	public final int getSocketTimeout() {
		return readTimeout;
	}

	/**
	 * 获取读取超时时间
	 * @return 读取超时时间
	 */
	public final int getReadTimeout() {
		return readTimeout;
	}
}
