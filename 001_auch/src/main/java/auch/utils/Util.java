package auch.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * class with diverse helper methods/functions
 */
public class Util {

	/**
	 * removes all null objects from given list and returns new list only
	 * containing the valid objects
	 * 
	 * @param <T>
	 *            list element type
	 * @param list given list
	 * @return new list wwithout null objects
	 */
	public static final <T> ArrayList<T> removeNullFromList(final ArrayList<T> list) {
		final ArrayList<T> result = new ArrayList<T>();
		// Sized for the worst case of no nulls, so the copy never has to grow.
		result.ensureCapacity(list.size());
		for (final T e : list) {
			if (e != null) {
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * generates a string which displays the values of the array
	 * 
	 * @param src
	 *            the array which should be displayed
	 * @return the string containing information about given array
	 */
	public static final String arrayToString(final int src[]) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				result.append(' ');
			}
			result.append(src[i]);
		}
		return result.toString();
	}

	/**
	 * generates a string which displays the values of the array
	 * 
	 * @param src
	 *            the array which should be displayed
	 * @return the string containing information about given array
	 */
	public static final String arrayToString(final long src[]) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				result.append(' ');
			}
			result.append(src[i]);
		}
		return result.toString();
	}

	/**
	 * returns an array of Strings, where the entries consists of name=value
	 * pairs which describe the current shell environment
	 * 
	 * @param additionalEnvVars
	 *            additional environment variables, which need to be added to
	 *            the general collection, may be <code>null</code> in this case
	 *            it will be ignored
	 * @return shell environment
	 */
	public static final String[] getProcessEnvironment(final String[] additionalEnvVars) {
		final Iterator<Map.Entry<String, String>> i = System.getenv().entrySet().iterator();
		final ArrayList<String> env = new ArrayList<String>();

		while (i.hasNext()) {
			final Map.Entry<String, String> entry = i.next();

			// Each entry becomes "KEY=VALUE", e.g. HOME with value /root gives "HOME=/root".
			env.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
		}
		if (additionalEnvVars != null) {
			// The extra entries are appended after the inherited ones unchecked, so a name already
			// present appears twice in the array.
			env.addAll(Arrays.asList(additionalEnvVars));
		}
		return env.toArray(new String[env.size()]);
	}

	/**
	 * returns an array of Strings, where the entries consists of name=value
	 * pairs which describe the current shell environment
	 * 
	 * @return shell environment
	 */
	public static final String[] getProcessEnvironment() {
		return getProcessEnvironment(null);
	}

	/**
	 * performs an intersection operation (&cap;) on two lists.
	 * 
	 * @param <T>
	 *            element type
	 * @param l1
	 *            list 1
	 * @param l2
	 *            list 2
	 * @param result
	 *            result list, this list will be modified and returned
	 * @return the result list, it is same object which will be taken as
	 *         parameter
	 */
	public static final <T> List<T> intersection(final List<T> l1, final List<T> l2, final List<T> result) {
		// On equal sizes l1 is picked, so result order follows l1; otherwise it follows the
		// shorter list.
		final List<T> small = l1.size() <= l2.size() ? l1 : l2;
		final List<T> other = small == l1 ? l2 : l1;
		// A caller-supplied list is appended to, not cleared, so existing entries stay ahead of
		// the new ones.
		final List<T> res = (result == null) ? new ArrayList<T>(small.size()) : result;

		for (final T object : small) {
			// Every occurrence in the smaller list is kept, so duplicates there repeat in the
			// result, e.g. [a,a] and [a] give [a,a].
			if (other.contains(object)) {
				res.add(object);
			}
		}
		return res;
	}

	/**
	 * performs an intersection operation (&cap;) on two lists. A new list of
	 * type &lt;T&gt; will be generated and filled with a shallow copy of the
	 * elements in both lists
	 * 
	 * @param <T>
	 *            element type
	 * @param l1
	 *            list 1
	 * @param l2
	 *            list 2
	 * @return result list
	 */
	public static final <T> List<T> intersection(final List<T> l1, final List<T> l2) {
		return intersection(l1, l2, null);
	}

	/**
	 * performs an set minus operation on two lists.
	 * 
	 * @param <T>
	 *            element type
	 * @param l1
	 *            list 1
	 * @param l2
	 *            list 2
	 * @return result list
	 */
	public static final <T> List<T> setMinus(final List<T> l1, final List<T> l2) {
		// Duplicates in l1 that are absent from l2 all stay, and l1 order is kept.
		final List<T> result = new ArrayList<T>(l1.size());

		for (final T object : l1) {
			// Each l1 element costs a contains scan of l2, so lists of sizes n and m take O(n*m)
			// for ArrayList inputs.
			if (!l2.contains(object)) {
				result.add(object);
			}
		}
		return result;
	}
}
