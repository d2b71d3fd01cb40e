/*
 * STAND-IN: not the real sp-file service. A small Spring Boot application that answers the
 * endpoints the Feign clients of 002_file call, keeping its files in memory, so the library can be
 * tried and tested on one machine. Start it with
 * java -jar stubs/target/sp-file-stub-1.0.0-exec.jar [--server.port=8090]
 */
package com.talvaro.uip.stub;

import cn.com.torlario.yusp.commons.util.CommonUtil;
import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.constant.Common;
import com.talvaro.uip.file.constant.Status;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * sp-file 服务替身：启动类及应答工具。
 */
@SpringBootApplication
public class SpFileStub {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(SpFileStub.class);
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("server.port", "8090");
        defaults.put("spring.servlet.multipart.max-file-size", "-1");
        defaults.put("spring.servlet.multipart.max-request-size", "-1");
        application.setDefaultProperties(defaults);
        application.run(args);
    }

    /**
     * 成功结果，code 为 0。
     */
    static <T> ResultDto<T> success(T data) {
        ResultDto<T> result = new ResultDto<>();
        result.setData(data);
        return result;
    }

    /**
     * 失败结果，编码与消息取自状态枚举。
     */
    static <T> ResultDto<T> failure(Status status, Object argument) {
        return ResultDto.createFailure(Integer.parseInt(status.getCode()),
                CommonUtil.formatMessage(status.getMessage(), argument));
    }

    /**
     * 文件内容应答，文件名放在 file-name 头中。
     */
    static ResponseEntity<Object> content(String fileName, byte[] content) {
        return ResponseEntity.ok()
                .header(Common.HEADER_FILE_NAME, fileName)
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(content);
    }

    /**
     * 非 200 应答，body 为 JSON 格式的失败结果。
     */
    static ResponseEntity<Object> notFound(Status status, Object argument) {
        return ResponseEntity.status(HttpStatus.NOT_FOUND)
                .contentType(MediaType.APPLICATION_JSON)
                .body(failure(status, argument));
    }
}
