/*
 * Null-safe string checks: null and "" count as empty, while a string of spaces does not, because
 * only String.isEmpty is consulted.
 */
package cn.com.torlario.yusp.commons.util;

/**
 * 字符串工具。
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
