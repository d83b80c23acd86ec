package com.zenronix.udp.log.example;

import com.ohaotian.plugin.cache.CacheClient;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.ContentCachingResponseWrapper;

/**
 * Example host application: has the plug-in on its classpath, a cache client on Redis, and a
 * filter that wraps responses so their bodies can be logged.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@GetMapping("/order/list")
	public String orders() {
		return "order-1,order-2";
	}

	@Bean
	public CacheClient cacheClient(StringRedisTemplate redisTemplate) {
		return new CacheClient(redisTemplate);
	}

	@Bean
	public Filter cachingResponseFilter() {
		return (request, response, chain) -> {
			ContentCachingResponseWrapper wrapper = new ContentCachingResponseWrapper((HttpServletResponse) response);
			chain.doFilter(request, wrapper);
			wrapper.copyBodyToResponse();
		};
	}
}
