/*
 * Checks that TextSetter.checkNull maps null, an empty string and "0.0" to "0" while a real score
 * such as "12" passes through unchanged, running under Robolectric.
 */
package com.torridor.newcode.capsule.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextSetterTest {

    @Test
    public void checkNullTurnsMissingScoresIntoZero() {
        assertEquals("0", TextSetter.checkNull(null));
        assertEquals("0", TextSetter.checkNull(""));
        assertEquals("0", TextSetter.checkNull("0.0"));
        assertEquals("12", TextSetter.checkNull("12"));
    }
}
