package com.pelrodor.utils.java;

public class StringUtil {

	/**
	 * null and "" are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when the server version is newer than the installed one, comparing the dotted numbers
	 * one by one ("1.2.10" is newer than "1.2.9"; a missing part counts as 0).
	 */
	public static boolean compareVersion(String installed, String server) {
		if (isEmpty(installed) || isEmpty(server)) {
			return false;
		}
		String[] a = installed.trim().split("\\.");
		String[] b = server.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return y > x;
			}
		}
		return false;
	}

	private static int toInt(String part) {
		String digits = part.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
