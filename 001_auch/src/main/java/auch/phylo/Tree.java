package auch.phylo;

import auch.utils.ArraySet;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Represents a phylogenetic tree
 * 
 */
public class Tree implements Iterable<Node> 
{
	/**
	 * The hidden anchor holds the real root as its only child; the Newick output omits the
	 * anchor's own parentheses.
	 */
	public Node anchorNode = new Node(false);
	private NumberFormat nfNewick;

	public Tree()
	{
		super();
		nfNewick = NumberFormat.getInstance(Locale.US);

		if(nfNewick instanceof DecimalFormat)
		{
			DecimalFormat decimalFormat = (DecimalFormat)nfNewick;
			DecimalFormatSymbols symb = decimalFormat.getDecimalFormatSymbols();
			// A point is forced as decimal separator so that Newick output does not depend on the
			// locale.
			symb.setDecimalSeparator('.');
			decimalFormat.setDecimalFormatSymbols(symb);
			// At least one decimal and at most seven, so 2 is written as 2.0 and 0.125 stays
			// 0.125.
			decimalFormat.applyPattern("#######0.0######");
		}
	}

	/**
	 * Creates a new tree structure from a source in Newick format
	 * 
	 * @param r
	 *            Reader object relating to source of newick
	 * @throws IOException
	 *             if there are problems reading the source
	 */
	public Tree(Reader r) throws IOException
	{
		this();
		readNewick(r);
	}

	/**
	 * Creates a new tree structure from a newick formatted file
	 * 
	 * @param newickFile
	 *            Existing file that contains a newick formatted tree
	 * @see #Tree(Reader)
	 * @throws IOException
	 *             if there are problems reading the source
	 */
	public Tree(File newickFile) throws IOException
	{
		this();
		try (Reader r = new FileReader(newickFile))
		{
			readNewick(r);
		}
	}

