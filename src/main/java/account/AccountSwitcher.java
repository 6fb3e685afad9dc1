/*
 * Interface the game implements so the SDK can switch accounts.
 */
package account;

/** 游戏实现：切换账号。 */
public interface AccountSwitcher {
    void switchAccount();
}
