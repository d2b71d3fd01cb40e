/*
 * Checks how Asserts turns a failed check into YuspException. With a Status constant, the code and
 * message pattern come from that constant and the trailing arguments fill its {} placeholders.
 * Without one, the code is fixed at "99999999". The String checks treat "" like null.
 */
package cn.com.torlario.yusp.commons.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.torlario.yusp.commons.exception.YuspException;

import com.talvaro.uip.security.constant.Status;

import org.junit.jupiter.api.Test;

class AssertsTest {

    @Test
    void messageOverloadThrowsWithTheEnumCodeAndFilledText() {
        YuspException e = assertThrows(YuspException.class,
                () -> Asserts.assertTrue(false, Status.ARGUMENT_OUT_OF_BOUNDS, "expireDay", 0, "大于0"));
        assertEquals("100004", e.getCode());
        // The three trailing arguments fill the pattern's placeholders in order.
        assertEquals("参数[expireDay]值越界，当前值[0]，大于0", e.getMessage());
    }

    @Test
    void overloadWithoutCodeThrowsTheFixedCode() {
        YuspException e = assertThrows(YuspException.class,
                () -> Asserts.assertTrue(false, "Path invalid, must be separate by {}", new String[]{"/"}));
        // Eight nines, unlike the six-nine "999999" that the fallbacks throw in SpFileDownTest.
        assertEquals("99999999", e.getCode());
        assertEquals("Path invalid, must be separate by /", e.getMessage());
    }

    @Test
    void stringOverloadsTreatEmptyAsNull() {
        assertEquals("100001", assertThrows(YuspException.class,
                () -> Asserts.assertNonNull("", Status.ARGUMENT_REQUIRED, "id")).getCode());
        assertThrows(YuspException.class, () -> Asserts.assertNonNull((String) null, Status.ARGUMENT_REQUIRED, "id"));
        // assertNull on a String passes for "" as well as null, the mirror of assertNonNull
        // refusing both.
        assertDoesNotThrow(() -> Asserts.assertNull("", "must be empty"));
        assertThrows(YuspException.class, () -> Asserts.assertNull("x", "must be empty"));
    }

    @Test
    void patternWithoutArgumentsStaysAsItIs() {
        YuspException e = assertThrows(YuspException.class,
                () -> Asserts.assertTrue(false, Status.DOWNLOAD_ERROR));
        assertEquals("200001", e.getCode());
        // With no arguments, the {} placeholders stay as they stand.
        assertEquals("Failed to download {} to {}", e.getMessage());
    }
}
