/*
 * Fetches a URL through ProxyService. Each test first stores a known file with FileService, then
 * asks the proxy for the SpFileStub read endpoint of that id, so the expected bytes are known in
 * advance.
 */
package com.talvaro.uip.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talvaro.uip.file.api.FileService;
import com.talvaro.uip.file.api.ProxyService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Reads the stand-in's own read URL of a stored file through the proxy.
 */
class ProxyServiceTest extends AgainstStandIn {

    private static final byte[] CONTENT = "hello proxy".getBytes(StandardCharsets.UTF_8);

    @Autowired
    private ProxyService proxyService;

    @Autowired
    private FileService fileService;

    @TempDir
    Path folder;

    @Test
    void readsAUrlToBytes() throws IOException {
        assertArrayEquals(CONTENT, proxyService.read(storedFileUrl()));
    }

    @Test
    void readsAUrlIntoAFolderUnderTheGivenName() throws IOException {
        // The file lands directly in the folder under the given name copy.txt, not under its
        // stored name proxied.txt.
        String path = proxyService.read(storedFileUrl(), "copy.txt", folder.toString());
        assertEquals(folder.resolve("copy.txt"), Paths.get(path));
        assertArrayEquals(CONTENT, Files.readAllBytes(Paths.get(path)));
    }

    private String storedFileUrl() {
        String id = fileService.write(CONTENT, "proxied.txt", null, "seq", null);
        // standInPort returns the port of the stub that is already running, the same port the
        // Ribbon list points at.
        return "http://localhost:" + standInPort() + "/api/file/read/" + id;
    }
}
