/*
 * For each failed FTP call, builds a client whose methods log the cause with the method name and
 * do not contact the remote side. Writes return a failure ResultDto with code 999999 and the
 * exception's class and message, and reads return null.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import feign.Response;
import feign.hystrix.FallbackFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FTP Service 熔断。
 *
 */
@Component
public class FTPFeignClientFallback implements FallbackFactory<FTPFeignClient> {
    private static final Logger logger = LoggerFactory.getLogger(FTPFeignClientFallback.class);

    @Override
    public FTPFeignClient create(Throwable throwable) {
        return new FTPFeignClient() {
            public Response read(String fileName, String remoteDirectory) {
                error("read");
                // A null Response fails the missing-response assertion in checkState, so a read
                // through the service still ends in an exception.
                return null;
            }

            public ResultDto<String> write(MultipartFile file, String appId, String remoteDirectory) {
                return error("write");
            }

            public Response read(String protocol, String hostname, int port, String username, String password, String charset, int timeout, String fileName, String remoteDirectory) {
                error("read");
                return null;
            }

            public ResultDto<String> write(String protocol, String hostname, int port, String username, String password, String charset, int timeout, MultipartFile file, String remoteDirectory) {
                return error("write");
            }

            private ResultDto error(String method) {
                logger.error("Failed to call {}.", method, throwable);
                // With no throwable, the message is empty rather than null.
                String msg = throwable == null ? "" : throwable.getClass().getName() + ":" + throwable.getMessage();
                return ResultDto.createFailure(999999, msg);
            }
        };
    }
}
