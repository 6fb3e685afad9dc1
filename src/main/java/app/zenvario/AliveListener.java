/*
 * Receives whether an alive check found the session alive, or why it failed.
 */
package app.zenvario;

/** 存活检测结果。 */
public interface AliveListener {
    void onAliveChecked(boolean alive);

    void onAliveCheckFailed(int code, String msg);
}
