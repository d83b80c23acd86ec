/*
 * Switches on request logging only when udp.log.plugin.enable is true. It registers the log
 * interceptor for all request paths. Unless the application already defines them, it also supplies
 * a message producer and a RedisCacheStore. The interceptor is handed the autowired cache client
 * and properties, so both must be resolvable when MVC is set up. The container starts the producer
 * bean through its startup method and stops it through shutdown.
 */
package com.zenronix.udp.log.plugin.config;

import com.ohaotian.plugin.cache.CacheClient;
import com.ohaotian.plugin.mq.proxy.DefaultProxyMessageConfig;
import com.ohaotian.plugin.mq.proxy.RedisCacheStore;
import com.ohaotian.plugin.mq.proxy.impl.ProxyProducerFactoryBean;
import com.zenronix.udp.log.plugin.intercepter.LogInterceptor;
import com.zenronix.udp.log.plugin.properties.UdpLogPluginProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Order(-1)
@Configuration
@ConditionalOnProperty(prefix = "udp.log.plugin", name = "enable", havingValue = "true")
@EnableConfigurationProperties(UdpLogPluginProperties.class)
public class UdpLogPluginConfiguration implements WebMvcConfigurer {
	private static final Logger log = LoggerFactory.getLogger(UdpLogPluginConfiguration.class);

	@Autowired
	private UdpLogPluginProperties properties;

	@Autowired
	private CacheClient cacheClient;

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new LogInterceptor(cacheClient, this.properties)).addPathPatterns("/**");
		log.info("UDP日志拦截生效");
	}


	/**
	 * Registered as pluginProvider and skipped when any ProxyProducerFactoryBean exists, so a
	 * user-defined producer replaces this one, pid included.
	 */
	@Bean(value = "pluginProvider", initMethod = "startup", destroyMethod = "shutdown")
	@ConditionalOnMissingBean(ProxyProducerFactoryBean.class)
	public ProxyProducerFactoryBean proxyProducerFactoryBean() {
		DefaultProxyMessageConfig config = new DefaultProxyMessageConfig();
		// The producer id comes from udp.log.plugin.pid, which defaults to PID_UDP_LOG_PLUGIN.
		config.setId(this.properties.getPid());
		ProxyProducerFactoryBean proxyProducerFactoryBean = new ProxyProducerFactoryBean();
		proxyProducerFactoryBean.setMessageConfig(config);
		log.info("pid:{}", config.getId());
		return proxyProducerFactoryBean;
	}


	@Bean
	@ConditionalOnMissingBean(RedisCacheStore.class)
	public RedisCacheStore redisCacheStore() {
		return new RedisCacheStore();
	}
}
