package com.talvaro.uip.file.api;

import com.talvaro.uip.file.domain.ftp.Server;

import java.io.IOException;

/**
 * Overloads taking a Server target that server; the others pick their own default server, which
 * callers cannot choose.
 */
public interface FTPService {

    String read(String filePath,String localDirectory) throws IOException;

    byte[] read(String filePath) throws IOException;

    /**
     * 上传本地的文件到指定的FTP服务器目录
     *
     * @param fullFileName 本地的文件名称（绝对路径）
     */
    String write(String fullFileName, String targetDir) throws IOException;

    /**
     * The file name is passed in because only bytes are given, so no local file name supplies one.
     */
    String write(byte[] data, String fileName,String targetDir) throws IOException;


    String read(Server server,String filePath,String localDirectory) throws IOException;
    byte[] read(Server server,String filePath) throws IOException;

    /**
     * 上传本地的文件到指定的FTP服务器目录
     *
     * @param fullFileName 本地的文件名称（绝对路径）
     */
    String write(Server server,String fullFileName, String targetDir) throws IOException;
    String write(Server server,byte[] data, String fileName,String targetDir) throws IOException;

}
