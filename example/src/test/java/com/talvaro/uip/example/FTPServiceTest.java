/*
 * Exercises FTPService over Feign against the SpFileStub FTP endpoints, both for the default
 * server and for a Server given per call. The stub keys each store by hostname:port, so
 * server(2121) and server(2122) behave as two separate machines, while calls without a Server
 * share a third store. RecordRequests registers a Feign interceptor that logs each outgoing
 * request into REQUESTS, which one test scans to see where the password travels.
 */
package com.talvaro.uip.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.torlario.yusp.commons.exception.YuspException;

import com.talvaro.uip.file.api.FTPService;
import com.talvaro.uip.file.domain.ftp.Server;

import feign.RequestInterceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@Import(FTPServiceTest.RecordRequests.class)
class FTPServiceTest extends AgainstStandIn {

    /**
     * Static, so the interceptor bean and the tests reach the same list. It is never cleared, so
     * it holds the requests of every test already run in this JVM; copy-on-write lets entries be
     * added while a test streams it.
     */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static final byte[] CONTENT = "hello ftp".getBytes(StandardCharsets.UTF_8);

    @Autowired
    private FTPService ftpService;

    @TempDir
    Path folder;

    @Test
    void writesALocalFileAndReadsItIntoAFolder() throws IOException {
        Path local = Files.write(folder.resolve("local.txt"), CONTENT);
        String remote = ftpService.write(local.toString(), "/upload");
        // The stub joins directory and name with one slash: "/upload" plus "local.txt" gives
        // "/upload/local.txt".
        assertEquals("/upload/local.txt", remote);
        String path = ftpService.read(remote, folder.resolve("out").toString());
        assertArrayEquals(CONTENT, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    void writesBytesUnderTheSuffixAndReadsThemBack() throws IOException {
        String remote = ftpService.write(CONTENT, "data.bin", "/upload");
        assertEquals("/upload/data.bin", remote);
        assertArrayEquals(CONTENT, ftpService.read(remote));
    }

    @Test
    void writesALocalFileToANamedServerAndReadsItIntoAFolder() throws IOException {
        Path local = Files.write(folder.resolve("named.txt"), CONTENT);
        String remote = ftpService.write(server(2121), local.toString(), "/upload");
        String path = ftpService.read(server(2121), remote, folder.resolve("out").toString());
        assertArrayEquals(CONTENT, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    void writesBytesToANamedServerAndReadsThemBack() throws IOException {
        String remote = ftpService.write(server(2121), CONTENT, "named.bin", "/upload");
        assertArrayEquals(CONTENT, ftpService.read(server(2121), remote));
    }

    @Test
    void theServerPasswordStaysOutOfTheUrl() throws IOException {
        String remote = ftpService.write(server(2121), CONTENT, "secret.bin", "/upload");
        assertArrayEquals(CONTENT, ftpService.read(server(2121), remote));
        // headers().get returns the collection of password header values, so a request that
        // carries the header logs as "[secret] GET /ext?..." and one without it logs as "null
        // ...".
        assertTrue(REQUESTS.stream().anyMatch(request -> request.startsWith("[secret] GET /ext?") && request.contains("secret.bin")),
                REQUESTS::toString);
        // This is checked over every recorded request, so no test in the run may put the password
        // into a query string.
        assertTrue(REQUESTS.stream().noneMatch(request -> request.contains("password=")), REQUESTS::toString);
    }

    @Test
    void aFileOnOneServerIsNotFoundOnAnother() throws IOException {
        String remote = ftpService.write(server(2121), CONTENT, "only-here.bin", "/upload");
        // The file sits in the localhost:2121 store. The stub looks in the empty localhost:2122
        // store and answers not found, which the client turns into code 200002.
        YuspException e = assertThrows(YuspException.class, () -> ftpService.read(server(2122), remote));
        assertEquals("200002", e.getCode());
    }

    @Test
    void readingFromAServerIntoAFolderNeedsItsHostname() {
        Server server = server(2121);
        server.setHostname(null);
        YuspException e = assertThrows(YuspException.class,
                () -> ftpService.read(server, "/upload/a.txt", folder.toString()));
        // The missing hostname must give code 100001 with "hostname" named in the message.
        assertEquals("100001", e.getCode());
        assertTrue(e.getMessage().contains("hostname"));
    }

    @Test
    void aRemotePathWithoutDirectoryIsRefused() {
        YuspException e = assertThrows(YuspException.class, () -> ftpService.read("name.txt"));
        // A path with no "/" has no directory part. Its code and message match the Asserts
        // overload without a Status shown in AssertsTest.
        assertEquals("99999999", e.getCode());
        assertTrue(e.getMessage().startsWith("Path invalid"));
    }

    /**
     * Only hostname and port go into the stub's store key; the other fields are sent, but the stub
     * does not use them.
     */
    private static Server server(int port) {
        Server server = new Server();
        server.setProtocol("ftp");
        server.setHostname("localhost");
        server.setPort(port);
        server.setUsername("user");
        server.setPassword("secret");
        server.setCharset("UTF-8");
        server.setTimeout(5000);
        return server;
    }

    static class RecordRequests {
        @Bean
        RequestInterceptor recordRequest() {
            return template -> REQUESTS.add(template.headers().get("password") + " " + template.method() + " "
                    + template.url());
        }
    }
}
