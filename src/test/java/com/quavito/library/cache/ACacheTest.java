/*
 * Runs ACache under Robolectric and checks that string and object values written through one
 * handle can be read through a second handle of the same name, and that removing a key or
 * overwriting it with a null string makes reads return null.
 */
package com.quavito.library.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

	@Test
	public void valuesSurviveARoundTripUntilRemoved() {
		// The second argument is the cache's name; both handles use "test" so they share the same
		// stored entries.
		ACache cache = ACache.get(RuntimeEnvironment.getApplication(), "test");
		cache.put("key_token", "令牌 abc");
		// A key with a slash checks that object keys are still stored and found.
		cache.put("key/list", new ArrayList<>(Arrays.asList("a", "b")));
		ACache again = ACache.get(RuntimeEnvironment.getApplication(), "test");
		assertEquals("令牌 abc", again.getAsString("key_token"));
		assertEquals(Arrays.asList("a", "b"), again.getAsObject("key/list"));
		again.remove("key_token");
		// Overwriting with a null string through the first handle must also clear the object read
		// back through the second.
		cache.put("key/list", (String) null);
		assertNull(again.getAsString("key_token"));
		assertNull(again.getAsObject("key/list"));
		// A key that was never written reads as null, not as an empty string.
		assertNull(again.getAsString("never"));
	}
}
