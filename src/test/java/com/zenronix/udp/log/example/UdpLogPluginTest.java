/*
 * Checks the UDP log plug-in inside the example application through MockMvc and captured console
 * output. The nested classes share Host, which mocks the cache client and issues GET /order/list.
 * Each nested class gets its own context from its property source. Enabled covers the cache gate,
 * body logging and the producer lifecycle, CustomPrefix covers a changed key prefix, and Disabled
 * covers a context without the config file, where the plug-in registers nothing.
 */
package com.zenronix.udp.log.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ohaotian.plugin.cache.CacheClient;
import com.ohaotian.plugin.mq.proxy.RedisCacheStore;
import com.ohaotian.plugin.mq.proxy.impl.ProxyProducerFactoryBean;
import com.zenronix.udp.log.plugin.UdpLogPluginStarter;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class UdpLogPluginTest {
	static final String BODY = "order-1,order-2";

	abstract static class Host {
		/**
		 * Replaces the Redis-backed cache client, so each test decides per key what the plug-in
		 * finds, with no Redis running.
		 */
		@MockBean
		CacheClient cacheClient;
		@Autowired
		MockMvc mvc;
		@Autowired
		WebApplicationContext context;

		/**
		 * Takes the MockMvc as an argument so a test can also pass one built without the context's
		 * filters.
		 */
		String orders(MockMvc mvc) throws Exception {
			return mvc.perform(get("/order/list")).andReturn().getResponse().getContentAsString();
		}
	}

	@Nested
	class Enabled extends Host {
		@Test
		void passesAndLogsOnlyUrisWithACacheEntry(CapturedOutput output) throws Exception {
			// A non-empty value under the prefix plus the request URI lets the body through and
			// logs it.
			when(cacheClient.get("UDP_LOG_PREFIX_/order/list")).thenReturn("1");
			assertEquals(BODY, orders(mvc));
			assertTrue(output.getOut().contains("提取到的响应报文" + BODY));
			// MockMvc built straight from the context adds none of its filters, so the response is
			// not wrapped for caching. The body still reaches the client, but the logged body is
			// empty, as the next check shows.
			assertEquals(BODY, orders(MockMvcBuilders.webAppContextSetup(context).build()));
			assertTrue(output.getOut().contains("提取到的响应报文" + System.lineSeparator()));
			// An empty string, and below a null, counts as no entry, and the client then gets an
			// empty body.
			when(cacheClient.get("UDP_LOG_PREFIX_/order/list")).thenReturn("");
			assertEquals("", orders(mvc));
			when(cacheClient.get("UDP_LOG_PREFIX_/order/list")).thenReturn(null);
			assertEquals("", orders(mvc));
		}

		@Test
		void producerRunsWithTheContext(CapturedOutput output) {
			Class<?>[] sources = {ExampleApplication.class, UdpLogPluginStarter.class};
			// The pid property becomes the producer id, and close() ends the context, which is
			// what produces the shutdown log line.
			SpringApplication.run(sources, new String[] {"--server.port=0", "--udp.log.plugin.pid=MY_PID"}).close();
			assertTrue(output.getOut().contains("pid:MY_PID"));
			assertTrue(output.getOut().contains("producer MY_PID started"));
			assertTrue(output.getOut().contains("producer MY_PID shut down"));
		}

		@Test
		void applicationBeansReplaceThePlugins() {
			Class<?>[] sources = {ExampleApplication.class, OwnBeans.class};
			try (ConfigurableApplicationContext own = SpringApplication.run(sources, new String[] {"--server.port=0"})) {
				// Lookup by type fails when two beans match, so these checks show the plug-in adds
				// none of its own when the application already defines these types.
				assertSame(own.getBean("ownProvider"), own.getBean(ProxyProducerFactoryBean.class));
				assertSame(own.getBean("ownStore"), own.getBean(RedisCacheStore.class));
			}
		}
	}

	static class OwnBeans {
		@Bean
		ProxyProducerFactoryBean ownProvider() {
			return new ProxyProducerFactoryBean();
		}

		@Bean
		RedisCacheStore ownStore() {
			return new RedisCacheStore();
		}
	}

	@Nested
	@TestPropertySource(properties = "udp.log.plugin.udp-log-prefix=MY_")
	class CustomPrefix extends Host {
		@Test
		void isLookedUp() throws Exception {
			when(cacheClient.get("MY_/order/list")).thenReturn("1");
			assertEquals(BODY, orders(mvc));
		}
	}

	@Nested
	@TestPropertySource(properties = "spring.config.name=none")
	class Disabled extends Host {
		@Test
		void registersNothing() throws Exception {
			assertEquals(BODY, orders(mvc));
			assertFalse(context.containsBean("pluginProvider"));
			assertTrue(context.getBeansOfType(RedisCacheStore.class).isEmpty());
		}
	}
}
