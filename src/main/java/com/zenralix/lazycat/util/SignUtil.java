/*
 * Builds MD5 request signatures by putting a fixed public key in front of the lowercased username,
 * and in getSign2 the private key as well.
 */
package com.zenralix.lazycat.util;

import android.annotation.SuppressLint;

public class SignUtil {
    // 签名用的public_key
    private static final String TEXT_PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    /**
     * private_key,这里给出一个默认值
     */
    private static final String PRIVATE_KEY = "";
    /**
     * 未登录状态的用户名
     */
    private static final String DEFAULT_USERNAME = "@NOTLOGIN4558965222545";

    /**
     * 对传过来的用户名进行签名,根据用户是否登录生成sign
     *
     * @param username 用户名
     * @return md5字符串
     */
    public static String getSign(String username) {
        // Lowercasing makes the sign ignore the case of the username. An empty name is signed with
        // the fixed not-logged-in name.
        if (StringUtil.isEmpty(username)) {
            return MD5.Md5(TEXT_PUBLIC_KEY + DEFAULT_USERNAME.toLowerCase());
        } else {
            return MD5.Md5(TEXT_PUBLIC_KEY + username.toLowerCase());
        }
    }


    public static String Sign(String orgin) {
        return MD5.Md5(TEXT_PUBLIC_KEY + orgin);
    }

    @SuppressLint("DefaultLocale")
	public static String getSign2(String username, String private_key) {
        // If either value is empty, an empty sign is returned rather than a hash.
        if (StringUtil.isEmpty(username) || StringUtil.isEmpty(private_key)) {
            return "";
        } else {
            return MD5.Md5(TEXT_PUBLIC_KEY + private_key.toLowerCase() + username.toLowerCase());
        }
    }
}
