/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters. b & 0xff keeps
 * each byte in 0..255, so %02x prints two digits. Any exception is rethrown unchecked.
 */
package com.zenralix.lazycat.util;

import java.security.MessageDigest;

public class MD5 {

	/** 32位小写十六进制的MD5摘要 */
	public static String Md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
