package com.ohaotian.plugin.cache;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Stand-in for the outside com.ohaotian framework's cache client: reads values from Redis.
 */
public class CacheClient {
	private final StringRedisTemplate redisTemplate;

	public CacheClient(StringRedisTemplate redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public Object get(String key) {
		return this.redisTemplate.opsForValue().get(key);
	}
}
