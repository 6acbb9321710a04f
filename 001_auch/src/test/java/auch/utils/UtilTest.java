/*
 * Tests the helpers of the utils package: the duplicate-free list ArraySet, list operations and
 * formatting in Util, Pair equality and hashing, and ArrayIterator. Each test builds its own
 * values, so nothing is shared between them.
 */
package auch.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class UtilTest {

	@Test
	public void arraySetKeepsEachElementOnce() {
		// The second a in the input is expected to be dropped, the first one kept.
		ArraySet<String> set = new ArraySet<String>(Arrays.asList("a", "b", "a"));
		assertEquals(Arrays.asList("a", "b"), set);
		assertFalse(set.add("b"));
		// Inserting b at the index where it already stands is expected to be accepted without
		// change; c is then inserted before it.
		set.add(1, "b");
		set.add(1, "c");
		assertEquals(Arrays.asList("a", "c", "b"), set);
		// The a already present is skipped while d and e are inserted at the front; true is
		// expected because something was added.
		assertTrue(set.addAll(0, Arrays.asList("d", "a", "e")));
		assertEquals(Arrays.asList("d", "e", "a", "c", "b"), set);
		try {
			// b exists at another index, so inserting it at 0 must throw, and the size must stay
			// 5.
			set.add(0, "b");
			fail("duplicate inserted");
		} catch (IllegalArgumentException e) {
			assertEquals(5, set.size());
		}
	}

	@Test(expected = NullPointerException.class)
	public void arraySetRefusesNull() {
		new ArraySet<String>().add(null);
	}

	@Test
	public void listHelpers() {
		List<String> l1 = Arrays.asList("a", "b", "c", "a");
		List<String> l2 = Arrays.asList("c", "a");
		// Every copy of each element of l2 is removed, both a's included.
		assertEquals(Arrays.asList("b"), Util.setMinus(l1, l2));
		assertEquals(Arrays.asList("c", "a"), Util.intersection(l1, l2));
		List<String> result = new ArrayList<String>(Arrays.asList("x"));
		// The three-argument form appends to the list it is given and returns that same list.
		assertSame(result, Util.intersection(l2, l1, result));
		assertEquals(Arrays.asList("x", "c", "a"), result);
		assertEquals(Arrays.asList("a", "b"), Util.removeNullFromList(new ArrayList<String>(Arrays.asList(null, "a", null, "b"))));
		assertEquals("1 -2 3", Util.arrayToString(new int[] {1, -2, 3}));
		assertEquals("4", Util.arrayToString(new long[] {4}));
		// The current environment is expected first, with the extra entries appended after it.
		String[] env = Util.getProcessEnvironment(new String[] {"EXTRA=1"});
		assertEquals(System.getenv().size() + 1, env.length);
		assertEquals("EXTRA=1", env[env.length - 1]);
	}

	@Test
	public void pairAndArrayIterator() {
		// Pairs with a null member are expected to compare equal when their other members match.
		assertEquals(new Pair<String, String>("a", null), new Pair<String, String>("a", null));
		assertNotEquals(new Pair<String, String>("a", "b"), new Pair<String, String>("a", "c"));
		assertNotEquals(new Pair<String, String>("a", "b"), "a");
		// Equal pairs are expected to hash alike, so the set keeps only one.
		assertEquals(1, new HashSet<Pair<String, String>>(Arrays.asList(new Pair<String, String>("a", "b"), new Pair<String, String>("a", "b"))).size());
		Iterator<String> it = new ArrayIterator<String>(new String[] {"x", "y"});
		assertEquals("x", it.next());
		assertEquals("y", it.next());
		assertFalse(it.hasNext());
		// Past the last element next is expected to throw NoSuchElementException rather than
		// return null.
		try {
			it.next();
			fail("no end");
		} catch (NoSuchElementException e) {
			// expected
		}
	}
}
