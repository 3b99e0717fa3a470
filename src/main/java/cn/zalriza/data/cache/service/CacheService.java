/*
 * Keeps values in an in-process map, each with an absolute expiry time; every write first purges
 * all expired entries, while a read only treats an expired entry as absent and leaves it in place
 * until the next write.
 */
package cn.zalriza.data.cache.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;

/**
 * 缓存业务，值存于本进程内存中，到期失效
 *
 */
@Service
public class CacheService {

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();

    private record Entry(Object value, long expireAt) {
    }

    /**
     * 存入缓存
     *
     * @param key      缓存key
     * @param value    缓存值
     * @param timeout  过期时间
     * @param timeUnit 时间单位
     */
    public void setCacheObject(String key, Object value, long timeout, TimeUnit timeUnit) {
        long now = System.currentTimeMillis();
        // 清除已过期的值
        cache.values().removeIf(entry -> entry.expireAt() <= now);
        // Expiry is absolute epoch milliseconds: a 500 ms timeout set at 1000 gives expireAt 1500.
        // A later put under the same key replaces the entry.
        cache.put(key, new Entry(value, now + timeUnit.toMillis(timeout)));
    }

    /**
     * 获取缓存值
     *
     * @param key 缓存key
     * @return 缓存值，不存在或已过期时为null
     */
    public Object getCacheObject(String key) {
        Entry entry = cache.get(key);
        return entry == null || entry.expireAt() <= System.currentTimeMillis() ? null : entry.value();
    }
}
