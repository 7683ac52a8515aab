package com.cn.elrefen.chinaconstruction.net.Util;

import java.io.UnsupportedEncodingException;

public class Base64 {

	/**
	 * Standard Base64 of the string's UTF-8 bytes.
	 */
	public static String encode(String data) throws UnsupportedEncodingException {
		byte[] bytes = data.getBytes("UTF-8");
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < bytes.length; i += 3) {
			int n = (bytes[i] & 0xff) << 16;
			if (i + 1 < bytes.length) {
				n |= (bytes[i + 1] & 0xff) << 8;
			}
			if (i + 2 < bytes.length) {
				n |= bytes[i + 2] & 0xff;
			}
			result.append(Shared.chars.charAt(n >> 18 & 63));
			result.append(Shared.chars.charAt(n >> 12 & 63));
			result.append(i + 1 < bytes.length ? Shared.chars.charAt(n >> 6 & 63) : Shared.pad);
			result.append(i + 2 < bytes.length ? Shared.chars.charAt(n & 63) : Shared.pad);
		}
		return result.toString();
	}
}
