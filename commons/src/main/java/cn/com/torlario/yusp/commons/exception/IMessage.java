package cn.com.torlario.yusp.commons.exception;

/**
 * <p>
 * 消息
 * </p>
 */
public interface IMessage {

    /**
     * 获取异常编码
     *
     * @return 异常编码
     */
    public abstract String getCode();

    /**
     * 获取异常消息
     *
     * @return 异常消息
     */
    public abstract String getMessage();

    /**
     * 获取异常级别
     *
     * @return 异常级别
     */
    public abstract String getLevel();
}
