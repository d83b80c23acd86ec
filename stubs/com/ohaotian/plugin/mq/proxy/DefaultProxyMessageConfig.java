package com.ohaotian.plugin.mq.proxy;

/**
 * Stand-in for the outside com.ohaotian framework's message config: holds the producer id.
 */
public class DefaultProxyMessageConfig {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
