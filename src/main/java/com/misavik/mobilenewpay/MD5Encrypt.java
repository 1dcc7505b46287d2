/*
 * Hashes the UTF-8 bytes of a string with MD5; either checked exception comes back wrapped in a
 * RuntimeException, so callers need no throws clause.
 */
package com.misavik.mobilenewpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/* MD5 摘要，32位小写十六进制。 */
public class MD5Encrypt {

	public static String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask keeps byte -1 as ff rather than ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
