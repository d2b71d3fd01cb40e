/*
 * Base for Feign-backed file clients that turns HTTP responses into file names, byte arrays or
 * files on local disk, and splits remote paths into name and folder. Each response-handling method
 * calls checkStatus first, so a missing or non-200 response is rejected before its headers or body
 * are touched. Downloads are copied through a 1024-byte buffer until the stream ends. For storage,
 * the target path is built from the directory and file name, then checked to stay inside that
 * directory before anything is written.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.util.Asserts;
import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import com.talvaro.uip.file.constant.Common;
import com.talvaro.uip.file.domain.Metadata;

import feign.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Feign Client 抽象类
 */
public abstract class AbstractFeignClient {

    private static final Logger logger = LoggerFactory.getLogger(AbstractFeignClient.class);

	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * 获取文件名称
	 * @param response
	 * @param identifier
	 * @return
	 */
    protected String getFileName(Response response, String identifier) {
    	// The status is checked before headers are read, so a failed call is reported as a call
    	// failure and not as a missing name.
    	checkStatus(response);
    	
        String fileName;
        try {
            Map<String, Collection<String>> headers = response.headers();
            // A missing header (null list), an empty list or a failed cast all land in the catch,
            // where the identifier becomes the file name.
            List<String> header = (List<String>) headers.get(Common.HEADER_FILE_NAME);
            fileName = header.get(0);
        } catch (Exception e) {
            logger.error("Failed to get download file name for {}", identifier);
            fileName = identifier;
        }
        
        return fileName;
    }
	
	/**
	 * 直接读取为字节
	 * @param response
	 * @return
	 * @throws IOException
	 */
	protected byte[] read(Response response) throws IOException {
		checkStatus(response);
		
		Response.Body payload = response.body();
		Asserts.assertNonNull(payload, "Failed to download.");
		
		byte[] file = null;
		try (InputStream input = payload.asInputStream()) {
			try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
				byte[] buffer = new byte[1024];
				int index;
				// read returns -1 at end of stream; only the bytes actually read are copied, so a
				// short final chunk adds no stale buffer data.
				while((index = input.read(buffer)) != -1) {
					output.write(buffer, 0, index);
					output.flush();
				}
				file = output.toByteArray();
			}
		}
		
		return file;
	}

	/**
	 * 存储文件，并返回路径
	 * @param response
	 * @param fileName
	 * @param localDirectory
	 * @return
	 * @throws IOException
	 */
	protected String storage(Response response, String fileName, String localDirectory) throws IOException {
		checkStatus(response);
		
		Response.Body payload = response.body();
		Asserts.assertNonNull(payload, "Failed to download.");

		// The directory is created before the name check, so it may exist even when the name is
		// then rejected.
		makeDir(localDirectory);

		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(localDirectory);
		pathBuffer.append(PATH_SEPARATOR);
		pathBuffer.append(fileName);
		String path = pathBuffer.toString();

		// Both paths are canonicalized so that ".." parts are resolved. With directory "/data" and
		// name "../etc/a", the target becomes "/etc/a", which is outside "/data" and throws. A
		// name of "." resolves to the base itself and is also rejected.
		File base = new File(localDirectory + PATH_SEPARATOR).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath()) || target.equals(base)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		
		try (InputStream input = payload.asInputStream()) {
			// The unresolved path is written to and returned; an existing file there is
			// overwritten.
			try (FileOutputStream output = new FileOutputStream(path)) {
				byte[] buffer = new byte[1024];
				int index;
				while((index = input.read(buffer)) != -1) {
					output.write(buffer, 0, index);
					output.flush();
				}
			}
		}
		
		return path;
	}

	/**
	 * 新建本地目录
	 * @param directory
	 */
	protected void makeDir(String directory) {
		File folder = new File(directory);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * 校验状态
	 * @param response
	 */
    protected void checkStatus(Response response) {
    	Asserts.assertNonNull(response, "Failed to call file service");
    	Asserts.assertEquals(response.status(), HttpStatus.OK.value(), 
    			"Failed to call file service : {} - {}.", response.status(), response.reason());
    }

	/**
	 * 校验返回结果
	 * @param result
	 */
    protected void checkStatus(ResultDto<?> result) {
    	// Only result code 0 counts as success.
    	Asserts.assertTrue(result.getCode() == 0, 
    			"Failed to call file service : {} - {}", result.getCode(), result.getMessage());
    }
    
   	/**
   	 * 解析路径
   	 * @param path
   	 * @return
   	 */
   	protected Metadata resolvePath(String path) {
   		// 查找分割字符
   		int index = path.lastIndexOf(PATH_SEPARATOR);
   		// The last separator must be neither first nor last. For "dir/sub/a.txt", index is 7,
   		// giving name "a.txt" and folder "dir/sub". Both "/a.txt" and "dir/" are rejected.
   		Asserts.assertTrue(index > 0 && index < path.length() - 1, "Path invalid, must be separate by {}", PATH_SEPARATOR);
   		// 获取文件名与目录
   		String name = path.substring(index + 1);
   		String folder = path.substring(0, index);
   		
   		return new Metadata(name, folder);
	}

}
