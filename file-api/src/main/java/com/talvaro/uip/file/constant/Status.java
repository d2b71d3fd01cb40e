package com.talvaro.uip.file.constant;

import cn.com.torlario.yusp.commons.exception.IMessage;

import java.util.HashMap;
import java.util.Map;

public enum Status implements IMessage {

    /**
     * 用于所有找不到信息的错误
     * 消息包含一个位置参数 {}，标识未找到的资源
     */
    NOT_FOUND("200001","{}未找到"),

    FILE_NOT_FOUND("200002","文件{}未找到"),

    DOWNLOAD_ERROR("200003","文件{}下载至目录{}失败"),
    ;

    /**
     * Filled once in the static block, so resolve is a map lookup; duplicate codes would keep only
     * the last constant.
     */
    private static final Map<String, Status> statusCache;

    static {
        statusCache = new HashMap<String, Status>();
        for (Status status : values()) {
            statusCache.put(status.getCode(), status);
        }
    }

    private static final String SEPARATOR = " -> ";

    private String code;

    private String message;

    Status(String code, String message){
        this.code = code;
        this.message = message;
    }

    /**
     * Resolve the given state code into a {@code Status}.
     * @param code the state code to resolve
     * @return the status enum, or {@code null} if not found
     */
    public static Status resolve(String code) {
        // A null or unknown code yields null rather than an exception.
        return  code != null ? statusCache.get(code) : null;
    }

    @Override
    public String toString() {
        // For example, FILE_NOT_FOUND prints as "200002 -> 文件{}未找到".
        return code + SEPARATOR + message;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getLevel() {
        // No level is set for any constant; callers must handle null.
        return null;
    }
}
