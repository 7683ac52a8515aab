/*
 * Package-private holder for the 64-character standard Base64 alphabet and its '=' pad character.
 */
package com.cn.elrefen.chinaconstruction.net.Util;

class Shared{

	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char pad = '=';

}
