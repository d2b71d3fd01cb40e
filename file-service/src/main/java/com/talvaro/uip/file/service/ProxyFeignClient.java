/*
 * Declares the Feign client for the proxy endpoint of the sp-file service, which fetches the
 * content at a remote URL and returns the raw Feign Response. Failed calls are routed to
 * ProxyFeignClientFallback. The nested configuration sets Feign's default contract, so the
 * @RequestLine and @Param annotations are honoured, and installs a form-capable encoder.
 */
package com.talvaro.uip.file.service;

import feign.Contract;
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

/**
 * <p>
 * 读取远程文件的Feign客户端
 * </p>
 *
 */
@FeignClient(name = "sp-file", path = "/api/file/proxy", fallbackFactory = ProxyFeignClientFallback.class,
        configuration = ProxyFeignClient.MultipartSupportConfig.class)
interface ProxyFeignClient {

    /**
     * 读取指定URL文件
     * 
     * @param url URL地址
     * @return 响应
     */
    @RequestLine(value = "GET /read?url={url}")
    Response read(@Param("url") String url);

    /**
     * Multipart提交支持配置
     * 
     */
    class MultipartSupportConfig {
        /**
         * Obtained through an ObjectFactory, so the converters are looked up when the encoder
         * needs them rather than at configuration time.
         */
        @Autowired
        private ObjectFactory<HttpMessageConverters> messageConverters;

        @Bean
        public Contract feignContract() {
            // Contract.Default reads Feign's own @RequestLine annotations. The Spring MVC contract
            // would not recognise them.
            return new Contract.Default();
        }

        @Bean
        public Encoder feignEncoder() {
            // SpringFormEncoder encodes form and multipart bodies and hands other bodies to the
            // wrapped SpringEncoder.
            return new SpringFormEncoder(new SpringEncoder(messageConverters));
        }
    }
}
