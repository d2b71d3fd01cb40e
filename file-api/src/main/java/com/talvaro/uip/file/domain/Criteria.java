/*
 * Filter for listing file metadata. SpFileStub matches name and directory with exact equals and
 * lets a null field match every file.
 */
package com.talvaro.uip.file.domain;

/**
 * 元数据查询条件：null 的字段匹配全部。
 */
public class Criteria {

    /**
     * 文件名
     */
    private String name;

    /**
     * 文件目录
     */
    private String directory;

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
