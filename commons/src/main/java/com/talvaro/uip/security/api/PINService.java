package com.talvaro.uip.security.api;

/**
 * PIN服务。
 */
public interface PINService {

    /**
     * 转加密
     *
     * @param pin     PIN
     * @param account 账号
     * @param key     原密钥
     * @param format  原PIN格式
     * @return 转加密后的PIN
     */
    String transfer(String pin, String account, String key, String format);
}
