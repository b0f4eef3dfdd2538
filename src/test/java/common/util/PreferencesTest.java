/*
 * Runs under UtilTestApplication and checks what Preferences returns for keys never written. Then
 * it checks that stored values override a caller's default.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilTestApplication.class)
public class PreferencesTest {

    /** Missing keys give null/false/0 or the caller's default; stored values win over defaults. */
    @Test
    public void missingKeysGiveDefaultsStoredValuesWin() {
        // In a fresh app none of these keys is set, so the no-default getters give null, false and
        // 0.
        assertNull(Preferences.getString("jm_city"));
        assertFalse(Preferences.getBoolean("doClose"));
        assertTrue(Preferences.getBoolean("isFirstStartUp", true));
        assertEquals(0, Preferences.getInt("AlarmReceiverSetNum"));
        assertEquals(-1L, Preferences.getLong("newhome_topicsId", -1L));

        Preferences.putBoolean("isFirstStartUp", false);
        // The long overload of put is what getLong reads back.
        Preferences.put("newhome_topicsId", 7L);
        // The stored false wins over the default true.
        assertFalse(Preferences.getBoolean("isFirstStartUp", true));
        assertEquals(7L, Preferences.getLong("newhome_topicsId", -1L));
    }
}
