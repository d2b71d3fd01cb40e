/*
 * Implements the file API by forwarding each call to a Feign client of the file microservice, with
 * one set of methods for permanent files and a parallel set for temporary ones. Overloads that
 * take a local path resolve it to metadata for the file name, load the whole file into memory, and
 * delegate to the byte[] overload. Overloads without an id pass an empty string as the id. Every
 * byte[] write or override wraps the bytes in an in-memory multipart file, sends it with the
 * business sequence, and passes the ResultDto to the inherited checkState before returning
 * anything.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.util.Asserts;
import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.api.FileService;
import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;
import com.talvaro.uip.file.multipart.MemoryMultipartFile;
import com.talvaro.uip.security.constant.Status;

import feign.Response;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文件服务实现
 * </p>
 *
 */
@Service
public class FileServiceImpl extends AbstractFileService implements FileService {    

    /**
     * Injected Feign client that carries every remote call made by this class.
     */
    @Resource
    private FileFeignClient client;

    /**
     * spring.application.name配置的微服务名称
     */
    @Value("${spring.application.name}")
    private String appId;

    /**
     * A null id is rejected before any remote call. The data is returned only after checkState has
     * returned for the response.
     */
    @Override
    public Metadata get(String id) {
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        ResultDto<Metadata> response = client.get(id);
        checkState(response);
        return response.getData();
    }

    /**
     * Criteria is not checked here and is passed to the client as given.
     */
    @Override
    public List<Metadata> list(Criteria criteria) {
        ResultDto<List<Metadata>> response = client.list(criteria);
        checkState(response);
        return response.getData();
    }

    /**
     * The inherited read(Response) turns the response body into the byte array returned to the
     * caller.
     */
    @Override
    public byte[] read(String id) throws IOException {
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Response response = client.read(id);
        return read(response);
    }

    /**
     * The file name is derived from the response, with the id also passed to getFileName. storage
     * then writes the body under localDirectory, and the path string it returns is handed back.
     */
    @Override
    public String read(String id, String localDirectory) throws IOException {
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Asserts.assertNonNull(localDirectory, Status.ARGUMENT_REQUIRED, "localDirectory");
        Response response = client.read(id);
        String fileName = getFileName(response, id);
        return storage(response, fileName, localDirectory);
    }

    /**
     * Delegates with an empty id, not null, so the id-taking overload receives a non-null value.
     */
    @Override
    public String write(String localFilePath, Integer expireDay, String bizSeq, String remark)
            throws IOException {
        return write("", localFilePath, expireDay, bizSeq, remark);
    }

    @Override
    public String write(byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        return write("", file, fileName, expireDay, bizSeq, remark);
    }

    /**
     * resolvePath is used only to obtain the file name. Files.readAllBytes loads the entire file
     * into heap memory and throws IOException if the path cannot be read.
     */
    @Override
    public String write(String id, String localFilePath, Integer expireDay, String bizSeq, String remark)
            throws IOException {
        Metadata metadata = resolvePath(localFilePath);
        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        return write(id, file, metadata.getName(), expireDay, bizSeq, remark);
    }

