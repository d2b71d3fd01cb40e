/*
 * Declares the Feign calls to the remote file store under /api/file, addressed by file id. It
 * covers metadata lookup and listing, reading, writing, overwriting and deleting, plus a matching
 * set under /temp. Reads return the raw Response so the caller can stream or buffer the body; the
 * other calls return a ResultDto whose code the caller has to check. Writes and overrides send the
 * file as a multipart part and the remaining fields in the query string, and the fallback factory
 * answers failed calls.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;

import feign.Contract;
import feign.Headers;
import feign.Param;
import feign.RequestLine;
import feign.Response;
import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import java.util.List;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.multipart.MultipartFile;

@FeignClient(
        name = "sp-file",
        path = "/api/file",
        fallbackFactory = FileFeignClientFallback.class,
        configuration = FileFeignClient.MultipartSupportConfig.class)
interface FileFeignClient {

    @RequestLine("GET /{id}")
    ResultDto<Metadata> get(@Param("id") String id);

    @RequestLine("GET")
    ResultDto<List<Metadata>> list(Criteria criteria);

    @RequestLine("GET /read/{id}")
    Response read(@Param("id") String id);

    /**
     * Every parameter except file appears in the request line, so file alone is left for the form
     * encoder to send as the multipart part.
     */
    @RequestLine("POST /write?id={id}&expireDay={expireDay}&bizSeq={bizSeq}&appId={appId}&remark={remark}")
    @Headers("Content-Type: multipart/form-data")
    ResultDto<String> write(@Param("id") String id,
                            @Param("file") MultipartFile file,
                            @Param("expireDay") Integer expireDay,
                            @Param("bizSeq") String bizSeq,
                            @Param("appId") String appId,
                            @Param("remark") String remark);

    /**
     * Unlike write, this sends no appId, and the reply is an untyped ResultDto.
     */
    @RequestLine("POST /override?id={id}&expireDay={expireDay}&bizSeq={bizSeq}&remark={remark}")
    @Headers("Content-Type: multipart/form-data")
    ResultDto override(@Param("id") String id,
                       @Param("file") MultipartFile file,
                       @Param("expireDay") Integer expireDay,
                       @Param("bizSeq") String bizSeq,
                       @Param("remark") String remark);

    @RequestLine("POST /delete/{id}")
    ResultDto delete(@Param("id") String id);

    /**
     * Has the same shape as read but sits under /temp; the temp write, override and delete mirror
     * their permanent counterparts in the same way.
     */
    @RequestLine("GET /temp/read/{id}")
    Response readTemp(@Param("id") String id);

    @RequestLine("POST /temp/write?id={id}&expireDay={expireDay}&bizSeq={bizSeq}&appId={appId}&remark={remark}")
    @Headers("Content-Type: multipart/form-data")
    ResultDto<String> writeTemp(@Param("id") String id,
                                @Param("file") MultipartFile file,
                                @Param("expireDay") Integer expireDay,
                                @Param("bizSeq") String bizSeq,
                                @Param("appId") String appId,
                                @Param("remark") String remark);

    @RequestLine("POST /temp/override?id={id}&expireDay={expireDay}&bizSeq={bizSeq}&remark={remark}")
    @Headers("Content-Type: multipart/form-data")
    ResultDto overrideTemp(@Param("id") String id,
                           @Param("file") MultipartFile file,
                           @Param("expireDay") Integer expireDay,
                           @Param("bizSeq") String bizSeq,
                           @Param("remark") String remark);

    @RequestLine("POST /temp/delete/{id}")
    ResultDto deleteTemp(@Param("id") String id);

    class MultipartSupportConfig {
        @Autowired
        private ObjectFactory<HttpMessageConverters> messageConverters;

        @Bean
        public Contract feignContract() {
            return new Contract.Default();
        }

        @Bean
        public Encoder feignEncoder() {
            return new SpringFormEncoder(new SpringEncoder(messageConverters));
        }
    }
}
