package auch.phylo;

import auch.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Representation of a split of a phylogenetic tree (a binary partition).
 * 
 */
public class Split {
	final Node[] a;

	final Node[] b;

	private final List<Node> aList;

	private final List<Node> bList;

	public Split(final List<Node> partition1, final List<Node> partition2) {
		a = partition1.toArray(new Node[partition1.size()]);
		b = partition2.toArray(new Node[partition2.size()]);
		// The list views share their arrays, so the sort below also orders aList and bList.
		aList = Arrays.asList(a);
		bList = Arrays.asList(b);

		// Both sides are sorted by name so that equals and partitionEquals can compare
		// elementwise; unnamed nodes make compareTo throw.
		sort();
	}

	/**
	 * @param tree
	 *            Tree
	 * @param nodesA
	 *            Names of nodes in partition 1
	 * @param nodesB
	 *            Names of nodes in partition 2
	 */
	public Split(final Tree tree, final List<String> nodesA,
			final List<String> nodesB) {
		final ArrayList<Node> partition1 = new ArrayList<Node>(nodesA.size());
		final ArrayList<Node> partition2 = new ArrayList<Node>(nodesB.size());
		for (final String name : nodesA) {
			// Names that are not found give null entries, and sorting those fails.
			partition1.add(tree.searchNode(name));
		}
		for (final String name : nodesB) {
			partition2.add(tree.searchNode(name));
		}

		a = partition1.toArray(new Node[partition1.size()]);
		b = partition2.toArray(new Node[partition2.size()]);
		aList = Arrays.asList(a);
		bList = Arrays.asList(b);

		sort();
	}

	public Split(final Tree tree, final String[] nodesA, final String[] nodesB)
	{
		this(tree,Arrays.asList(nodesA),Arrays.asList(nodesB));
	}

	/**
	 * Sorts both partitions by node name
	 */
	private void sort() {
		Arrays.sort(a);
		Arrays.sort(b);
	}

	/**
	 * Delivers array of partition #1
	 * 
	 * @return partition #1
	 */
	public Node[] getA() {
		return a;
	}

	/**
	 * Delivers array of partition #2
	 * 
	 * @return partition #2
	 */
	public Node[] getB() {
		return b;
	}

	/**
	 * Tests whether the given list equals one of the two partitions
	 */
	public boolean partitionEquals(final List<Node> thePartition) {
		return thePartition.equals(aList) || thePartition.equals(bList);
	}

	/**
	 * Tests whether two splits are compatible, i.e. at least one partition of this split is disjoint from one
	 * partition of the other split
	 * 
	 * @param newSplit
	 *            the split to apply to
	 * @return true if described above
	 */
	public boolean isCompatible(final Split newSplit) {
		// Splits over the same leaf set are compatible when some pair of sides does not overlap,
		// for example {A,B}|{C,D} and {A,B,C}|{D}.
		return Collections.disjoint(aList, newSplit.aList)
				|| Collections.disjoint(aList, newSplit.bList)
				|| Collections.disjoint(bList, newSplit.aList)
				|| Collections.disjoint(bList, newSplit.bList);
	}

	/**
	 * creates string with partition1 and partition2
	 * 
	 * @return plain split as string
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(a[i]);
		}
		sb.append(" | ");
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(b[i]);
		}

		return sb.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Split) {
			final Split other = (Split) obj;
			// The sides may be swapped, so A|B equals B|A; both arrays are sorted, so the order of
			// elements is the same either way.
			return Arrays.deepEquals(a, other.a)
					&& Arrays.deepEquals(b, other.b) || // Split 1 == Split 2
					Arrays.deepEquals(a, other.b) && Arrays.deepEquals(b, other.a); // Split 1 == Split 2
		}
		return false;
	}

	/**
	 * Factory method erzeugt neuen Split auf der Basis von nur einer beteiligten Partition Bei einem einzigen gegebenen
	 * Split wird mithilfe der Node-Set-Subtraktion die Partition bestimmt.
	 * 
	 * @param referenceNodes
	 *            Die Netzmenge und Grundlage fuer die Ermittlung der Splitseine anderen Partition
	 * @param partition
	 *            die Knotenmenge die den bestimmten Split bildet
	 * @return Split result
	 */
	public static final Split createSplitFromPartition(
			final List<Node> referenceNodes, final List<Node> partition) {
		// partition becomes side a and the rest of the reference set becomes side b.
		return new Split(partition, Util.setMinus(referenceNodes, partition));
	}
}
