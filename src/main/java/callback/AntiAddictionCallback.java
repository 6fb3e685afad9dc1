package callback;

/** 游戏实现：防沉迷结果回调。 */
public interface AntiAddictionCallback {
    /** 可以继续游戏 */
    void onContinue();

    /** 需要退出游戏 */
    void onExit();
}
