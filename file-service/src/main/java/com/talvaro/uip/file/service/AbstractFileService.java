/*
 * Shared helpers for services that exchange files with a remote file service over Feign. They
 * split a path into name and directory, check a raw Response or a ResultDto for failure, and read
 * a response body either into memory or onto local disk. Every Response helper calls checkState
 * first, so a non-200 status becomes an exception carrying the server's code and message before
 * any body is used. Each instance holds its own ObjectMapper, used only to parse error bodies.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.exception.YuspException;
import cn.com.torlario.yusp.commons.util.Asserts;
import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.constant.Common;
import com.talvaro.uip.file.domain.Metadata;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.StreamUtils;

/**
 * 抽象的文件 Service。
 *
 */
public abstract class AbstractFileService {
    private static final Logger logger = LoggerFactory.getLogger(AbstractFileService.class);

    public static final String PATH_SEPARATOR = "/";

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * 获取文件名，取不到时使用文件 id。
     *
     * @param response response
     * @param id       文件 id
     * @return 文件名
     * @throws IOException io exception
     */
    protected String getFileName(Response response, String id) throws IOException {
        // Runs outside the try, so a non-200 status still throws instead of falling back to the
        // id.
        checkState(response);
        String fileName;
        try {
            Map<String, Collection<String>> headers = response.headers();
            // A missing header gives null and an empty list gives an index error; both, like a
            // failed cast, are caught below, and the id becomes the name.
            List<String> header = (List<String>) headers.get(Common.HEADER_FILE_NAME);
            fileName = header.get(0);
        } catch (Exception e) {
            logger.error("Failed to get download file name for {}", id);
            fileName = id;
        }
        return fileName;
    }

    /**
     * read.
     * 读取文件内容。
     *
     * @param response 文件响应
     * @return 文件内容
     * @throws IOException exception
     */
    protected byte[] read(Response response) throws IOException {
        checkState(response);
        Response.Body payload = response.body();
        Asserts.assertNonNull(payload, "Failed to get response body");
        return read(payload);
    }

    /**
     * read.
     * 读取文件内容。
     *
     * @param body 文件响应 body
     * @return 文件内容
     * @throws IOException exception
     */
    protected byte[] read(Response.Body body) throws IOException {
        // Copies the whole body into memory, so the returned array is as large as the file; both
        // streams close even if copying fails.
        try (InputStream in = body.asInputStream();
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            StreamUtils.copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * storage in local.
     * 存储在本地。
     *
     * @param response        文件响应
     * @param fileName        文件名
     * @param localDirectory  文件本地目录
     * @return 文件本地路径
     * @throws IOException exception
     */
    protected String storage(Response response, String fileName, String localDirectory) throws IOException {
        checkState(response);
        Response.Body payload = response.body();
        Asserts.assertNonNull(payload, "Failed to download.");
        // 创建文件目录
        makeDir(localDirectory);

        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append(localDirectory);
        pathBuffer.append(PATH_SEPARATOR);
        pathBuffer.append(fileName);
        String path = pathBuffer.toString();

        // Rejects names that leave the directory after normalizing. With base /tmp/in, the name
        // a.txt gives /tmp/in/a.txt and passes, while ../x gives /tmp/x and an empty name gives
        // /tmp/in itself, and both throw. The directory has already been created by this point.
        Path base = Paths.get(localDirectory + PATH_SEPARATOR).toAbsolutePath().normalize();
        Path target = Paths.get(path).toAbsolutePath().normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }

        // Streams the body straight to the file without buffering it in memory; an existing file
        // at that path is overwritten.
        try (InputStream in = payload.asInputStream();
             FileOutputStream out = new FileOutputStream(path)) {
            StreamUtils.copy(in, out);
        }
        return path;
    }

    /**
     * make local directory.
     * <p>
     * 创建本地目录
     *
     * @param localDirectory 本地目录
     */
    protected void makeDir(String localDirectory) {
        File folder = new File(localDirectory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 检查响应状态，非 200 时解析错误信息并抛出异常。
     *
     * @param response 响应
     * @throws IOException 读取异常。
     */
    protected void checkState(Response response) throws IOException {
        Asserts.assertNonNull(response, "Failed to get response");
        if (response.status() != HttpStatus.OK.value()) {
            Asserts.assertNonNull(response.body(), "Failed to get error message");
            // Decodes the error body with the platform default charset and expects ResultDto JSON;
            // a body that does not parse makes the mapper throw instead.
            String message = new String(read(response.body()));
            ResultDto resultDto = mapper.readValue(message, ResultDto.class);
            throw new YuspException(String.valueOf(resultDto.getCode()), resultDto.getMessage());
        }
    }

    /**
     * 检查结果码是否为 0。
     *
     * @param result result
     */
    protected void checkState(ResultDto<?> result) {
        // The fallbacks' failure code 999999 fails this check, so a write that failed over to a
        // fallback ends here in an exception.
        Asserts.assertTrue(result.getCode() == 0, String.valueOf(result.getCode()), result.getMessage());
    }

    /**
     * resolve path.
     * 获取文件元数据。
     *
     * @param path path
     * @return metadata
     */
    protected Metadata resolvePath(String path) {
        int index = path.lastIndexOf(PATH_SEPARATOR);
        // Requires a separator that is neither the first nor the last character. For example,
        // /data/in/a.txt splits at index 8 into directory /data/in and name a.txt, while a.txt,
        // /a.txt and dir/ are all rejected.
        Asserts.assertTrue(index > 0 && index < path.length() - 1, "Path invalid, must be separate by {}",
                new String[]{PATH_SEPARATOR});
        String name = path.substring(index + 1);
        String directory = path.substring(0, index);

        return new Metadata(name, directory);
    }
}
