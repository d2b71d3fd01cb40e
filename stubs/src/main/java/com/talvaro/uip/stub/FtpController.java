/*
 * STAND-IN for sp-file (see SpFileStub): the FTP endpoints. FTP servers are other machines, so
 * each server named by hostname:port (and the default server) is a plain in-memory store here;
 * protocol, user, password, charset and timeout are taken and not used.
 */
package com.talvaro.uip.stub;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.constant.Status;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * FTP 服务替身：每台服务器一份内存存储，键为远程路径。
 */
@RestController
@RequestMapping("/api/ftp")
public class FtpController {

    private static final String DEFAULT_SERVER = "default";

    private final Map<String, Map<String, byte[]>> servers = new ConcurrentHashMap<>();

    @GetMapping
    public ResponseEntity<Object> read(@RequestParam String fileName, @RequestParam String remoteDirectory) {
        return read(DEFAULT_SERVER, fileName, remoteDirectory);
    }

    @PostMapping
    public ResultDto<String> write(@RequestParam MultipartFile file, @RequestParam String remoteDirectory)
            throws IOException {
        return write(DEFAULT_SERVER, file, remoteDirectory);
    }

    @GetMapping("/ext")
    public ResponseEntity<Object> read(@RequestParam String hostname, @RequestParam int port,
                                       @RequestParam String fileName, @RequestParam String remoteDirectory) {
        return read(hostname + ":" + port, fileName, remoteDirectory);
    }

    @PostMapping("/ext")
    public ResultDto<String> write(@RequestParam String hostname, @RequestParam int port,
                                   @RequestParam MultipartFile file, @RequestParam String remoteDirectory)
            throws IOException {
        return write(hostname + ":" + port, file, remoteDirectory);
    }

    private ResponseEntity<Object> read(String server, String fileName, String remoteDirectory) {
        String path = path(remoteDirectory, fileName);
        byte[] content = servers.getOrDefault(server, Collections.emptyMap()).get(path);
        return content == null ? SpFileStub.notFound(Status.FILE_NOT_FOUND, path) : SpFileStub.content(fileName, content);
    }

    private ResultDto<String> write(String server, MultipartFile file, String remoteDirectory) throws IOException {
        String path = path(remoteDirectory, file.getOriginalFilename());
        servers.computeIfAbsent(server, key -> new ConcurrentHashMap<>()).put(path, file.getBytes());
        return SpFileStub.success(path);
    }

    private static String path(String directory, String name) {
        return directory.endsWith("/") ? directory + name : directory + "/" + name;
    }
}
