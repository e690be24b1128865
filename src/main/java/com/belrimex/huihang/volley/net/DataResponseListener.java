/*
 * A response listener that can also be given a raw data string through postData.
 */
package com.belrimex.huihang.volley.net;

public interface DataResponseListener<T> extends ResponseListener<T> {
  public void postData(String data);

}
