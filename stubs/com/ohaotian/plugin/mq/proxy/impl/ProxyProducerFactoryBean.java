package com.ohaotian.plugin.mq.proxy.impl;

import com.ohaotian.plugin.mq.proxy.DefaultProxyMessageConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the outside com.ohaotian framework's message producer. No message broker runs
 * here: it keeps its config and logs when it starts and shuts down.
 */
public class ProxyProducerFactoryBean {
	private static final Logger log = LoggerFactory.getLogger(ProxyProducerFactoryBean.class);
	private DefaultProxyMessageConfig messageConfig;

	public void setMessageConfig(DefaultProxyMessageConfig messageConfig) {
		this.messageConfig = messageConfig;
	}

	public void startup() {
		log.info("producer {} started", messageConfig.getId());
	}

	public void shutdown() {
		log.info("producer {} shut down", messageConfig.getId());
	}
}
