/*
 * Result envelope of a service call, holding a code, a message and a payload. Because code is an
 * int that defaults to 0, a newly built instance reads as success until a code is set.
 */
package cn.com.torlario.yusp.commons.web.rest.dto;

/**
 * <p>
 * 服务调用结果：code 为 0 表示成功
 * </p>
 */
public class ResultDto<T> {

    /**
     * 结果码，0 为成功
     */
    private int code;

    /**
     * 结果消息
     */
    private String message;

    /**
     * 结果数据
     */
    private T data;

    /**
     * 创建失败结果
     *
     * @param code    结果码
     * @param message 结果消息
     * @return 失败结果
     */
    public static <T> ResultDto<T> createFailure(int code, String message) {
        // Only code and message are set, so data stays null; a code of 0 passed here would make
        // the failure read as success.
        ResultDto<T> result = new ResultDto<>();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
