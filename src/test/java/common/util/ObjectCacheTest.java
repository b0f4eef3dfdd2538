/*
 * Runs under UtilTestApplication. ObjectCache.save stores a map under a key, and new instances
 * read it back through both get and load. After ObjectCache.remove, get gives null.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilTestApplication.class)
public class ObjectCacheTest {

    /** What one instance saves, a new instance reads back from the file; remove drops it. */
    @Test
    public void savedValueIsReadBackByAnotherInstance() {
        Map<String, Integer> freeChats = new HashMap<String, Integer>();
        freeChats.put("1001", 3);
        ObjectCache.save("freeChatCache42", freeChats);

        // A new instance has no state of its own, so the value can only come from what save
        // stored.
        Map<String, Integer> read = new ObjectCache<Map<String, Integer>>().get("freeChatCache42");
        assertEquals(freeChats, read);
        assertEquals(freeChats, new ObjectCache<Map<String, Integer>>().load("freeChatCache42"));

        ObjectCache.remove("freeChatCache42");
        // After remove, a fresh read of the same key gives null.
        assertNull(new ObjectCache<Map<String, Integer>>().get("freeChatCache42"));
    }
}
