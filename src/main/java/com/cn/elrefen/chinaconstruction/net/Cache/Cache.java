/*
 * A Map extended with hit and miss counters, current and maximum size, an entry lifetime and a
 * name, all to be kept by implementing classes.
 */
package com.cn.elrefen.chinaconstruction.net.Cache;

import java.util.Map;

public interface Cache<K, V> extends Map<K,V> {

    public long getCacheHits();

    public long getCacheMisses();

    public int getCacheSize();

    public long getMaxCacheSize();

    public void setMaxCacheSize(int maxSize);

    public long getMaxLifetime();

    public void setMaxLifetime(long maxLifetime);

    public String getName();

    public void setName(String name);
}
