/*
 * Name and directory of one stored file, as get and list return it. SpFileStub sets the directory
 * from the appId of the write and keeps it on override.
 */
package com.talvaro.uip.file.domain;

/**
 * 文件元数据。
 */
public class Metadata {

    /**
     * 文件名
     */
    private String name;

    /**
     * 文件目录
     */
    private String directory;

    public Metadata() {
    }

    public Metadata(String name, String directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }
}
