/*
 * Exercises the FileService client against SpFileStub, for stored files (write, get, list, read,
 * override and delete) and for temporary ones, along with its argument checks and error codes. The
 * stub keeps its files in memory for the whole JVM and shares them across test classes, so tests
 * use fresh names or ids wherever leftover files could change a result.
 */
package com.talvaro.uip.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.torlario.yusp.commons.exception.YuspException;

import com.talvaro.uip.file.api.FileService;
import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

class FileServiceTest extends AgainstStandIn {

    private static final byte[] CONTENT = "hello sp-file".getBytes(StandardCharsets.UTF_8);

    private static final byte[] NEWER = "newer content".getBytes(StandardCharsets.UTF_8);

    @Autowired
    private FileService fileService;

    @TempDir
    Path folder;

    @Test
    void getGivesTheStoredNameAndTheWritingAppAsDirectory() {
        String id = fileService.write(CONTENT, "a.txt", null, "seq", null);
        Metadata metadata = fileService.get(id);
        assertEquals("a.txt", metadata.getName());
        // The write passes no directory, and the stub records the appId request parameter as the
        // directory, so this checks that the client fills appId with the application's own name.
        assertEquals("sp-file-example", metadata.getDirectory());
    }

    @Test
    void listIsNarrowedByTheCriteria() {
        // A random name keeps files from earlier tests from matching. "other.txt" is there to be
        // filtered out, since the stub compares names with equals and a null directory matches
        // every file.
        String name = UUID.randomUUID() + ".txt";
        fileService.write(CONTENT, name, null, "seq", null);
        fileService.write(CONTENT, "other.txt", null, "seq", null);
        Criteria criteria = new Criteria();
        criteria.setName(name);
        List<Metadata> found = fileService.list(criteria);
        assertEquals(1, found.size());
        assertEquals(name, found.get(0).getName());
    }

    @Test
    void writesBytesAndReadsThemBack() throws IOException {
        String id = fileService.write(CONTENT, "b.txt", null, "seq", null);
        assertArrayEquals(CONTENT, fileService.read(id));
    }

    @Test
    void writesALocalFileAndReadsItIntoAFolderUnderItsStoredName() throws IOException {
        Path local = Files.write(folder.resolve("local.txt"), CONTENT);
        String id = fileService.write(local.toString(), null, "seq", null);
        String path = fileService.read(id, folder.resolve("out").toString());
        // The stored name is the name of the local file, so the file lands at out/local.txt.
        assertEquals(folder.resolve("out").resolve("local.txt"), Paths.get(path));
        assertArrayEquals(CONTENT, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    void writesUnderAGivenId() throws IOException {
        String id = "given-" + UUID.randomUUID();
        // The stub keeps a non-empty id as given and creates a UUID only for a null or empty one.
        assertEquals(id, fileService.write(id, CONTENT, "c.txt", null, "seq", null));
        assertArrayEquals(CONTENT, fileService.read(id));
    }

    @Test
    void overrideReplacesTheFileOfAnId() throws IOException {
        String id = fileService.write(CONTENT, "d.txt", null, "seq", null);
        fileService.override(id, Files.write(folder.resolve("e.txt"), NEWER).toString(), null, "seq", null);
        assertArrayEquals(NEWER, fileService.read(id));
        // Override takes the name of the new file, e.txt, in place of d.txt.
        assertEquals("e.txt", fileService.get(id).getName());
    }

    @Test
    void deleteRemovesTheFile() {
        String id = fileService.write(CONTENT, "f.txt", null, "seq", null);
        fileService.delete(id);
        assertEquals("200002", assertThrows(YuspException.class, () -> fileService.get(id)).getCode());
    }

    @Test
    void writesTempBytesAndReadsThemBack() throws IOException {
        // The 1 is the expiry in days, so the stub keeps the file for one day.
        String id = fileService.writeTemp(CONTENT, "g.txt", 1, "seq", null);
        assertArrayEquals(CONTENT, fileService.readTemp(id));
    }

    @Test
    void writesATempLocalFileAndReadsItIntoAFolder() throws IOException {
        Path local = Files.write(folder.resolve("temp.txt"), CONTENT);
        String id = fileService.writeTemp(local.toString(), 1, "seq", null);
        String path = fileService.readTemp(id, folder.resolve("out").toString());
        assertArrayEquals(CONTENT, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    void overrideTempReplacesTheTempFile() throws IOException {
        String id = fileService.writeTemp(CONTENT, "h.txt", 1, "seq", null);
        fileService.overrideTemp(id, NEWER, "h.txt", 1, "seq", null);
        assertArrayEquals(NEWER, fileService.readTemp(id));
    }

    @Test
    void deleteTempRemovesTheTempFile() {
        String id = fileService.writeTemp(CONTENT, "i.txt", 1, "seq", null);
        fileService.deleteTemp(id);
        // Temp files live in a store of their own. After the delete, a read of the same id answers
        // 200002.
        assertEquals("200002", assertThrows(YuspException.class, () -> fileService.readTemp(id)).getCode());
    }

    @Test
    void writeTempRefusesAnExpiryBelowOneDay() {
        YuspException e = assertThrows(YuspException.class,
                () -> fileService.writeTemp(CONTENT, "j.txt", 0, "seq", null));
        assertEquals("100004", e.getCode());
        assertTrue(e.getMessage().contains("expireDay"));
    }

    @Test
    void readingAnUnknownIdThrowsTheServiceCode() {
        YuspException e = assertThrows(YuspException.class, () -> fileService.read("unknown-id"));
        assertEquals("200002", e.getCode());
        // The exception message must name the missing id.
        assertTrue(e.getMessage().contains("unknown-id"));
    }

    @Test
    void readingIntoAFolderNeedsTheFolder() {
        YuspException e = assertThrows(YuspException.class, () -> fileService.read("any-id", null));
        assertEquals("100001", e.getCode());
        // "any-id" does not exist, so getting 100001 rather than 200002 shows that the folder is
        // checked first.
        assertTrue(e.getMessage().contains("localDirectory"));
    }

    @Test
    void aStoredNameThatWouldLeaveTheFolderIsRefused() {
        // The stub stores the name "../x" unchanged. The read must refuse it with an IOException
        // instead of writing folder/x, one level above folder/in.
        String id = fileService.write(CONTENT, "../x", null, "seq", null);
        IOException e = assertThrows(IOException.class, () -> fileService.read(id, folder.resolve("in").toString()));
        assertTrue(e.getMessage().startsWith("Invalid file name"));
        assertFalse(Files.exists(folder.resolve("x")));
    }
}
