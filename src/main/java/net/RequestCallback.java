/*
 * Receives a heartbeat request's response text, or its error code and message.
 */
package net;

/** 心跳请求结果。 */
public interface RequestCallback {
    void onHeartbeatSuccess(String response);

    void onHeartbeatError(int retCode, String retMsg);
}
