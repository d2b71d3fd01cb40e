package cn.com.torlario.yusp.commons.util;

import java.util.Collection;
import java.util.Map;

import org.slf4j.helpers.MessageFormatter;

/**
 * 通用工具。
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Fills the "{}" placeholders of the pattern from the arguments in order; with no arguments the
     * pattern is returned as it is.
     */
    public static String formatMessage(String messagePattern, Object... argArray) {
        // With no arguments the "{}" placeholders stay as literal text, as the download message in
        // the tests shows.
        return MessageFormatter.arrayFormat(messagePattern, argArray).getMessage();
    }

    /**
     * null counts as empty, so callers need no separate null check before calling isEmpty.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean nonNullOrEmpty(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean nonNullOrEmpty(Map<?, ?> map) {
        return !isNullOrEmpty(map);
    }

    /**
     * A zero-length array counts as empty, the same as null.
     */
    public static boolean nonNullOrEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
