package com.pelrodor.utils.java;

import java.io.IOException;

/**
 * Base64 text to bytes (line breaks allowed), over android.util.Base64.
 */
public class Base64 {

	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
