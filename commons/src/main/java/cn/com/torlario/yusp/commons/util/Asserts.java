/*
 * Guard checks that log an error and throw YuspException when a condition fails, so callers can
 * validate input in one line. On every failing path the text is built with
 * CommonUtil.formatMessage from a pattern and arguments, logged through the shared class logger,
 * then thrown with a code. Overloads without a code use "99999999". IMessage overloads take the
 * code and text from the message object and delegate to the String-based checks, ignoring its
 * level. The array and collection forms of the equality checks run the single-value check on each
 * element in turn.
 */
package cn.com.torlario.yusp.commons.util;

import cn.com.torlario.yusp.commons.exception.IMessage;
import cn.com.torlario.yusp.commons.exception.YuspException;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Asserts {

    /**
     * Shared by every check; the formatted message is logged at error level right before each
     * throw, so a failure shows in the logs even if the caller swallows the exception.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(Asserts.class);

    /**
     * Passes the IMessage code and message text on; the text acts as the pattern, so with no
     * arguments it goes to formatMessage with an empty argument array.
     */
    public final static void assertTrue(boolean expression, IMessage message)
            throws YuspException {
        assertTrue(expression, message.getCode(), message.getMessage());
    }

    /**
     * The IMessage text becomes the pattern and argArray is handed to formatMessage with it, so a
     * message such as one with several {} slots needs matching arguments from the caller.
     */
    public final static void assertTrue(boolean expression, IMessage message,
                                        Object... argArray) throws YuspException {
        assertTrue(expression, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * With a String-typed argument the compiler picks this overload over the Object one, so the
     * emptiness rule of the String check applies rather than a plain null test.
     */
    public final static void assertNull(String str, IMessage message)
            throws YuspException {
        assertNull(str, message.getCode(), message.getMessage());
    }

    public final static void assertNull(String str, IMessage message,
                                        Object... argArray) throws YuspException {
        assertNull(str, message.getCode(), message.getMessage(), argArray);
    }

    public final static void assertNull(Object object, IMessage message)
            throws YuspException {
        assertNull(object, message.getCode(), message.getMessage());
    }

    public final static void assertNull(Object object, IMessage message,
                                        Object... argArray) throws YuspException {
        assertNull(object, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * Same String/Object choice as assertNull: a String fails whenever StringUtil.isEmpty returns
     * true for it, which the Object overload does not test.
     */
    public final static void assertNonNull(String str, IMessage message)
            throws YuspException {
        assertNonNull(str, message.getCode(), message.getMessage());
    }

    public final static void assertNonNull(String str, IMessage message,
                                           Object... argArray) throws YuspException {
        assertNonNull(str, message.getCode(), message.getMessage(), argArray);
    }

    public final static void assertNonNull(Object object, IMessage message)
            throws YuspException {
        assertNonNull(object, message.getCode(), message.getMessage());
    }

    public final static void assertNonNull(Object object, IMessage message,
                                           Object... argArray) throws YuspException {
        assertNonNull(object, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * The message is formatted here and then passed as the pattern of the coded overload, with no
     * further arguments.
     */
    public final static void assertTrue(boolean expression,
                                        String messagePattern, Object... argArray) throws YuspException {
        assertTrue(expression, "99999999", CommonUtil
                .formatMessage(messagePattern, argArray));
    }

    /**
     * Nothing is formatted or logged on the passing path; that work happens only when expression
     * is false.
     */
    public final static void assertTrue(boolean expression, String code,
                                        String messagePattern, Object... argArray) throws YuspException {
        if (!expression) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertFalse(boolean expression,
                                         String messagePattern, Object... argArray) throws YuspException {
        assertFalse(expression, "99999999", messagePattern,
                argArray);
    }

    /**
     * Mirror of assertTrue: it throws when expression is true, and formats the message only on
     * that path.
     */
    public final static void assertFalse(boolean expression, String code,
                                         String messagePattern, Object... argArray) throws YuspException {
        if (expression) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNull(String str, String messagePattern,
                                        Object... argArray) throws YuspException {
        assertNull(str, "99999999", messagePattern,
                argArray);
    }

    /**
     * Fails when StringUtil.isNotEmpty returns true, so the String check behaves differently from
     * the Object check below, which rejects any non-null value.
     */
    public final static void assertNull(String str, String code,
                                        String messagePattern, Object... argArray) throws YuspException {
        if (StringUtil.isNotEmpty(str)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }


    public final static void assertNull(Object object, String messagePattern,
                                        Object... argArray) throws YuspException {
        assertNull(object, "99999999", messagePattern,
                argArray);
    }

    public final static void assertNull(Object object, String code,
                                        String messagePattern, Object... argArray) throws YuspException {
        // Any non-null reference fails, including an empty string or empty collection passed as
        // Object.
        if (Objects.nonNull(object)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNonNull(String str, String messagePattern,
                                           Object... argArray) throws YuspException {
        assertNonNull(str, "99999999", messagePattern,
                argArray);
    }

    public final static void assertNonNull(String str, String code,
                                           String messagePattern, Object... argArray) throws YuspException {
        // Rejects the string whenever StringUtil.isEmpty returns true for it.
        if (StringUtil.isEmpty(str)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNonNull(Object object, String messagePattern,
                                           Object... argArray) throws YuspException {
        assertNonNull(object, "99999999", messagePattern,
                argArray);
    }

    public final static void assertNonNull(Object object, String code,
                                           String messagePattern, Object... argArray) throws YuspException {
        // Only a null reference fails; an empty string or collection passed as Object passes.
        if (Objects.isNull(object)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNullOrEmpty(Collection<?> collection,
                                               String messagePattern, Object... argArray) throws YuspException {
        assertNullOrEmpty(collection, "99999999",
                messagePattern, argArray);
    }

    public final static void assertNullOrEmpty(Collection<?> collection,
                                               String code, String messagePattern, Object... argArray)
            throws YuspException {
        // Throws when CommonUtil.nonNullOrEmpty holds, so the check passes only for what that
        // helper treats as null or empty.
        if (CommonUtil.nonNullOrEmpty(collection)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNonNullOrEmpty(Collection<?> collection,
                                                  String messagePattern, Object... argArray) throws YuspException {
        assertNonNullOrEmpty(collection, "99999999",
                messagePattern, argArray);
    }

    public final static void assertNonNullOrEmpty(Collection<?> collection,
                                                  String code, String messagePattern, Object... argArray)
            throws YuspException {
        // Inverse of assertNullOrEmpty: throws when CommonUtil.isNullOrEmpty holds for the
        // collection.
        if (CommonUtil.isNullOrEmpty(collection)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNullOrEmpty(Map<?, ?> map,
                                               String messagePattern, Object... argArray) throws YuspException {
        assertNullOrEmpty(map, "99999999",
                messagePattern, argArray);
    }

    public final static void assertNullOrEmpty(Map<?, ?> map, String code,
                                               String messagePattern, Object... argArray)
            throws YuspException {
        // Same rule as the Collection form, applied to a Map through the Map overloads of
        // CommonUtil.
        if (CommonUtil.nonNullOrEmpty(map)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public final static void assertNonNullOrEmpty(Map<?, ?> map,
                                                  String messagePattern, Object... argArray) throws YuspException {
        assertNonNullOrEmpty(map, "99999999",
                messagePattern, argArray);
    }

    public final static void assertNonNullOrEmpty(Map<?, ?> map, String code,
                                                  String messagePattern, Object... argArray)
            throws YuspException {
        if (CommonUtil.isNullOrEmpty(map)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /**
     * No code parameter here, so a failure always carries "99999999"; a null value or minVal
     * causes a NullPointerException on doubleValue instead.
     */
    public final static void assertMinNumber(Number value, Number minVal,
                                             String messagePattern, Object... argArray) throws YuspException {
        // Compares as doubles, so equal values pass: value 5 with minVal 5 passes, value 4 fails.
        // A NaN on either side makes the comparison false, so the check passes, and long values
        // beyond 2^53 can lose precision before comparing.
        if (minVal.doubleValue() > value.doubleValue()) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException("99999999", message);
        }
    }

    public final static void assertMaxNumber(Number value, Number maxVal,
                                             String messagePattern, Object... argArray) throws YuspException {
        // Upper-bound counterpart: value 10 with maxVal 10 passes, 11 fails; the same double
        // conversion and NaN behaviour apply.
        if (maxVal.doubleValue() < value.doubleValue()) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException("99999999", message);
        }
    }

    public final static void assertEquals(Object obj1, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Objects.equals treats two nulls as equal and otherwise calls obj1.equals(obj2), so the
        // check is null-safe for both arguments.
        if (!Objects.equals(obj1, obj2)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException("99999999", message);
        }
    }

    public final static void assertNonEquals(Object obj1, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Fails on equality, including when both arguments are null.
        if (Objects.equals(obj1, obj2)) {
            String message = CommonUtil
                    .formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException("99999999", message);
        }
    }

    /**
     * When CommonUtil.nonNullOrEmpty rejects the array, nothing is checked and the call passes.
     */
    public final static void assertEquals(Object[] objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(objs)) {
            // Each element must equal obj2; the first mismatch throws and later elements are not
            // examined, e.g. {1, 1, 2} against 1 fails at the third element.
            for (Object obj : objs) {
                assertEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    /**
     * Every element must differ from obj2; the first equal element throws, and a null or empty
     * array passes as above.
     */
    public final static void assertNonEquals(Object[] objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertNonEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    /**
     * Elements are checked in the collection's iteration order, so for unordered collections which
     * failing element is reached first is not fixed.
     */
    public final static void assertEquals(Collection<?> objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    public final static void assertNonEquals(Collection<?> objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertNonEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }
}
