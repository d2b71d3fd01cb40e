/*
 * Status codes with message patterns for the password service, exposed as IMessage so the Asserts
 * checks can throw YuspException with them. A static map built at class load lets resolve look a
 * constant up by its code string.
 */
package com.talvaro.uip.security.constant;

import cn.com.torlario.yusp.commons.exception.IMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码服务状态枚举。
 */
public enum Status implements IMessage {

    ARGUMENT_ILLEGAL("100000", "参数非法"),
    ARGUMENT_REQUIRED("100001", "参数[{}]必填"),
    ARGUMENT_TYPE_ERROR("100002", "参数[{}]类型错误"),
    ARGUMENT_ENUM_NOT_EXISTS("100003", "参数[{}]枚举值[{}]不匹配"),
    ARGUMENT_OUT_OF_BOUNDS("100004", "参数[{}]值越界，当前值[{}]，{}"),

    KEY_NOT_FOUND("100005", "{} key not found"),
    SYMMETRIC_KEY_NOT_FOUND("100006", "{} symmetric key not found"),
    MUST_NOT_BE_EQUALS("100007", "{} must not be equals {}"),

    DOWNLOAD_ERROR("200001", "Failed to download {} to {}"),
    RESPONSE_ERROR("800000", "调用[{0}]服务异常"),
    SERVICE_DENIED("810000", "业务繁忙，拒绝服务"),
    SERVICE_NOT_FOUND("820000", "服务[{0}]分发失败，未找到对应方法"),
    UNKNOWN_RUNTIME_ERROR("900000", "运行异常，请尽快联系管理员"),
    UNKNOWN_ERROR("999999", "未知异常，请尽快联系管理员");

    /**
     * Filled in the static block because enum constants are constructed before this field is
     * initialized, so the constructor cannot write to it.
     */
    private static final Map<String, Status> statusCache = new HashMap<>();
    private static final String SEPARATOR = " -> ";

    private String code;
    private String message;

    static {
        // Each code is stored once; if two constants shared a code, the later one would replace
        // the earlier.
        for (Status status : values()) {
            statusCache.put(status.getCode(), status);
        }
    }

    Status(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Status resolve(String code) {
        // A null or unknown code gives null, so callers must check the result.
        return (code != null ? statusCache.get(code) : null);
    }

    @Override
    public String toString() {
        // For example, ARGUMENT_ILLEGAL prints as "100000 -> 参数非法".
        return code + SEPARATOR + message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getLevel() {
        // No level is defined for these statuses, so this always returns null.
        return null;
    }
}
