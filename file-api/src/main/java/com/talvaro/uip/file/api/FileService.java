package com.talvaro.uip.file.api;

import com.talvaro.uip.file.domain.Criteria;
import com.talvaro.uip.file.domain.Metadata;

import java.io.IOException;
import java.util.List;

/**
 * 文件服务API
 */
public interface FileService {

    /**
     * 查询指定ID 的元数据
     */
    Metadata get(String id);
    /**
     * 列举元数据列表
     * @param criteria 查询条件
     */
    List<Metadata> list(Criteria criteria);

    /**
     * 读取指定文件字节流
     * @throws IOException
     */
    byte[] read(String id) throws IOException;
    /**
     * 读取指定文件
     * @param localDirectory 本地目录
     * @return 写入文件的路径
     * @throws IOException
     */
    String read(String id,String localDirectory) throws IOException;


    /**
     * 将本地文件写入当前文件服务（本地文件服务将根据文件大小决定是否按照分片提交)
     * @param localFilePath 本地文件路径
     * @param sourceJobExecutionId  转换业务数据 查询关键字的字段值
     * @param processId  操作业务编号    建好加拼接 举例:模型id-执行的表id
     * @return  返回文件服务的metaInfo.referenceid
     * @throws IOException
     */
    String write(String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 将byte流写入当前文件服务
     * @param file  byte流 非压缩调用
     * @param fileName  文件名称
     * @param expireDay    过期天数
     * @param bizSeq  操作业务编号    建好加拼接 举例:模型id-执行的表id
     * @return  返回文件服务的metaInfo.referenceid
     */
    String write(byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 以指定 ID 将本地文件写入当前文件服务（本地文件服务将根据文件大小决定是否按照分片提交）
     * @param fileInfoId  文件 ID
     * @param localFilePath  本地文件路径 非压缩调用
     * @param expireDay    过期天数
     * @param bizSeq  操作业务编号    建好加拼接 举例:模型id-执行的表id
     * @return  返回文件服务的metaInfo.referenceid
     */
    String write(String fileInfoId, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 以指定 ID 将byte流写入当前文件服务
     * @param file  byte流 非压缩调用
     * @param fileName  文件名称
     * @param expireDay    过期天数
     * @param bizSeq  操作业务编号    建好加拼接 举例:模型id-执行的表id
     * @return  返回文件服务的metaInfo.referenceid
     */
    String write(String fileInfoId, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 用本地文件覆盖指定 ID 的文件
     */
    void override(String fileInfoId, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 用byte流覆盖指定 ID 的文件
     */
    void override(String fileInfoId, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 删除指定 ID 的文件及元数据
     */
    void delete(final String fileInfoId);

    /**
     * 读取指定临时文件字节流
     */
    byte[] readTemp(String id) throws IOException;

    /**
     * 读取指定临时文件
     */
    String readTemp(String id, String localDirectory) throws IOException;

    /**
     * 将本地文件写入临时文件服务
     */
    String writeTemp(String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 将byte流写入临时文件服务
     */
    String writeTemp(byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 以指定 ID 将本地文件写入临时文件服务
     */
    String writeTemp(String fileInfoId, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 以指定 ID 将byte流写入临时文件服务
     */
    String writeTemp(String fileInfoId, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 用本地文件覆盖指定 ID 的临时文件
     */
    void overrideTemp(String fileInfoId, String localFilePath, Integer expireDay, String bizSeq, String remark) throws IOException;

    /**
     * 用byte流覆盖指定 ID 的临时文件
     */
    void overrideTemp(String fileInfoId, byte[] file, String fileName, Integer expireDay, String bizSeq, String remark);

    /**
     * 删除指定 ID 的临时文件及元数据
     */
    void deleteTemp(final String fileInfoId);
}
