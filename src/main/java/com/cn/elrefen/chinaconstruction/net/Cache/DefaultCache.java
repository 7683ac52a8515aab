package com.cn.elrefen.chinaconstruction.net.Cache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its total size under maxSize by dropping the least recently used entries, and drops
 * entries older than maxLifetime when that is above 0.
 */
public class DefaultCache<K, V> extends LinkedHashMap<K, V> implements Cache<K, V> {

	private String name;
	private long maxCacheSize;
	private long maxLifetime;
	private int cacheSize;
	private long cacheHits;
	private long cacheMisses;
	private final Map<K, Long> addTimes = new HashMap<K, Long>();

	public DefaultCache(String name, long maxSize, long maxLifetime) {
		super(16, 0.75f, true);
		this.name = name;
		this.maxCacheSize = maxSize;
		this.maxLifetime = maxLifetime;
	}

	@Override
	public synchronized V get(Object key) {
		deleteExpiredEntries();
		V value = super.get(key);
		if (value == null) {
			cacheMisses++;
		} else {
			cacheHits++;
		}
		return value;
	}

	@Override
	public synchronized V put(K key, V value) {
		V old = remove(key);
		super.put(key, value);
		addTimes.put(key, System.currentTimeMillis());
		cacheSize += sizeOf(value);
		cullCache();
		return old;
	}

	@Override
	public synchronized V remove(Object key) {
		V value = super.remove(key);
		addTimes.remove(key);
		cacheSize -= sizeOf(value);
		return value;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		addTimes.clear();
		cacheSize = 0;
	}

	private int sizeOf(Object value) {
		if (value instanceof Cacheable) {
			return ((Cacheable) value).getCachedSize();
		}
		if (value instanceof Bitmap) {
			return ((Bitmap) value).getByteCount();
		}
		return 0;
	}

	// iteration order is least recently used first
	private void cullCache() {
		while (cacheSize > maxCacheSize && !isEmpty()) {
			remove(keySet().iterator().next());
		}
	}

	private void deleteExpiredEntries() {
		if (maxLifetime <= 0) {
			return;
		}
		long oldest = System.currentTimeMillis() - maxLifetime;
		List<K> expired = new ArrayList<K>();
		for (Map.Entry<K, Long> entry : addTimes.entrySet()) {
			if (entry.getValue() < oldest) {
				expired.add(entry.getKey());
			}
		}
		for (K key : expired) {
			remove(key);
		}
	}

	public long getCacheHits() {
		return cacheHits;
	}

	public long getCacheMisses() {
		return cacheMisses;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public long getMaxCacheSize() {
		return maxCacheSize;
	}

	public synchronized void setMaxCacheSize(int maxSize) {
		maxCacheSize = maxSize;
		cullCache();
	}

	public long getMaxLifetime() {
		return maxLifetime;
	}

	public void setMaxLifetime(long maxLifetime) {
		this.maxLifetime = maxLifetime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
