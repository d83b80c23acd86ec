/*
 * Binds the udp.log.plugin.* settings; Lombok's @Data generates the getters that the configuration
 * and interceptor read.
 */
package com.zenronix.udp.log.plugin.properties;

import java.io.Serializable;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(
		prefix = "udp.log.plugin"
)
@Data
public class UdpLogPluginProperties implements Serializable {
	/**
	 * 是否开启udp日志监控功能
	 */
    private boolean enable;
	/**
	 * pluginProvider的pid
	 */
	private String pid = "PID_UDP_LOG_PLUGIN";

	/**
	 * Prepended verbatim to the request URI to form the cache key.
	 */
	private String udpLogPrefix = "UDP_LOG_PREFIX_";
}
