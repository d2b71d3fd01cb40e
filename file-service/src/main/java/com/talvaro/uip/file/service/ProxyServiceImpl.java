/*
 * Fetches the content at a remote URL through the proxy Feign client. It either returns the
 * content as bytes or writes it into a local directory, using response helpers inherited from
 * AbstractFileService. Each call logs how long it took.
 */
package com.talvaro.uip.file.service;

import com.talvaro.uip.file.api.ProxyService;

import feign.Response;

import java.io.IOException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 读取远端文件服务实现
 * </p>
 *
 */
@Service
public class ProxyServiceImpl extends AbstractFileService implements ProxyService {

    private static final Logger logger = LoggerFactory.getLogger(ProxyServiceImpl.class);

    @Resource
    private ProxyFeignClient client;

    @Override
    public byte[] read(String url) throws IOException {
        // Timing starts before the remote call, so the logged time covers both the fetch and the
        // conversion to bytes.
        long t0 = System.currentTimeMillis();
        Response response = client.read(url);
        byte[] file = read(response);
        logger.info("Read remote {} to local byte[], time elapsed {}ms", url, System.currentTimeMillis() - t0);
        return file;
    }

    /**
     * The caller supplies the file name here, whereas FileServiceImpl derives it from the
     * response. No argument is checked before use.
     */
    @Override
    public String read(String url, String fileName, String localDirectory) throws IOException {
        long t0 = System.currentTimeMillis();
        Response response = client.read(url);
        String localPath = storage(response, fileName, localDirectory);
        logger.info("Read remote {} to local {}, time elapsed {}ms", url, localPath,
        System.currentTimeMillis() - t0);
        return localPath;
    }
}
