/*
 * Checks that Xcash answers as a Map through put, putAll, get, remove and clear, including after
 * 21 reads in a row of one key.
 */
package org.pellerio.xbean.xcash;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class XcashTest {
	@Test
	public void answersRightAfterWritesAndAfterTheSnapshotIsRebuilt() {
		Xcash<String, Integer> cash = new Xcash<String, Integer>();
		assertTrue(cash.isEmpty());
		cash.put("a", 1);
		cash.putAll(Collections.singletonMap("b", 2));
		assertEquals(1, cash.get("a"));
		assertTrue(cash.containsKey("b"));
		assertEquals(2, cash.size());
		// After this run of reads, keySet, remove and put must still give current answers.
		for (int i = 0; i < 21; i++)
			assertEquals(2, cash.get("b"));
		assertEquals(2, cash.keySet().size());
		assertEquals(1, cash.remove("a"));
		assertFalse(cash.containsKey("a"));
		assertEquals(1, cash.entrySet().size());
		cash.put("c", 3);
		assertEquals(3, cash.get("c"));
		assertEquals(2, cash.size());
		cash.clear();
		assertTrue(cash.isEmpty());
		assertNull(cash.get("c"));
	}
}
