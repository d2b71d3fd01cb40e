/*
 * STAND-IN for sp-file (see SpFileStub): reads a remote URL for the caller.
 */
package com.talvaro.uip.stub;

import com.talvaro.uip.file.constant.Status;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 代理读取替身：取回指定 URL 的内容。
 */
@RestController
public class ProxyController {

    @GetMapping("/api/file/proxy/read")
    public ResponseEntity<Object> read(@RequestParam String url) {
        try (InputStream in = new URL(url).openStream()) {
            return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM).body(StreamUtils.copyToByteArray(in));
        } catch (IOException e) {
            return SpFileStub.notFound(Status.NOT_FOUND, url);
        }
    }
}
