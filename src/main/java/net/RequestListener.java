/*
 * Receives any request's result alongside the path and params that produced it.
 */
package net;

import java.util.Map;

/** 请求结果，连同请求路径和参数。 */
public interface RequestListener {
    void onRequestSuccess(String path, Map params, String response);

    void onRequestFailure(String path, Map params, int code, String msg);
}
