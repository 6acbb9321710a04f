package auch.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * a implementation of a list which has the set property
 * 
 * 
 * @param <E>
 *            element type
 */
public class ArraySet<E> extends ArrayList<E> implements Set<E> {

	private static final long serialVersionUID = -1097710086723646435L;

	/**
	 * default constructor
	 */
	public ArraySet() {
		super();
	}

	/**
	 * constructor with inital capacity
	 * 
	 * @param initialCapacity
	 */
	public ArraySet(final int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * correctly copies given collection to the own list (set)
	 * 
	 * @param c
	 *            collection containing the elements which will be added to
	 *            a new ArraySet, multiple occurenes will be removed
	 */
	public ArraySet(final Collection<? extends E> c) {
		// Goes through the overriding addAll, so duplicates in c are dropped, keeping the first
		// occurrence, and a null element throws.
		addAll(c);
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#add(java.lang.Object)
	 */
	@Override
	public boolean add(final E e) {
		if (e == null) {
			throw new NullPointerException("null not allowed by ArraySet");
		}
		// Duplicates are detected with a linear equals scan, so adding costs O(n) and addAll of m
		// elements costs O(n*m).
		if (this.contains(e)) {
			return false;
		}
		return super.add(e);
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#add(int, java.lang.Object)
	 */
	@Override
	public void add(final int index, final E element) {
		if (index < 0 || index > size()) {
			throw new IndexOutOfBoundsException();
		}
		// Inserting an element equal to the one already at that index is a silent no-op, while a
		// copy elsewhere throws.
		if (index == size() || !get(index).equals(element)) {
			// Null is not rejected here, so a null can be inserted once through this method even
			// though add(E) refuses it.
			if (contains(element)) {
				throw new IllegalArgumentException("object must be unique in list");
			}
			super.add(index, element);
		}
	}

	@Override
	public boolean addAll(final Collection<? extends E> c) {
		boolean result = false;
		for (final E e : c) {
			result |= add(e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#addAll(int, java.util.Collection)
	 */
	@Override
	public boolean addAll(final int index, final Collection<? extends E> c) {
		int i = index;
		boolean result = false;
		for (final E e : c) {
			// Skipped elements do not advance i, so the accepted ones stay contiguous in the order
			// of c starting at index.
			if ((i == size() || !get(i).equals(e)) && !contains(e)) {
				super.add(i, e);
				i++;
				result = true;
			}
		}
		return result;
	}
}
