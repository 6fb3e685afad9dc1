package callback;

/** 游戏可传入的实名认证回调。 */
public interface AuthCallback {
}
