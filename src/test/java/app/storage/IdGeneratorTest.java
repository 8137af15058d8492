/*
 * Plain JUnit checks of the formats IdGenerator produces and of FlavorDateUtils' native-app gate
 * and UTC date formatting.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class IdGeneratorTest {
    @Test
    public void idsUseTheirAlphabetAndLength() {
        assertTrue(IdGenerator.instance.generateShortId().matches("[A-Z0-9]{10}"));
        assertTrue(IdGenerator.instance.generateUrlSafeId().matches("[A-Za-z0-9_-]{10}"));
        assertTrue(IdGenerator.generateDefaultSalt().matches("[A-Z0-9]{18}"));
        // A length of zero gives an empty salt rather than an error.
        assertEquals("", IdGenerator.generateSalt(0));
        assertEquals(36, IdGenerator.instance.newUuid().length());
    }

    @Test
    public void flavorHelpersRunOnlyForNativeApp() {
        assertEquals("ran", FlavorDateUtils.instance.runIfNativeApp(() -> "ran", Arrays.asList("web", "nativeapp")));
        // The match is case-sensitive, so "NativeApp" does not count, the supplier's result is
        // dropped, and null comes back.
        assertNull(FlavorDateUtils.instance.runIfNativeApp(() -> "ran", Collections.singletonList("NativeApp")));
        assertFalse(FlavorDateUtils.instance.containsNativeApp(Collections.emptyList()));
        // 1500 ms after the epoch is 1.5 s, written in UTC with milliseconds and a Z suffix.
        assertEquals("1970-01-01T00:00:01.500Z", FlavorDateUtils.instance.formatUtcDate(new Date(1500)));
    }
}
