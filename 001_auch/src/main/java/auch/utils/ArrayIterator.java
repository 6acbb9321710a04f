package auch.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * creates an iterator for an array.
 * 
 * 
 * @param <T>
 *            element type
 */
public class ArrayIterator<T> implements Iterator<T> {

	private int cursor = 0;
	/**
	 * The array is held by reference, so later writes to it show up in the elements still to be
	 * returned.
	 */
	private final T[] array;

	/**
	 * constructor
	 * 
	 * @param array
	 *            the array to iterate over
	 */
	public ArrayIterator(T[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return cursor < array.length;
	}

	@Override
	public T next() {
		if (hasNext()) {
			// Post-increment returns the current element and advances, so each element is returned
			// exactly once.
			return array[cursor++];
		}
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
