/*
 * Declares the Feign calls to the remote FTP endpoint under /api/ftp. Reads return the raw
 * Response so the caller can stream or buffer the body, and writes send a multipart form and get
 * back a ResultDto. One read and write pair relies on the remote side's own server settings; the
 * other pair, under /ext, passes connection details on each call. When a call fails, the fallback
 * factory supplies the results instead.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import feign.Contract;
import feign.Headers;
import feign.Param;
import feign.RequestLine;
import feign.Response;
import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.multipart.MultipartFile;

@FeignClient(
        name = "sp-file",
        path = "/api/ftp",
        fallbackFactory = FTPFeignClientFallback.class,
        configuration = FTPFeignClient.MultipartSupportConfig.class)
interface FTPFeignClient {

    /**
     * Fills fileName and remoteDirectory into the query string; the request goes to /api/ftp
     * itself.
     */
    @RequestLine("GET ?fileName={fileName}&remoteDirectory={remoteDirectory}")
    Response read(@Param("fileName") String fileName,
                  @Param("remoteDirectory") String remoteDirectory);

    /**
     * Parameters not named in the request line or headers, here file, appId and remoteDirectory,
     * are handed to the encoder as form fields, which the form encoder writes as the multipart
     * body.
     */
    @RequestLine("POST ")
    @Headers("Content-Type: multipart/form-data")
    ResultDto<String> write(@Param("file") MultipartFile file,
                            @Param("appId") String appId,
                            @Param("remoteDirectory") String remoteDirectory);

    /**
     * Server connection details are sent as query parameters of a GET request, except the password,
     * which goes in a header so that it stays out of the URL and the logs that record it.
     */
    @RequestLine("GET /ext?protocol={protocol}&hostname={hostname}&port={port}&username={username}&charset={charset}&timeout={timeout}&fileName={fileName}&remoteDirectory={remoteDirectory}")
    @Headers("password: {password}")
    Response read(@Param("protocol") String protocol,
                  @Param("hostname") String hostname,
                  @Param("port") int port,
                  @Param("username") String username,
                  @Param("password") String password,
                  @Param("charset") String charset,
                  @Param("timeout") int timeout,
                  @Param("fileName") String fileName,
                  @Param("remoteDirectory") String remoteDirectory);

    @RequestLine("POST /ext")
    @Headers("Content-Type: multipart/form-data")
    ResultDto<String> write(@Param("protocol") String protocol,
                            @Param("hostname") String hostname,
                            @Param("port") int port,
                            @Param("username") String username,
                            @Param("password") String password,
                            @Param("charset") String charset,
                            @Param("timeout") int timeout,
                            @Param("file") MultipartFile file,
                            @Param("remoteDirectory") String remoteDirectory);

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
