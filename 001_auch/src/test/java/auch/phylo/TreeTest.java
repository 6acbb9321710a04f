/*
 * Exercises the phylogenetic tree code through JUnit 4: Newick reading and writing, tree
 * generation by YuleHarding, editing of nodes and weights, paths between nodes, and splits with
 * their compatibility. Each test builds its own trees from Newick strings or by hand, so tests
 * share no state beyond the temporary folder rule. The helper leafNames turns a tree into the list
 * of its leaf names, which the generator test compares.
 */
package auch.phylo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeTest
{
	/**
	 * The rule makes a fresh temporary directory before each test and deletes it afterwards, so
	 * files written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Keeps the order that getLeaves gives; callers that must not depend on that order sort the
	 * result themselves.
	 */
	private static ArrayList<String> leafNames(Tree tree)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (Node leaf : tree.getRootNode().getLeaves())
			names.add(leaf.name);
		return names;
	}

	@Test
	public void yuleHardingWritesTreeOverCountOrLabelFile() throws Exception
	{
		File out = tmp.newFile("out.tre");
		// A numeric first argument is taken as a leaf count: the test expects eight leaves, a
		// zero-padded name such as taxon008 for the eighth, and a weight of 1.0 on every node.
		YuleHarding.main(new String[] { "8", out.getPath() });
		Tree tree = new Tree(out);
		assertEquals(8, tree.getRootNode().getLeaves().size());
		assertTrue(leafNames(tree).contains("taxon008"));
		for (Node node : tree)
			assertEquals(1.0, node.weight, 0.0);

		File labels = tmp.newFile("labels.txt");
		Files.write(labels.toPath(), Arrays.asList("human", "chimp", "gorilla"));
		// The same entry point, now handed a file of labels instead of a count; the expected
		// leaves are exactly these three names.
		YuleHarding.main(new String[] { labels.getPath(), out.getPath() });
		ArrayList<String> names = leafNames(new Tree(out));
		// Sorting with a null comparator uses natural String order, so the check does not depend
		// on where the generator placed each label.
		names.sort(null);
		assertEquals(Arrays.asList("chimp", "gorilla", "human"), names);
	}

	@Test(expected = IllegalArgumentException.class)
	public void yuleHardingNeedsThreeLabels()
	{
		// Two labels are expected to be too few; the test passes only when
		// IllegalArgumentException is thrown.
		YuleHarding.generateTree(new Random(1), "A", "B");
	}

	@Test
	public void newickInAndOut() throws Exception
	{
		Tree tree = new Tree(new StringReader("((A:0.5,B:2)AB:1,'my taxon':0.125);"));
		// The expected text writes every weight as a double (2 becomes 2.0), gives the root an
		// explicit :0.0 and keeps the quotes around the name that holds a space.
		assertEquals("((A:0.5,B:2.0)AB:1.0,'my taxon':0.125):0.0;", tree.toNewick());
		assertEquals(tree.toNewick(), tree.toString());
		// With false every weight is left out, while names, the inner name AB included, stay.
		assertEquals("((A,B)AB,'my taxon');", tree.toNewick(false));
		assertEquals(1.0, tree.searchNode("AB").weight, 0.0);
		// The expected string is sorted, the quote character ordering 'my taxon' before the
		// letters, and holds every named node below the root, inner node AB included.
		assertEquals("'my taxon',A,AB,B", tree.getRootNode().getSubTreeAsStringSet());
	}

	@Test
	public void editingWeightsAndInnerNodes()
	{
		Tree tree = new Tree();
		Node root = tree.createRootNode();
		// The tree already has a root, so a second call is expected to return null instead of
		// replacing it.
		assertNull(tree.createRootNode());
		root.createChild("A");
		// Only B is given a weight here (2), and that is enough for isWeighted to be expected
		// true; after all weights are set to 0 it must turn false.
		root.createChild("x").createChild("y").createChild("B", 2);
		assertTrue(tree.isWeighted());
		tree.setAllWeights(0);
		assertFalse(tree.isWeighted());
		tree.setAllWeights(1);
		// With every weight at 1, the one-child nodes x and y are removed and, with true, their
		// weights are expected to add into B: 1 + 1 + 1 = 3.0.
		tree.deleteUnnecessaryInnerNodes(true);
		assertEquals("(A:1.0,B:3.0):1.0;", tree.toNewick());

		Tree named = new Tree("((A,B)ab,C)r;");
		// The inner node ab has two children, so it is not expected to be removed: only the names
		// ab and r disappear from the output.
		named.deleteInnerNodeNames();
		named.deleteUnnecessaryInnerNodes();
		assertEquals("((A,B),C);", named.toNewick(false));
	}

	@Test
	public void pathsBetweenNodes()
	{
		Tree tree = new Tree("((A:1,B:1):2,(C:3,D:1):4,E:1);");
		Node a = tree.searchNode("A"), c = tree.searchNode("C");
		assertNull(tree.searchNode("Z"));
		Node[] path = tree.getPath(a, c);
		// The path runs A, AB-node, root, CD-node, C; its length adds the weights 1 + 2 + 4 + 3 =
		// 10, the value checked below.
		assertEquals(5, path.length);
		assertSame(a, path[0]);
		assertSame(c, path[4]);
		assertSame(tree.getRootNode(), tree.getCommonAncestor(a, c));
		// A and B hang from the same parent, so that parent, not the root, is their nearest common
		// ancestor.
		assertSame(a.parent, tree.getCommonAncestor(a, tree.searchNode("B")));
		assertEquals(10.0, Tree.getPathLength(path), 0.0);
	}

	@Test
	public void splitsAndCompatibility()
	{
		Tree tree = new Tree("((A,B),(C,D));");
		Split ab = new Split(tree, new String[] { "A", "B" }, new String[] { "C", "D" });
		Split abc = new Split(tree, Arrays.asList("C", "B", "A"), Arrays.asList("D"));
		Split ac = new Split(tree, new String[] { "A", "C" }, new String[] { "B", "D" });
		assertTrue(tree.computeAllSplits().contains(ab));
		assertEquals(2, tree.computeAllSplits().size());
		// Equality is expected to ignore both the order of the two sides and the order of names
		// inside a side.
		assertEquals(ab, new Split(tree, new String[] { "D", "C" }, new String[] { "B", "A" }));
		assertNotEquals(ab, ac);
		// AB|CD and ABC|D are compatible because side {D} lies inside side {C,D}; AB|AC-style
		// pairs such as AB|CD against AC|BD clash because every side of one meets both sides of
		// the other.
		assertTrue(ab.isCompatible(abc));
		assertFalse(ab.isCompatible(ac));
		assertTrue(tree.isSplitCompatible(ab));
		assertTrue(tree.isSplitCompatible(abc));
		assertFalse(tree.isSplitCompatible(ac));
		Node root = tree.getRootNode();
		// The partition is all leaves against the leaves of the second child, C and D; toString is
		// expected to print that given side first.
		Split fromPartition = Split.createSplitFromPartition(root.getLeaves(), root.getChild(1).getLeaves());
		assertEquals(ab, fromPartition);
		assertEquals("C,D | A,B", fromPartition.toString());
	}

	@Test
	public void addSplitToTreeGroupsTheLeaves()
	{
		Tree tree = new Tree("(A,B,C,D);");
		Split ab = new Split(tree, new String[] { "A", "B" }, new String[] { "C", "D" });
		// Adding AB|CD to the star tree is expected to gather A and B under a new inner node
		// placed after the remaining children C and D.
		tree.addSplitToTree(ab);
		assertEquals("(C,D,(A,B));", tree.toNewick(false));
		// Adding the same split a second time is expected to leave the tree unchanged rather than
		// nest A and B again.
		tree.addSplitToTree(ab);
		assertEquals("(C,D,(A,B));", tree.toNewick(false));
		assertTrue(tree.computeAllSplits().contains(ab));
	}

	@Test
	public void nodeEditing()
	{
		Node root = new Node("R");
		Node a = root.createChild("A", 1.5);
		Node b = new Node("B");
		root.addChild(b);
		assertSame(root, b.parent);
		Node inner = root.createChild();
		// a is already a child of root; adding it to inner is expected to move it, so root keeps
		// only b and inner as children.
		inner.addChild(a);
		assertEquals(Arrays.asList(b, inner), Arrays.asList(root.getChildrenSnapshot()));
		assertEquals(Arrays.asList(b, a), root.getLeaves());
		assertEquals(Arrays.asList(root, inner), root.getInternalNodes());
		// Expected pre-order: each node before its children, children in insertion order.
		assertEquals(Arrays.asList(root, b, inner, a), root.getSubTree());
		// The expected path starts at a and stops below the root, so root itself is not in it.
		assertArrayEquals(new Node[] { a, inner }, a.getPathToRoot());
		assertSame(a, root.searchSubNode("A"));
		a.object = "x";
		assertSame(a, root.searchSubNodeObject("x"));
		assertFalse(b.iterator().hasNext());
		assertTrue(a.compareTo(b) < 0);
		root.removeChild(b);
		assertNull(b.parent);
		assertEquals(1, root.childCount());

		// The clone is expected to be deep: new node objects, weights kept, and parent links that
		// lead to the copy's own root.
		Node copy = (Node) root.clone();
		assertNotSame(a, copy.searchSubNode("A"));
		assertEquals(1.5, copy.searchSubNode("A").weight, 0.0);
		assertSame(copy, copy.searchSubNode("A").getRoot());
		assertSame(copy.getChild(0), copy.searchSubNode("A").getPathToRoot()[1]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void compareToRejectsUnnamedNodes()
	{
		// A node with an empty name cannot be compared by name, so IllegalArgumentException is
		// expected.
		new Node("A").compareTo(new Node(""));
	}

	@Test(expected = Error.class)
	public void nodeNameMayNotHoldComma()
	{
		// Commas separate siblings in Newick text, so a name holding one is expected to raise an
		// Error.
		new Node("R").createChild("a,b");
	}

	@Test(expected = Error.class)
	public void newickWithTooManyClosingParenthesesFails()
	{
		// The extra closing parenthesis has no matching opening one, and parsing is expected to
		// raise an Error.
		new Tree("(A,B));");
	}
}
