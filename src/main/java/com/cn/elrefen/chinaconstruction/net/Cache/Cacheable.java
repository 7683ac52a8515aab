/*
 * A serializable object that reports its own cached size.
 */
package com.cn.elrefen.chinaconstruction.net.Cache;

import java.io.Serializable;

public interface Cacheable extends Serializable {

	public int getCachedSize();
}
