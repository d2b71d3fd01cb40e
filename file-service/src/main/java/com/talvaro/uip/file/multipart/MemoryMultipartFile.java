/*
 * Holds an uploaded file entirely in a byte array so it can be handed to the Feign clients'
 * multipart writes as a MultipartFile. Size, emptiness, bytes, stream and transfer all read the
 * same array. The field name and content type come either from shared constants or from the
 * caller.
 */
package com.talvaro.uip.file.multipart;

import com.talvaro.uip.file.constant.Common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

/**
 * MultipartFile的内存实现。
 *
 */
public class MemoryMultipartFile implements MultipartFile {

    private final String name;
    private final String contentType;
    private final String originalFileName;
    private final byte[] payload;

    /**
     * Takes the form field name and content type from shared constants, so only the original file
     * name and the bytes vary; the FTP service builds its uploads this way.
     */
    public MemoryMultipartFile(String originalFileName, byte[] payload) {
        this.name = Common.Multipart_Field_NAME;
        this.contentType = Common.CONTENT_TYPE;
        this.originalFileName = originalFileName;
        this.payload = payload;
    }

    public MemoryMultipartFile(String name, String contentType, String originalFileName, byte[] payload) {
        if (payload == null) {
            throw new IllegalArgumentException("Payload cannot be null.");
        }
        this.name = name;
        this.contentType = contentType;
        this.originalFileName = originalFileName;
        this.payload = payload;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOriginalFilename() {
        return originalFileName;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean isEmpty() {
        return payload.length == 0;
    }

    @Override
    public long getSize() {
        return payload.length;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it show up in
     * later reads of this object.
     */
    @Override
    public byte[] getBytes() throws IOException {
        return payload;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call wraps the same array in a fresh stream, so the content can be read more than
        // once.
        return new ByteArrayInputStream(payload);
    }

    @Override
    public void transferTo(File dest) throws IOException, IllegalStateException {
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(payload);
        }
    }
}
