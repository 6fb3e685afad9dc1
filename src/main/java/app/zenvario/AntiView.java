/*
 * AntiPresenterImpl calls one method per answer status, and calls resetRetry before every status
 * except 6.
 */
package app.zenvario;

import model.IdcardResult;

/** 防沉迷检查结果的展示方，每个方法对应一种应答状态。 */
public interface AntiView {
    void onHeartOnly(ZenvaRioConfig antiInfo);

    void onLocalCountDown(ZenvaRioConfig antiInfo);

    void onRemoteCountDown(ZenvaRioConfig antiInfo);

    void onAntiBanGame(ZenvaRioConfig antiInfo);

    void onAntiPlayGame();

    void onIdcardStatus(IdcardResult idcard);

    void resetRetry();
}
