package com.zenronix.udp.log.plugin;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

/**
 * Scanning this package picks up the configuration class and, through it, the interceptor setup.
 */
@ComponentScan(basePackages = "com.zenronix.udp.log.plugin")
@EnableConfigurationProperties({UdpLogPluginStarter.class})
public class UdpLogPluginStarter {
	 
}