	/**
	 * Creates a new tree structure from a String representation in Newick format
	 * 
	 * @param newickTree
	 *            Newick representation of the tree
	 */
	public Tree(String newickTree)
	{
		this();
		try
		{
			readNewick(new StringReader(newickTree));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Liest einen Newick formatierten Datenstrom ein
	 * 
	 * @param r
	 *            Reader
	 * @throws IOException
	 */
	protected void readNewick(Reader r) throws IOException
	{
		Node currentNode = anchorNode;
		boolean end = false;

		int index;

		StreamTokenizer s = new StreamTokenizer(r);

		String str;

		s.resetSyntax();
		// Every character from space to 255 is word text, so names with spaces and numbers such as
		// 0.5 stay whole words; the TT_NUMBER case below is never reached.
		s.wordChars(' ', 255);
		s.ordinaryChar(',');
		s.ordinaryChar('(');
		s.ordinaryChar(')');
		s.ordinaryChar(';');
		s.eolIsSignificant(false);

		s.nextToken();
		while (s.ttype != StreamTokenizer.TT_EOF && !end)
		{
			switch (s.ttype)
			{
				case StreamTokenizer.TT_WORD:
					str = s.sval.trim();

					if (str.equals(""))
						break;

					index = str.indexOf(':');
					// A colon creates a weighted leaf; a leading colon gives an unnamed one.
					if (index >= 0)
					{
						currentNode = currentNode.createChild(str.substring(0, index).trim());
						currentNode.weight = Float.valueOf(str.substring(index + 1)).floatValue();
						// createChild moved down to the new leaf, so this steps back to the node
						// that is still open.
						currentNode = currentNode.parent;
					}
					else
					{
						currentNode.createChild(str);
					}

					break;

				case StreamTokenizer.TT_NUMBER:
					throw new Error(this.getClass().getName() + ".readNewick: StringTokenizer verpfuscht.");

				case '(':
					currentNode = currentNode.createChild();
					break;

				case ')':

					// The label after a closing parenthesis names the inner node and may carry a
					// weight; anything else is pushed back for the main loop.
					if (s.nextToken() == StreamTokenizer.TT_WORD)
					{
						index = (str = s.sval.trim()).indexOf(':');

						if (index >= 0)
							currentNode.weight = Float.valueOf(str.substring(index + 1)).floatValue();

						if (index == -1)
							currentNode.name = str;

						else if (index >= 1)
							currentNode.name = str.substring(0, index);
					}
					else
					{
						s.pushBack();
					}

					// Moving above the anchor means there is a closing parenthesis without a
					// matching opening one.
					currentNode = currentNode.parent;

					if (currentNode == null)
					{
						throw new Error(this.getClass().getName()
										+ ".readNewick: Syntaxproblem, schlie?ende Klammer(n) zuviel");
					}
					break;

				case ';':
					end = true;
					break;
			}
			s.nextToken();
		}
	}

	/**
	 * Returns a string representation of this tree instance in newick format with edge weights.
	 * 
	 * @return newick representation with branch lengths
	 */
	public String toNewick()
	{
		return toNewick(true);
	}

	/**
	 * return the string representation of this tree instance in newick format
	 * 
	 * @param weighted
	 *            wether to include branch lengths or not in newick form
	 * @return string newick representation of this tree
	 */
	public String toNewick(boolean weighted)
	{
		return writeNewick(anchorNode, weighted) + ";";
	}

	/**
	 * @return Newick in string formatierter Version des Branchings.
	 * @see #toNewick()
	 */
	public String toString()
	{
		return toNewick(true);
	}

	/**
	 * Helper Funktion zur Erzeugung einer newick-Repraesentation des Baumes
	 * 
	 * @param root
	 *            der Knoten zu dem das Teilbranch erzeugt werden soll
	 * @param weighted
	 *            ob die Knotengewichte im Newick-String erscheinen sollen
	 * @return Strings
	 */
	protected String writeNewick(Node root, boolean weighted)
	{

		if (root.childCount() == 0 && !root.isHiddenRoot)
		{
			if (!weighted)
				return root.name;
			else
				return String.format("%s:%s", root.name, nfNewick.format(root.weight));
		}

		final StringBuilder sb = new StringBuilder();

		if (!root.isHiddenRoot)
			sb.append("(");
		for (int i = 0; i < root.childCount(); i++)
		{
			// A comma goes before every child except the first in a group; under the hidden anchor
			// the buffer starts empty, so several top-level children are separated as well.
			if ((sb.length() > 0 && sb.charAt(sb.length() - 1) != '('))
				sb.append(",");
			sb.append(writeNewick(root.getChild(i), weighted));
		}
		if (!root.isHiddenRoot)
		{
			sb.append(")");
			if (root.name != null && !root.name.equals(""))
				sb.append(root.name);
			if (weighted)
			{
				sb.append(":");
				sb.append(nfNewick.format(root.weight));
			}
		}
		return sb.toString();
	}

	/**
	 * Computes the split of every internal node of the tree
	 * 
	 * @return ArraySet
	 */
	public ArraySet<Split> computeAllSplits()
	{
		ArraySet<Split> splitSet = new ArraySet<Split>();

		// getRootNode returns null when the anchor does not have exactly one child, and the call
		// then fails.
		ArrayList<Node> nodeSeries = getRootNode().getLeaves();

		ArrayList<Node> nodePartition;
		for (Node node : getRootNode().getInternalNodes())
		{
			nodePartition = node.getLeaves();
			splitSet.add(Split.createSplitFromPartition(nodeSeries, nodePartition));
		}

		return splitSet;
	}

	/**
	 * Entfernt die Namen aller inneren Knoten
	 */
	public void deleteInnerNodeNames()
	{
		LinkedList<Node> list = anchorNode.getSubTreeAsLinkedList();
		for (int i = 0; i < list.size(); i++)
		{
			Node node = list.get(i);
			if (node.childCount() != 0)
				node.name = "";
		}
	}

	/**
	 * L?scht Inner-Nodes die keine Verzweigungen mit sich bringen, ohne die Weights aufzusummieren.
	 */
	public void deleteUnnecessaryInnerNodes()
	{
		deleteUnnecessaryInnerNodes(false);
	}

	/**
	 * L?scht Inner-Nodes die keine Verzweigungen mit sich bringen und zieht auf Wunsch die Weights in der
	 * Baumabwicklung mit.
	 * 
	 * @param accumulateWeights
	 *            ob das Gewicht des gel?schten Knotens auf sein Kind addiert wird
	 */

	public void deleteUnnecessaryInnerNodes(boolean accumulateWeights)
	{
		LinkedList<Node> list = anchorNode.getSubTreeAsLinkedList();
		ListIterator<Node> it = list.listIterator();
		while (it.hasNext())
		{
			Node node = it.next();
			// A node with exactly one child is replaced by that child; the list was taken in
			// advance, so this in-place rewiring does not disturb the iteration.
			if (!node.isHiddenRoot && node.childCount() == 1)
			{
				Node child = node.getChild(0);
				Node childsParent = node.parent;
				child.parent = childsParent;

				if (accumulateWeights)
					child.weight += node.weight;

				boolean found = false;

				// Ersetzen:

				for (int i = 0; i < childsParent.childCount(); i++)
				{
					if (childsParent.getChild(i) == node)
					{
						childsParent.removeChild(i);
						// addChild appends, so the child moves to the end of the parent's list and
						// does not take the removed node's position.
						childsParent.addChild(child);
						found = true;
						break;
					}
				}

				if (!found)
					throw new Error("child not found in parents list");
			}
		}
	}

	/**
	 * Liefert den Pfad zwischen zwei Knoten ?ber ihren gemeinsamen Vorfahren
	 * 
	 * @return Node[]
	 */
	public Node[] getPath(Node answerNode, Node questionNode)
	{
		ArrayList<Node> path = new ArrayList<Node>();
		Node[] answerParents = answerNode.getPathToRoot();
		Node[] questionParents = questionNode.getPathToRoot();

		boolean found = false;

		int i, j;
		int insertIndex = -1;

		for (i = 0; i < answerParents.length; i++)
		{
			for (j = 0; j < questionParents.length; j++)
			{
				if (answerParents[i] == questionParents[j])
				{
					found = true;
					// The first shared entry is the lowest common node on both paths; the result
					// goes up from answerNode and back down to questionNode.
					insertIndex = j;
					break;
				}
			}

			if (found)
				break;

			path.add(answerParents[i]);
		}

		if (!found)
			insertIndex = questionParents.length - 1;

		for (i = insertIndex; i >= 0; i--)
			path.add(questionParents[i]);

		return path.toArray(new Node[path.size()]);
	}

	/**
	 * Liefert eine Ref. auf den (eigentlich nur theoretisch existenten) Teilbaumwurzelknoten, also jenem Knoten bei
	 * dem der Teilbaum bis zur Antwort am obersten h?ngt...
	 * 
	 * @return Node
	 */
	public Node getCommonAncestor(Node answerNode, Node questionNode)
	{
		Node[] answerParents = answerNode.getPathToRoot();
		Node[] questionParents = questionNode.getPathToRoot();

		for (int i = 0; i < answerParents.length; i++)
			for (int j = 0; j < questionParents.length; j++)
				if (answerParents[i] == questionParents[j])
					return answerParents[i];

		return null;
	}

	/**
	 * Liefers den Root = Wurzelknoten des Trees. Dies nur wenn der anchorNode nur ein Kind hat. Ansonsten wird null
	 * returned
	 * 
	 * @return Node
	 */
	public Node getRootNode()
	{
		if (anchorNode.childCount() == 1)
			return anchorNode.getChild(0);
		return null;
	}

	/**
	 * Bei leerem Baum neuen Wurzelknoten erzeuten
	 */
	public Node createRootNode()
	{
		if (anchorNode.childCount() == 0)
			return anchorNode.createChild();
		return null;
	}

	/**
	 * Ermittelt ob ueberhaupt mindestens eine edgeWeight im Baum kodiert ist
	 * 
	 * @return boolean
	 */
	public boolean isWeighted()
	{
		boolean weighted = false;
		for (Node node : anchorNode.getSubTree())
		{
			// A weight of exactly 0.0 counts as unweighted, so an explicit :0 weight cannot be
			// seen.
			weighted = node.weight != 0.0;
			if (weighted)
				break;
		}

		return weighted;
	}

	/**
	 * Gewichtet alle Kanten mit einem Fixwert bzw. dem hier eingetragenen Wert
	 */
	public void setAllWeights(double weight)
	{
		for (Node node : anchorNode.getSubTree())
			node.weight = weight;
	}

	/**
	 * Searches a node of this tree with the given name
	 * 
	 * @param name
	 *            of the node to find
	 * @return the node with the given name, <code>null</code> if no such node exits in this tree
	 */
	public Node searchNode(String name)
	{
		return getRootNode().searchSubNode(name);
	}

	/**
	 * Tells whether the split is compatible with every split of this tree
	 */
	public boolean isSplitCompatible(Split newSplit)
	{
		for (Split split : computeAllSplits())
			if (!split.isCompatible(newSplit))
				return false;
		return true;
	}

	/** erzeugt falls noetig/split infos vorhanden einen neuen knoten zw. die andere split partitionen und damit infos */
	public void addSplitToTree(Split split)
	{
		Iterator<Node> nodeIt = iterator();
		while (nodeIt.hasNext())
		{
			nodeIt.next().xColor = Node.XColor.None;
		}

		ArrayList<Node> path = new ArrayList<Node>();

		for (int i = 0; i < split.a.length; i++)
		{
			split.a[i].xColor = Node.XColor.Green;
			// Coloured leaves start the climb at their parents; the climb stops below the anchor.
			path.add(split.a[i].parent);
		}
		for (int i = 0; i < split.b.length; i++)
		{
			split.b[i].xColor = Node.XColor.Red;
			path.add(split.b[i].parent);
		}

		// find the lowest node whose children are coloured with both colours
		Node p = null;
		Node nodes[];
		while (path.size() > 0 && p == null)
		{
			nodes = path.toArray(new Node[path.size()]);
			path.clear();
			for (Node node : nodes)
			{
				if (node.xColor == Node.XColor.None)
				{
					if (node.parent != anchorNode)
						path.add(node.parent);
					// A node only takes a colour once all its children have one; a mix of colours
					// marks p, the lowest node that separates the split.
					node.xColor = node.getChild(0).xColor;
					if (node.xColor != Node.XColor.None)
					{
						for (int i = 1; i < node.childCount(); i++)
						{
							if (node.getChild(i).xColor == Node.XColor.None)
							{
								node.xColor = Node.XColor.None;
								p = null;
								break;
							}
							else if (node.xColor != node.getChild(i).xColor)
								p = node;
						}
					}
					else
						node.xColor = Node.XColor.None;
				}

				if (p != null)
					break;
			}

		}

		if (p == null)
			return;

		Node[] nodesChildren = p.getChildrenSnapshot();
		int countNChildren = 0;
		int countRChildren = 0;

		ArrayList<Node> childrenNList = new ArrayList<Node>();
		ArrayList<Node> childrenRList = new ArrayList<Node>();

		Node.XColor undefinedSplitChildrensColor;

		for (Node child : nodesChildren)
		{
			assert (child.xColor != Node.XColor.None);
			if (child.xColor == Node.XColor.Green)
			{
				countNChildren++;
				childrenNList.addAll(child.getLeaves());
			}
			else if (child.xColor == Node.XColor.Red)
			{
				countRChildren++;
				childrenRList.addAll(child.getLeaves());
			}
		}

		assert countNChildren > 0 && countRChildren > 0;

		Collections.sort(childrenNList);
		boolean countNEquals = split.partitionEquals(childrenNList);

		Collections.sort(childrenRList);
		boolean countREquals = split.partitionEquals(childrenRList);

		assert (p == this.getRootNode() || countNEquals ^ countREquals);

		if (countNEquals)
		{
			undefinedSplitChildrensColor = Node.XColor.Green;
			// When the matching side is already exactly one child subtree, the split is already in
			// the tree and nothing changes.
			if (countNChildren == 1)
			{
				return;
			}
		}
		else
		{
			undefinedSplitChildrensColor = Node.XColor.Red;
			if (countRChildren == 1)
			{
				return;
			}
		}

		// A new inner node takes every child of that colour, so their leaves form one subtree.
		Node half = p.createChild();

		for (Node nodeChild : nodesChildren)
		{
			if (nodeChild.xColor == undefinedSplitChildrensColor)
				half.addChild(nodeChild);
		}
	}

	/**
	 * Iterates over all nodes below and including the root node
	 */
	public Iterator<Node> iterator()
	{
		// Fails with a NullPointerException when the anchor does not have exactly one child.
		return getRootNode().getSubTree().iterator();
	}

	/**
	 * Sums the edge weights along a path; while the path still goes upwards, a node's weight only counts if the
	 * next node is its parent
	 */
	public static double getPathLength(Node[] path)
	{
		double length = 0.0;
		boolean hasParent = false;
		for (int i = 0; i < path.length; i++)
		{
			if (!hasParent)
			{
				// A node's weight counts while going up; at the turn to a node that is not its
				// parent, the path has reached the top, and from then on every weight counts.
				hasParent = (i < path.length - 1) ? (path[i].parent != path[i + 1]) : true;
				if (!hasParent)
					length += path[i].weight;
			}
			else
			{
				length += path[i].weight;
			}
		}
		return length;
	}

}
