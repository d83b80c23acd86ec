/*
 * Lets web requests through based on a cache lookup and logs their responses. preHandle builds a
 * key from the configured prefix plus the request URI. It lets the request continue only when the
 * cache holds a non-empty value for that key; otherwise it returns false and the handler is not
 * invoked. postHandle then logs the response body. The body can only be read when the response is
 * a ContentCachingResponseWrapper, and any other response logs an empty string.
 */
package com.zenronix.udp.log.plugin.intercepter;

import com.ohaotian.plugin.cache.CacheClient;
import com.zenronix.udp.log.plugin.properties.UdpLogPluginProperties;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.ContentCachingResponseWrapper;

public class LogInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(LogInterceptor.class);
    private final CacheClient cacheClient;
    private final UdpLogPluginProperties properties;

    public LogInterceptor(CacheClient cacheClient, UdpLogPluginProperties properties){
        this.cacheClient = cacheClient;
        this.properties = properties;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {

        String requestURI = request.getRequestURI();
        log.info("preHandle执行,uri:{}",requestURI);
        // With the default prefix, a request to /api/x looks up UDP_LOG_PREFIX_/api/x.
        String cacheKey = this.properties.getUdpLogPrefix()+requestURI;
        Object logInfo = this.cacheClient.get(cacheKey);
        // ObjectUtils.isEmpty counts null, empty strings, arrays, collections and maps as empty,
        // so any of these blocks the request.
        return !ObjectUtils.isEmpty(logInfo);
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        String responseBody = extractResponseBody(response);
        // 在这里使用提取到的响应报文
        log.info("提取到的响应报文"+ responseBody);
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        HandlerInterceptor.super.afterCompletion(request, response, handler, ex);
    }

    private String extractResponseBody(HttpServletResponse response) throws IOException {
        // Only the wrapper keeps a copy of the written bytes, and getContentAsByteArray returns
        // just what has been buffered so far.
        if (response instanceof ContentCachingResponseWrapper) {
            ContentCachingResponseWrapper cachingResponseWrapper = (ContentCachingResponseWrapper) response;
            byte[] content = cachingResponseWrapper.getContentAsByteArray();
            return new String(content, cachingResponseWrapper.getCharacterEncoding());
        }
        return "";
    }
}
