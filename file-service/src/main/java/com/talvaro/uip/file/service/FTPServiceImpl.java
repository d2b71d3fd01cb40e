/*
 * Carries out FTP file operations by turning local paths and byte arrays into calls on the FTP
 * Feign client, and checks each reply with the inherited helpers. Reads split the remote path with
 * resolvePath, fetch a Response, then either store it under a local directory or buffer it as
 * bytes. Writes read a local file fully, wrap the bytes in a MemoryMultipartFile, and return the
 * remote path taken from the reply's data. Each operation has a default-server form and a form
 * taking a Server whose connection fields go with every request, and each logs its elapsed time.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.util.Asserts;
import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.api.FTPService;
import com.talvaro.uip.file.domain.Metadata;
import com.talvaro.uip.file.domain.ftp.Server;
import com.talvaro.uip.file.multipart.MemoryMultipartFile;
import com.talvaro.uip.security.constant.Status;

import feign.Response;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FTPServiceImpl extends AbstractFileService implements FTPService {

    private static final Logger logger = LoggerFactory.getLogger(FTPServiceImpl.class);

    @Resource
    private FTPFeignClient client;

    /**
     * The application name is sent as appId only by the default-server write.
     */
    @Value("${spring.application.name}")
    private String appId;

    @Override
    public String read(String remoteFilePath, String localDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        Metadata metadata = resolvePath(remoteFilePath);

        Response response = client.read(metadata.getName(), metadata.getDirectory());
        // The local file keeps the remote name; storage checks the status first and rejects names
        // that would land outside localDirectory.
        String localPath = storage(response, metadata.getName(), localDirectory);

        logger.info("Read remote {} to local {}, time elapsed {}ms", remoteFilePath, localPath, (System.currentTimeMillis() - t0));
        return localPath;
    }

    @Override
    public byte[] read(String remoteFilePath) throws IOException {
        long t0 = System.currentTimeMillis();
        Metadata metadata = resolvePath(remoteFilePath);

        Response response = client.read(metadata.getName(), metadata.getDirectory());
        // Unlike the local-directory form, this copies the whole body into memory before
        // returning.
        byte[] file = read(response);

        logger.info("Read remote {}, time elapsed {}ms", remoteFilePath, (System.currentTimeMillis() - t0));
        return file;
    }

    @Override
    public String write(String localFilePath, String remoteDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        // The local path must contain a separator with text on both sides, so a bare name such as
        // a.txt is rejected; for /tmp/out/report.csv the upload is named report.csv.
        Metadata metadata = resolvePath(localFilePath);

        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        // This timing covers only reading the file; the byte-array write times and logs the upload
        // separately.
        logger.info("Write local {} to byte[], time elapsed {}ms", localFilePath, (System.currentTimeMillis() - t0));

        return write(file, metadata.getName(), remoteDirectory);
    }

    @Override
    public String write(byte[] file, String fileName, String remoteDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);

        ResultDto<String> response = client.write(multipartFile, appId, remoteDirectory);
        // A fallback reply carries a nonzero code, so a failed call throws here before getData is
        // read.
        checkState(response);

        String remotePath = response.getData();
        logger.info("Write local byte[] to remote {}, time elapsed {}ms", remotePath, (System.currentTimeMillis() - t0));

        return remotePath;
    }

    @Override
    public String read(Server server, String remoteFilePath, String localDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        // Checks the required connection fields before the path is parsed or any request is sent.
        verify(server);

        Metadata metadata = resolvePath(remoteFilePath);

        Response response = client.read(server.getProtocol(), server.getHostname(), server.getPort(), server.getUsername(), server.getPassword(), server.getCharset(), server.getTimeout(), metadata.getName(), metadata.getDirectory());
        String localPath = storage(response, metadata.getName(), localDirectory);

        logger.info("Read remote {} to local {}, time elapsed {}ms", remoteFilePath, localPath, (System.currentTimeMillis() - t0));
        return localPath;
    }

    @Override
    public byte[] read(Server server, String remoteFilePath) throws IOException {
        long t0 = System.currentTimeMillis();
        Metadata metadata = resolvePath(remoteFilePath);

        Response response = client.read(server.getProtocol(), server.getHostname(), server.getPort(), server.getUsername(), server.getPassword(), server.getCharset(), server.getTimeout(), metadata.getName(), metadata.getDirectory());
        byte[] file = read(response);

        logger.info("Read remote {} to local byte[], time elapsed {}ms", remoteFilePath, (System.currentTimeMillis() - t0));
        return file;
    }

    @Override
    public String write(Server server, String localFilePath, String remoteDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        Metadata metadata = resolvePath(localFilePath);

        byte[] file = Files.readAllBytes(Paths.get(localFilePath));
        // Delegates to the Server byte-array write, so the time logged below covers both reading
        // the file and the upload.
        String remotePath = write(server, file, metadata.getName(), remoteDirectory);

        logger.info("Write local {} to byte[], time elapsed {}ms", localFilePath, (System.currentTimeMillis() - t0));
        return remotePath;
    }

    @Override
    public String write(Server server, byte[] file, String fileName, String remoteDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        MemoryMultipartFile multipartFile = new MemoryMultipartFile(fileName, file);

        ResultDto<String> response = client.write(server.getProtocol(), server.getHostname(), server.getPort(), server.getUsername(), server.getPassword(), server.getCharset(), server.getTimeout(), multipartFile, remoteDirectory);
        // Fails on any nonzero result code, including the fallback's failure reply.
        checkState(response);

        String remotePath = response.getData();
        logger.info("Write local byte[] to remote {}, time elapsed {}ms", remotePath, (System.currentTimeMillis() - t0));

        return remotePath;
    }

    /**
     * 校验远程服务器必填信息。
     *
     * @param server 远程服务器信息
     */
    private void verify(Server server) {
        // Each missing field throws with the ARGUMENT_REQUIRED status and the field's name as the
        // argument.
        Asserts.assertNonNull(server, Status.ARGUMENT_REQUIRED, "server");
        Asserts.assertNonNull(server.getHostname(), Status.ARGUMENT_REQUIRED, "hostname");
        Asserts.assertNonNull(server.getPort(), Status.ARGUMENT_REQUIRED, "port ");
        Asserts.assertNonNull(server.getUsername(), Status.ARGUMENT_REQUIRED, "username");
        Asserts.assertNonNull(server.getPassword(), Status.ARGUMENT_REQUIRED, "password");
    }
}
