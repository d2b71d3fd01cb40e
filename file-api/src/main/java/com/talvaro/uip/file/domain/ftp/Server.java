/*
 * Connection details of a remote FTP server, passed per call to FTPService. port is an Integer and
 * may be null, while timeout is an int that defaults to 0.
 */
package com.talvaro.uip.file.domain.ftp;

/**
 * 远程 FTP 服务器信息。
 */
public class Server {

    /**
     * 协议
     */
    private String protocol;

    /**
     * Together with port, it picks the store in SpFileStub. FTPServiceTest expects a read into a
     * folder with a null hostname to fail with code 100001.
     */
    private String hostname;

    private Integer port;

    private String username;

    /**
     * FTPServiceTest expects this to travel in a password request header and never as a password=
     * query parameter.
     */
    private String password;

    /**
     * 字符集
     */
    private String charset;

    /**
     * 超时时间
     */
    private int timeout;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
