/*
 * Whenever a file-store call fails, supplies a client that logs the failed method together with
 * the cause and answers without calling the remote side. Methods that return a ResultDto give a
 * failure with code 999999 and a message built from the exception's class name and text, so
 * callers that check for code 0 see the failure. Both read methods return null.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;

import feign.Response;
import feign.hystrix.FallbackFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * File Service 熔断。
 *
 */
@Component
public class FileFeignClientFallback implements FallbackFactory<FileFeignClient> {
    private static final Logger logger = LoggerFactory.getLogger(FileFeignClientFallback.class);

    @Override
    public FileFeignClient create(Throwable throwable) {
        return new FileFeignClient() {
            @Override
            public ResultDto<Metadata> get(String id) {
                return error("get");
            }

            @Override
            public ResultDto<List<Metadata>> list(Criteria criteria) {
                return error("list");
            }

            @Override
            public Response read(String id) {
                error("read");
                // A null Response fails the null check in AbstractFileService.checkState, so a
                // read through the service still ends in an exception.
                return null;
            }

            @Override
            public ResultDto<String> write(String id, MultipartFile file, Integer expireDay, String bizSeq, String appId, String remark) {
                return error("write");
            }

            @Override
            public ResultDto override(String id, MultipartFile file, Integer expireDay, String bizSeq, String remark) {
                return error("override");
            }

            @Override
            public ResultDto delete(String id) {
                return error("delete");
            }

            @Override
            public Response readTemp(String id) {
                error("readTemp");
                return null;
            }

            @Override
            public ResultDto<String> writeTemp(String id, MultipartFile file, Integer expireDay, String bizSeq, String appId, String remark) {
                return error("writeTemp");
            }

            @Override
            public ResultDto overrideTemp(String id, MultipartFile file, Integer expireDay, String bizSeq, String remark) {
                return error("overrideTemp");
            }

            @Override
            public ResultDto deleteTemp(String id) {
                return error("deleteTemp");
            }

            // Returning the raw ResultDto lets this one helper serve ResultDto<String>,
            // ResultDto<Metadata>, ResultDto<List<Metadata>> and plain ResultDto.
            private ResultDto error(String method) {
                logger.error("Failed to call {}.", method, throwable);
                // An absent throwable yields an empty message; otherwise the text reads like
                // java.io.IOException:Read timed out.
                String msg = throwable == null ? "" : throwable.getClass().getName() + ":" + throwable.getMessage();
                return ResultDto.createFailure(999999, msg);
            }
        };
    }
}
