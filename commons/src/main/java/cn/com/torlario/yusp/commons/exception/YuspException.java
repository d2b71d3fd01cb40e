/*
 * Unchecked business exception that carries a string error code next to its message; getCode gives
 * that code, for example "200002" when a file is not found.
 */
package cn.com.torlario.yusp.commons.exception;

/**
 * <p>
 * 业务异常，携带异常编码
 * </p>
 */
public class YuspException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 异常编码
     */
    private final String code;

    public YuspException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * 获取异常编码
     *
     * @return 异常编码
     */
    public String getCode() {
        return code;
    }
}
