/*
 * Fallback for FTPFeignClient. Every method logs the failed method name. Both read overloads
 * return a null Response, which checkStatus(Response) rejects. Both write overloads return a
 * failure result with code 999999, which checkStatus(ResultDto) rejects because the code is not 0.
 */
package com.talvaro.uip.file.service;

import cn.com.torlario.yusp.commons.web.rest.dto.ResultDto;

import feign.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FTP Feign Client 熔断回退实现
 */
@Component
public class FTPFeignClientHystrix implements FTPFeignClient {

	private static final Logger logger = LoggerFactory.getLogger(FTPFeignClientHystrix.class);

	@Override
	public Response read(String fileName, String remoteDirectory) {
		error("read");
		return null;
	}

	/**
	 * Logs the failure and builds the shared failure result. The read methods discard this result
	 * because they must return a Response.
	 */
	private ResultDto error(String method) {
		logger.error("Failed to call {}.", method);
		return ResultDto.createFailure(999999, "Feign client call failed");
	}

	@Override
	public ResultDto<String> write(MultipartFile file, String appId, String remoteDirectory) {
		return error("write");
	}

	@Override
	public Response read(String protocol, String hostname, int port, String username, String password, String charset, int timeout, String fileName, String remoteDirectory) {
		error("read");
		return null;
	}

	@Override
	public ResultDto<String> write(String protocol, String hostname, int port, String username, String password, String charset, int timeout, MultipartFile file,
			String remoteDirectory) {
		return error("write");
	}
}
