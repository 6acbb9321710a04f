package auch.utils;

import java.util.Objects;

/**
 * generic implementation of a Pair of two elements
 * 
 * @param <P1> element1 type
 * @param <P2> element2 type
 */
public class Pair<P1, P2> {

	protected P1 p1;
	protected P2 p2;

	/**
	 * constructor
	 * 
	 * @param p1 element 1
	 * @param p2 element 2
	 */
	public Pair(final P1 p1, final P2 p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	/**
	 * default constructor
	 */
	public Pair() {
		p1 = null;
		p2 = null;
	}

	/**
	 * @return p1 element
	 */
	public P1 getP1() {
		return p1;
	}

	/**
	 * @return p2 element
	 */
	public P2 getP2() {
		return p2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean equals(final Object o) {
		if (o instanceof Pair) {
			final Pair pair = (Pair) o;
			// Objects.equals lets either element be null; two pairs with equal elements compare
			// equal.
			return Objects.equals(this.p1, pair.p1) && Objects.equals(this.p2, pair.p2);
		}
		// Any non-Pair falls back to identity comparison, which is always false here since o is
		// not this.
		return super.equals(o);
	}

	/**
	 * hash code from both elements, so that equal pairs hash alike
	 */
	@Override
	public int hashCode() {
		return Objects.hash(p1, p2);
	}
}
