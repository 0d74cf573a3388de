/*
 * Pins down how FastJsonUtils and ValidationUtil treat good and bad input, through plain asserts
 * on their return values.
 */
package com.zalbero.hailuo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.bean.MyMessageBean;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class UtilsTest extends AppTest {

    @Test
    public void fastJsonGivesEmptyMutableListsAndNullBeansForBadInput() {
        // A JSON object where a list is expected counts as bad input too.
        for (String bad : new String[]{null, "", "  ", "null", "not json", "{\"title\":\"a\"}"}) {
            List<MyMessageBean> list = FastJsonUtils.getObjectsList(bad, MyMessageBean.class);
            assertTrue(bad, list.isEmpty());
            // Every bad input must still give a list that accepts add, so callers can append
            // without making a copy.
            list.add(new MyMessageBean());
        }
        // parseObject must return null, not throw, for null and blank text.
        assertNull(FastJsonUtils.parseObject(null, MyMessageBean.class));
        assertNull(FastJsonUtils.parseObject(" ", MyMessageBean.class));
        // A parsed list must be mutable: "b" is removed and the rest sorted, leaving only "a".
        List<String> paths = FastJsonUtils.getObjectsList("[\"b\",\"a\"]", String.class);
        paths.remove("b");
        Collections.sort(paths);
        assertEquals(Collections.singletonList("a"), paths);
    }

    @Test
    public void validationRules() {
        // From the cases, a phone number is exactly 11 digits starting with 1; 10 or 12 digits, a
        // leading 2 or a letter fail.
        assertTrue(ValidationUtil.isPhoneNum("13800138000"));
        for (String s : new String[]{null, "", "1380013800", "138001380001", "23800138000", "1380013800a"}) {
            assertFalse(s, ValidationUtil.isPhoneNum(s));
        }
        // Passwords take 6 to 16 letters or digits; 5 or 17 characters, a space or an underscore
        // fail.
        assertTrue(ValidationUtil.isPassword("abc123"));
        assertTrue(ValidationUtil.isPassword("ABCdefgh12345678"));
        for (String s : new String[]{null, "", "abc12", "abcdefgh123456789", "abc 123", "abc_123"}) {
            assertFalse(s, ValidationUtil.isPassword(s));
        }
        // Captchas take 4 to 6 digits; 3 or 7 digits or a letter fail.
        assertTrue(ValidationUtil.isCaptcha("123456"));
        assertTrue(ValidationUtil.isCaptcha("1234"));
        for (String s : new String[]{null, "", "123", "1234567", "12a4"}) {
            assertFalse(s, ValidationUtil.isCaptcha(s));
        }
    }
}
