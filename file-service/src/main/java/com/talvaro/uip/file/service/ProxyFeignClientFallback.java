/*
 * Creates, for each failed proxy call, a replacement ProxyFeignClient that captures the Throwable
 * that caused the failure. Its read logs the failure and returns null, so callers receive a null
 * Response rather than an exception.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import feign.Response;
import feign.hystrix.FallbackFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 读取远程文件Feign客户端回退类
 * </p>
 *
 */
@Component
public class ProxyFeignClientFallback implements FallbackFactory<ProxyFeignClient> {

    private static final Logger logger = LoggerFactory.getLogger(ProxyFeignClientFallback.class);

    @Override
    public ProxyFeignClient create(final Throwable throwable) {
        return new ProxyFeignClient() {

            // Logs through error and returns null.
            @Override
            public Response read(String url) {
                error("read");
                return null;
            }

            // Builds a failure result with code 999999 and the message "class:message" of the
            // cause, or an empty message when there is no cause.
            private ResultDto<?> error(String method) {
                logger.error("Failed to call {}.", method, throwable);
                String msg = (throwable == null ? "" : throwable.getClass().getName() + ':' + throwable.getMessage());
                return ResultDto.createFailure(999999, msg);
            }
        };
    }
}
