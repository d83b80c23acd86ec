package com.ohaotian.plugin.mq.proxy;

/**
 * Stand-in for the outside com.ohaotian framework's RedisCacheStore: the plug-in only creates it.
 */
public class RedisCacheStore {
}
