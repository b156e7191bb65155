/*
 * Listener that receives a single outcome: either a failure's Exception or a successful
 * HttpResponse2.
 */
package app.compose;

import app.http.response.HttpResponse2;

public interface Callback {
    void onFailure(Exception e);

    void onSuccess(HttpResponse2 response);
}