    /**
     * Unlike override, the id is not asserted here, so the empty id from the id-less overloads
     * gets through. The configured appId is sent along with the upload.
     */
    @Override
    public String write(String id, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        Asserts.assertNonNull(file, Status.ARGUMENT_REQUIRED, "file");
        Asserts.assertNonNull(bizSeq, Status.ARGUMENT_REQUIRED, "bizSeq");
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);
        ResultDto<String> response = client.write(id, multipartFile, expireDay, bizSeq, appId, remark);
        checkState(response);
        return response.getData();
    }

    /**
     * Same path-to-bytes step as the write variant, then delegates to the byte[] override.
     */
    @Override
    public void override(String id, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException {
        Metadata metadata = resolvePath(localFilePath);
        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        override(id, file, metadata.getName(), expireDay, bizSeq, remark);
    }

    /**
     * The id is mandatory here because an existing file is being replaced. No appId is sent on
     * override, unlike write.
     */
    @Override
    public void override(String id, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        Asserts.assertNonNull(file, Status.ARGUMENT_REQUIRED, "file");
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Asserts.assertNonNull(bizSeq, Status.ARGUMENT_REQUIRED, "bizSeq");
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);
        ResultDto<String> response = client.override(id, multipartFile, expireDay, bizSeq, remark);
        checkState(response);
    }

    /**
     * The id is not asserted before the call.
     */
    @Override
    public void delete(String id) {
        ResultDto<String> response = client.delete(id);
        checkState(response);
    }

    /**
     * Same as read(String) but goes to the client's temporary-file endpoint.
     */
    @Override
    public byte[] readTemp(String id) throws IOException {
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Response response = client.readTemp(id);
        return read(response);
    }

    /**
     * Same flow as read(id, localDirectory), applied to the temporary-file endpoint.
     */
    @Override
    public String readTemp(String id, String localDirectory) throws IOException {
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Asserts.assertNonNull(localDirectory, Status.ARGUMENT_REQUIRED, "localDirectory");
        Response response = client.readTemp(id);
        String fileName = getFileName(response, id);
        return storage(response, fileName, localDirectory);
    }

    /**
     * Delegates with an empty id, matching the permanent write overload.
     */
    @Override
    public String writeTemp(String localFilePath, Integer expireDay, String bizSeq, String remark)
            throws IOException {
        return writeTemp("", localFilePath, expireDay, bizSeq, remark);
    }

    @Override
    public String writeTemp(byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        return writeTemp("", file, fileName, expireDay, bizSeq, remark);
    }

    /**
     * Loads the local file fully into memory, then delegates to the byte[] writeTemp with the
     * resolved name.
     */
    @Override
    public String writeTemp(String id, String localFilePath, Integer expireDay, String bizSeq, String remark)
            throws IOException {
        Metadata metadata = resolvePath(localFilePath);
        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        return writeTemp(id, file, metadata.getName(), expireDay, bizSeq, remark);
    }

    @Override
    public String writeTemp(String id, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        Asserts.assertNonNull(file, Status.ARGUMENT_REQUIRED, "file");
        Asserts.assertNonNull(bizSeq, Status.ARGUMENT_REQUIRED, "bizSeq");
        // The null check must come before the next line, because expireDay > 0 unboxes the Integer
        // and a null would otherwise raise NullPointerException instead of the argument error.
        Asserts.assertNonNull(expireDay, Status.ARGUMENT_REQUIRED, "expireDay");
        // A temporary file needs a positive lifetime: expireDay 0 or -1 fails with
        // ARGUMENT_OUT_OF_BOUNDS, while 7 passes.
        Asserts.assertTrue(expireDay > 0, Status.ARGUMENT_OUT_OF_BOUNDS, "expireDay", expireDay, "大于0");
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);
        ResultDto<String> response = client.writeTemp(id, multipartFile, expireDay, bizSeq, appId, remark);
        checkState(response);
        return response.getData();
    }

    @Override
    public void overrideTemp(String id, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException {
        Metadata metadata = resolvePath(localFilePath);
        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        overrideTemp(id, file, metadata.getName(), expireDay, bizSeq, remark);
    }

    /**
     * Combines override's mandatory id with writeTemp's positive-expireDay rule. As with override,
     * no appId is sent.
     */
    @Override
    public void overrideTemp(String id, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark) {
        Asserts.assertNonNull(file, Status.ARGUMENT_REQUIRED, "file");
        Asserts.assertNonNull(id, Status.ARGUMENT_REQUIRED, "id");
        Asserts.assertNonNull(bizSeq, Status.ARGUMENT_REQUIRED, "bizSeq");
        Asserts.assertNonNull(expireDay, Status.ARGUMENT_REQUIRED, "expireDay");
        Asserts.assertTrue(expireDay > 0, Status.ARGUMENT_OUT_OF_BOUNDS, "expireDay", expireDay, "大于0");
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);
        ResultDto<String> response = client.overrideTemp(id, multipartFile, expireDay, bizSeq, remark);
        checkState(response);
    }

    /**
     * Like delete, the id goes to the client without a null check.
     */
    @Override
    public void deleteTemp(String id) {
        ResultDto<String> response = client.deleteTemp(id);
        checkState(response);
    }

}
