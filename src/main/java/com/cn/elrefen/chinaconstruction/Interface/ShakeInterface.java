package com.cn.elrefen.chinaconstruction.Interface;

/**
 * Called when the phone is shaken.
 */
public interface ShakeInterface {
	void shakeInterface();
}
