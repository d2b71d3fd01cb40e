/*
 * STAND-IN for sp-file (see SpFileStub): stored and temporary files under /api/file, in memory.
 */
package com.talvaro.uip.stub;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.constant.Status;
import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务替身：正式文件与临时文件各存一处，路径带 /temp 的请求使用临时文件。
 */
@RestController
@RequestMapping("/api/file")
public class FileController {

    private final Map<String, StoredFile> stored = new ConcurrentHashMap<>();

    private final Map<String, StoredFile> temp = new ConcurrentHashMap<>();

    @GetMapping("/{id}")
    public ResultDto<Metadata> get(@PathVariable String id) {
        StoredFile file = find(stored, id);
        return file == null ? SpFileStub.failure(Status.FILE_NOT_FOUND, id) : SpFileStub.success(file.metadata);
    }

    /**
     * The client sends its criteria as the body of a GET, which its HTTP client turns into a POST.
     */
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST})
    public ResultDto<List<Metadata>> list(@RequestBody(required = false) Criteria criteria) {
        Criteria filter = criteria == null ? new Criteria() : criteria;
        List<Metadata> matching = stored.keySet().stream()
                .map(id -> find(stored, id))
                .filter(Objects::nonNull)
                .map(file -> file.metadata)
                .filter(metadata -> filter.getName() == null || filter.getName().equals(metadata.getName()))
                .filter(metadata -> filter.getDirectory() == null || filter.getDirectory().equals(metadata.getDirectory()))
                .collect(Collectors.toList());
        return SpFileStub.success(matching);
    }

    @GetMapping({"/read/{id}", "/temp/read/{id}"})
    public ResponseEntity<Object> read(@PathVariable String id, HttpServletRequest request) {
        StoredFile file = find(store(request), id);
        return file == null ? SpFileStub.notFound(Status.FILE_NOT_FOUND, id)
                : SpFileStub.content(file.metadata.getName(), file.content);
    }

    /**
     * Stores under the given id, or under a new one when it is empty; the app's id is the
     * directory.
     */
    @PostMapping({"/write", "/temp/write"})
    public ResultDto<String> write(@RequestParam(required = false) String id,
                                   @RequestParam MultipartFile file,
                                   @RequestParam(required = false) Integer expireDay,
                                   @RequestParam(required = false) String appId,
                                   HttpServletRequest request) throws IOException {
        String fileId = id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
        store(request).put(fileId, new StoredFile(new Metadata(file.getOriginalFilename(), appId), file.getBytes(), expireDay));
        return SpFileStub.success(fileId);
    }

    @PostMapping({"/override", "/temp/override"})
    public ResultDto<String> override(@RequestParam String id,
                                      @RequestParam MultipartFile file,
                                      @RequestParam(required = false) Integer expireDay,
                                      HttpServletRequest request) throws IOException {
        Map<String, StoredFile> files = store(request);
        StoredFile old = find(files, id);
        if (old == null) {
            return SpFileStub.failure(Status.FILE_NOT_FOUND, id);
        }
        Metadata metadata = new Metadata(file.getOriginalFilename(), old.metadata.getDirectory());
        files.put(id, new StoredFile(metadata, file.getBytes(), expireDay));
        return SpFileStub.success(id);
    }

    @PostMapping({"/delete/{id}", "/temp/delete/{id}"})
    public ResultDto<String> delete(@PathVariable String id, HttpServletRequest request) {
        return store(request).remove(id) == null ? SpFileStub.failure(Status.FILE_NOT_FOUND, id) : SpFileStub.success(id);
    }

    private Map<String, StoredFile> store(HttpServletRequest request) {
        return request.getRequestURI().startsWith("/api/file/temp/") ? temp : stored;
    }

    /**
     * An expired file is dropped and counts as missing.
     */
    private StoredFile find(Map<String, StoredFile> files, String id) {
        StoredFile file = files.get(id);
        if (file != null && file.expiresAt < System.currentTimeMillis()) {
            files.remove(id, file);
            return null;
        }
        return file;
    }

    private static final class StoredFile {
        private final Metadata metadata;
        private final byte[] content;
        private final long expiresAt;

        /**
         * A missing or non-positive expireDay never expires.
         */
        private StoredFile(Metadata metadata, byte[] content, Integer expireDay) {
            this.metadata = metadata;
            this.content = content;
            this.expiresAt = expireDay == null || expireDay <= 0 ? Long.MAX_VALUE
                    : System.currentTimeMillis() + TimeUnit.DAYS.toMillis(expireDay);
        }
    }
}
