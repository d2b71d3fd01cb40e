/*
 * Runs the example application with the sp-file server list aimed at a closed local port, to check
 * what each client does when every call fails to connect. The file and FTP clients must throw
 * YuspException with code "999999". The proxy must throw one with the message "Failed to get
 * response".
 */
package com.talvaro.uip.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.torlario.yusp.commons.exception.YuspException;

import com.talvaro.uip.file.api.FTPService;
import com.talvaro.uip.file.api.FileService;
import com.talvaro.uip.file.api.ProxyService;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * sp-file is down: the clients point at a local port that nothing listens on.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class SpFileDownTest {

    private static final byte[] CONTENT = "hello sp-file".getBytes(StandardCharsets.UTF_8);

    @Autowired
    private FileService fileService;

    @Autowired
    private FTPService ftpService;

    @Autowired
    private ProxyService proxyService;

    @DynamicPropertySource
    static void pointAtAClosedPort(DynamicPropertyRegistry registry) throws IOException {
        int port;
        // Binding port 0 asks the OS for a free port; closing the socket straight away leaves that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // This class sets its own server list, so Spring builds a context separate from the one
        // the AgainstStandIn tests use.
        registry.add("sp-file.ribbon.listOfServers", () -> "localhost:" + port);
    }

    @Test
    void fileServiceFallbackThrowsTheFallbackCode() {
        YuspException e = assertThrows(YuspException.class,
                () -> fileService.write(CONTENT, "a.txt", null, "seq", null));
        // Six nines, unlike the eight-nine code of the Asserts overload without a Status.
        assertEquals("999999", e.getCode());
    }

    @Test
    void ftpWriteFallbackThrowsTheFallbackCode() {
        YuspException e = assertThrows(YuspException.class, () -> ftpService.write(CONTENT, "a.txt", "/upload"));
        assertEquals("999999", e.getCode());
    }

    @Test
    void proxyReadFailsOnTheFallbacksNullResponse() {
        YuspException e = assertThrows(YuspException.class, () -> proxyService.read("http://localhost/a.txt"));
        assertEquals("Failed to get response", e.getMessage());
    }
}
