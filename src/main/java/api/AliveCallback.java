/*
 * Receives an alive check's result object, or its failure code and message.
 */
package api;

/** 存活检测回调。 */
public interface AliveCallback {
    void onAliveResult(Object result);

    void onAliveFailed(int retCode, String retMsg);
}
