package app.zenvario;

import mvp.BasePresenter;

/** 防沉迷检查请求。 */
public interface AntiPresenter extends BasePresenter {
    /** delay 秒后发送检查，替换尚未发送的检查 */
    void check(String tag, long delay, int checkType);

    /** 取消尚未发送的检查，并忽略已发出检查的应答 */
    void cancel();
}
