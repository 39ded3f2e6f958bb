/*
 * Holds topic data strings in a ten-entry LRU cache, shared through a lazily built singleton, and
 * mirrors it to ACache under one key. The constructor restores the saved copy, and every put
 * schedules a background write of a fresh snapshot.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.util.LruCache;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：帖子数据缓存
 *
 */
public class TopicCacheManager {
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile TopicCacheManager manager;
	private  int cacheSize = 10;
	private LruCache<String, String> cacheList;
	private ExecutorService service;
	private TopicCacheManager() {
		if (service == null) {
			service = Executors.newCachedThreadPool();
		}
		if (cacheList == null) {
			Object obj = ACache.get(GroupSpaceApplication.getCtx()).getAsObject("TopicCacheList");
			// 磁盘上保存的可能不是LruCache，此时重新创建
			cacheList = obj instanceof LruCache ? (LruCache<String, String>) obj : null;
			if (cacheList == null) {
				cacheList = new LruCache<String, String>(cacheSize) {
					@Override
					protected int sizeOf(String key, String value) {
						// Each entry counts as 1, so cacheSize caps the number of topics, not
						// their length.
						return 1;
					}
				};
				// 磁盘上保存的是缓存的快照（从最久未用到最近使用），按此顺序放回
				if (obj instanceof Map) {
					for (Map.Entry<String, String> entry : ((Map<String, String>) obj).entrySet()) {
						cacheList.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * 缓存帖子数据
	 */
	public void putIntoCache(String topicId, String data) {
		cacheList.put(topicId, data);
		flushIntoDisk();
	}
	
	/**
	 * 同步数据
	 */
	private void flushIntoDisk() {
		service.execute(new Runnable() {
			@Override
			public void run() {
				// 多个同步可能并行，加锁使最后写入的总是最新的快照
				synchronized (TopicCacheManager.this) {
					ACache.get(GroupSpaceApplication.getCtx()).put("TopicCacheList", new LinkedHashMap<>(cacheList.snapshot()));
				}
			}
		});
	}
	
	/**
	 * 根据帖子id返回缓存的数据
	 * @param topicId
	 * @return
	 */
	public String getCacheData(String topicId) {
		// A read marks the entry as recently used but does not trigger a disk write.
		return cacheList.get(topicId);
	}
	
	public static TopicCacheManager getInstance() {
		if (manager == null) {
			synchronized (TopicCacheManager.class) {
				if (manager == null) {
					manager = new TopicCacheManager();
				}
			}
		}
		return manager;
	}
}
