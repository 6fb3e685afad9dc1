/*
 * Keeps the current user as process-wide static fields that any code may assign directly, as the
 * tests do with uid and userToken. Each getter only returns its field, so a write is seen by the
 * next read.
 */
package util;

/**
 * The logged-in user that the game hands in before the SDK's init, and the idcard status that
 * each check's answer brings.
 */
public abstract class UserInfo {
    public static String uid;
    public static String nick;
    /** 登录平台，也作为 type / ptid 上传 */
    public static int platform;
    public static String userToken;
    public static String kbu;
    public static int idcardStatus;

    public static String getUid() {
        return uid;
    }

    public static String getNick() {
        return nick;
    }

    public static int getPlatform() {
        return platform;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getKbu() {
        return kbu;
    }

    public static int getIdcardStatus() {
        return idcardStatus;
    }
}
