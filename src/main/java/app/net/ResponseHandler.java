/*
 * Contract that turns an HTTP response into a ValueHolder result.
 */
package app.net;

import org.apache.http.HttpResponse;

import app.holder.ValueHolder;

public interface ResponseHandler {
	public ValueHolder parseResponse(HttpResponse response);
}
