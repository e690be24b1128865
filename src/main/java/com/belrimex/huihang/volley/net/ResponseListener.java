/*
 * Joins Volley's error and success callbacks so that one object handles both outcomes.
 */
package com.belrimex.huihang.volley.net;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
