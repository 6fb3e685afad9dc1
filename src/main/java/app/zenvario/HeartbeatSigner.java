/*
 * Builds the heartbeat sign from SdkManager's app id and UserInfo's uid and token, so it depends
 * on init and on the game having set the user.
 */
package app.zenvario;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import core.SdkManager;
import util.UserInfo;

/** 心跳签名：app id + uid + 用户 token 的 MD5 十六进制串。 */
public final class HeartbeatSigner {
    public final String sign() {
        // A null uid or token enters the text as the string "null".
        String text = SdkManager.getInstance().getAppId() + UserInfo.getUid() + UserInfo.getUserToken();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two lowercase hex digits, unsigned, so 0x0a gives "0a"
                // and -1 gives "ff". A 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
