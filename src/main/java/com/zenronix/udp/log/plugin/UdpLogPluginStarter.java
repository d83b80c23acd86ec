/*
 * Marks the plugin's entry class: scanning its package picks up the plugin beans, and the settings
 * class is bound from configuration.
 */
package com.zenronix.udp.log.plugin;

import com.zenronix.udp.log.plugin.properties.UdpLogPluginProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

@ComponentScan(basePackages = "com.zenronix.udp.log.plugin")
@EnableConfigurationProperties({UdpLogPluginProperties.class})
public class UdpLogPluginStarter {
	 
}
