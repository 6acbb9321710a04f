package auch.phylo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Repr?sentiert einen Knoten in einem phylogenetischen Baum.
 */
public class Node implements Cloneable, Iterable<Node>, Comparable<Node>
{
	public String name;

	public Node parent; // wenn null, dann Baumspitze

	public double weight = 0.0; // Gewichtung der Kante zu diesem Knoten

	public boolean isRoot; // falls es sich um die Spitze des Baumes
	// (Wurzeln?) handelt

	public boolean isHiddenRoot; // im wesentlichen ein Tool innerhalb der

	// weiteren Algorithmen

	public Object object; // frei verwendbare Zusatzinformation zum Knoten

	private ArrayList<Node> children = null; // wenn leer, dann Knoten am Ende

	// des Baums

	enum XColor {
		None, Red, Green
	};

	XColor xColor = XColor.None;

	/**
	 * Eine Instanz erzeugen mit optionalem Parent und Namen
	 * 
	 * @param parent
	 *            Referenz auf einen Parent oder null wenn dies bereits die Spitze des Baumes ist
	 * @param name
	 *            Name des Nodes
	 */
	public Node(Node parent, String name)
	{
		this.name = name;
		this.parent = parent;

		// A null name fails here with a NullPointerException; a comma is refused because it
		// separates nodes in Newick text and in the comma-joined name sets.
		if (this.name.indexOf(',') != -1)
			throw new Error(this.getClass().getName()
							+ ".Node: Syntax-Fehler: Name enth?lt Komma!");

		isRoot = (parent == null);
		// This is a reference comparison, so only the interned literal marks a hidden root; an
		// equal string built at runtime does not.
		isHiddenRoot = (name == "!$!HIDDEN ROOT");
	}

	/**
	 * Creates new instance without parent, either as hidden top or real top node
	 * 
	 * @param isTopNode
	 *            true for a real top node, false for a hidden top node
	 */
	public Node(boolean isTopNode)
	{
		this.parent = null;
		this.isRoot = isTopNode;
		this.isHiddenRoot = !isRoot;
		if (isRoot)
			this.name = "ROOT";
		else
			this.name = "!$!HIDDEN ROOT";
	}

	/**
	 * Creates a simple named node without parent
	 * 
	 * @param name
	 *            the node's name
	 */
	public Node(String name)
	{
		// Starts as a hidden root to get a parentless node, then clears the flag and replaces the
		// placeholder name.
		this(false);
		this.isHiddenRoot = false;
		this.name = name;
	}

	/**
	 * Erzeugt einen neuen Kindknoten und h?ngt ihn an diesen Node an
	 * 
	 * @param name
	 *            Name des Nodes
	 * @param weight
	 *            Kantengewichtung zum Node
	 */
	public Node createChild(String name, double weight)
	{
		Node newNode = new Node(this, name);
		newNode.weight = weight;
		if (children == null)
			children = new ArrayList<Node>(10);
		children.add(newNode);
		return newNode;
	}

	/**
	 * siehe createChild(String, double)
	 * 
	 * @param name
	 *            Name des Nodes
	 */
	public Node createChild(String name)
	{
		return createChild(name, 0.0);
	}

	/**
	 * erzeugt einen "anon" Node
	 */
	public Node createChild()
	{
		return createChild("");
	}

	/**
	 * L?scht ein Child = Tochter Node vom Node. Hat dieser Node kein Kind mehr, so wird auch die Kinder Referenz NULL
	 * gesetzt. Das parent des gel?schten Childs wird ebenso auf NULL gesetzt.
	 */
	public void removeChild(Node node)
	{
		if (children != null)
		{
			// Removal goes by equals, which is identity here, so only this exact instance is
			// detached.
			children.remove(node);
			node.parent = null;

			// An empty list is reset to null so that childCount, isLeaf and getChildrenSnapshot
			// see the same state as a node that never had children.
			if (children.size() == 0)
				children = null;
		}
	}

	/**
	 * L?scht ein Child (Node) = Tochter Node vom Node. Hat dieser Node kein Kind mehr, so wird auch die Kinder
	 * Referenz NULL gesetzt. Das parent des gel?schten Childs wird ebenso auf NULL gesetzt.
	 */
	public void removeChild(int nodeIndex)
	{
		if (children != null)
		{
			// The parent link is cleared before removal because the index is no longer valid once
			// the element is gone.
			getChild(nodeIndex).parent = null;

			children.remove(nodeIndex);

			if (children.size() == 0)
				children = null;
		}
	}

	/**
	 * F?gt eine Ref. auf einen Node zum Node als Kind=ChildNode hinzu Ist dieses Kind noch bei einem anderen Node
	 * "eingehangen" so wird es von dort entfernt
	 */
	public void addChild(Node child)
	{
		// Detaching first keeps a node in at most one child list; re-adding a node to its own
		// parent moves it to the end of the list.
		if (child.parent != null) // remove from old parent
			child.parent.removeChild(child);

		child.parent = this;
		if (children == null)
			children = new ArrayList<Node>(10);
		children.add(child);
	}

	/**
	 * Returns the names of all named nodes of this subtree in alphabetic order, separated by comma
	 */
	public String getSubTreeAsStringSet()
	{
		return getSortedNodeListAsStringSet(getSubTreeAsLinkedList());
	}

	/**
	 * Ergibt eine Sequenz der tiefer h?ngenden Nodes als Liste
	 */
	public LinkedList<Node> getSubTreeAsLinkedList()
	{
		LinkedList<Node> nodes = new LinkedList<Node>();
		addChildrenTreesToList(nodes);
		return nodes;
	}

	/**
	 * Ergibt eine Sequenz der tiefer h?ngenden Nodes
	 */
	public ArrayList<Node> getSubTree()
	{
		ArrayList<Node> nodes = new ArrayList<Node>();
		addChildrenTreesToList(nodes);
		return nodes;
	}

	/**
	 * gibt eine Liste als Kopie der untergeordneten Nods, nur die letzten, also wirklichen Endnodes
	 */
	public LinkedList<Node> getLeavesAsLinkedList()
	{
		LinkedList<Node> list = getSubTreeAsLinkedList();
		ListIterator<Node> it;
		Node node;

		for (it = list.listIterator(); it.hasNext();)
		{
			node = it.next();
			if (!node.isLeaf())
				it.remove();
		}

		return list;
	}

	/**
	 * gibt eine Liste als Kopie der untergeordneten Nodes, nur die letzten, also wirklichen Endnodes
	 */
	public ArrayList<Node> getLeaves()
	{
		ArrayList<Node> list = getSubTree();
		for (ListIterator<Node> it = list.listIterator(); it.hasNext();)
		{
			Node node = it.next();
			if (!node.isLeaf())
				it.remove();
		}

		return list;
	}

	/**
	 * Copies name, weight and the children recursively
	 */
	public Object clone()
	{
		// The clone keeps the original parent reference but is not in that parent's child list,
		// and each cloned child has the clone as parent; isRoot, isHiddenRoot and object are not
		// copied.
		Node clone = new Node(parent, name);
		clone.weight = weight;

		if (children != null)
		{
			clone.children = new ArrayList<Node>(children.size());
			for (int i = 0; i < children.size(); i++)
			{
				clone.children.add((Node) children.get(i).clone());
				clone.children.get(i).parent = clone;
			}
		}
		else
		{
			clone.children = null;
		}

		return clone;
	}

	/**
	 * Returns Node at the "top"
	 */
	public Node getRoot()
	{
		Node p = this;
		while (p.parent != null)
			p = p.parent;
		return p;
	}

	/**
	 * Returns the nodes from this node up to, but excluding, the topmost node; hidden roots are skipped
	 */
	public Node[] getPathToRoot()
	{
		ArrayList<Node> list = new ArrayList<Node>();
		Node p;

		p = this;
		while (p.parent != null)
		{
			// Hidden roots are stepped over without being recorded; the loop stops at the
			// parentless top node, so that node is never in the result.
			if (!p.isHiddenRoot)
			{
				list.add(p);
				p = p.parent;
			}
			else
			{
				p = p.parent;
			}
		}

		return list.toArray(new Node[list.size()]);
	}

	/**
	 * Liefert nur einen Verweis auf den Node mit diesem Namen zur?ck der dies ist oder irgendwo weiter unten im Baum
	 * liegt... Falls nicht vorhanden dann null returned
	 */
	public Node searchSubNode(String name)
	{
		if (this.name.equals(name))
			return this;
		for (int i = 0; i < childCount(); i++)
		{
			Node node = getChild(i).searchSubNode(name);
			if (node != null)
				return node;
		}
		return null;
	}

	/**
	 * Returns the name in single quotes if it contains a space, else just the plain name
	 * 
	 * @return String
	 */
	public String getName()
	{
		// Names with a space are quoted so that a reader splitting on spaces keeps them whole, for
		// example my taxon becomes 'my taxon'.
		if (name.indexOf(' ') != -1)
			return '\'' + name + '\'';
		else
			return name;
	}

	public String toString()
	{
		return this.getName();
	}

	/**
	 * Liefert nur einen Verweis auf den Node mit diesem Objekt zur?ck der dies ist oder irgendwo weiter unten im Baum
	 * liegt... Falls nicht vorhanden dann null returned
	 */
	public Node searchSubNodeObject(Object obj)
	{
		// Nodes without an object are passed over.
		if (object != null && object.equals(obj))
			return this;
		for (int i = 0; i < childCount(); i++)
		{
			Node node = getChild(i).searchSubNodeObject(obj);
			if (node != null)
				return node;
		}
		return null;
	}

	/**
	 * returns a reference to the requested child
	 */
	public Node getChild(int nodeIndex)
	{
		// Throws on a node without children because the list is then null; check childCount first.
		return children.get(nodeIndex);
	}

	/**
	 * returns the number of child nodes this node has
	 */
	public int childCount()
	{
		if (children != null)
			return children.size();

		return 0;
	}

	/**
	 * returns a list iterator for the children nodes of this node. warning: *DO NOT UNDER ANY CIRCUMSTANCES* use this
	 * list iterator for making any modifications to the tree structure!! instead, work with snapshots taken with
	 * getChildrenSnapshot().
	 */
	public ListIterator getChildrenIterator()
	{
		// A leaf has no list, so it gets an empty iterator.
		return children == null ? Collections.emptyListIterator() : children.listIterator();
	}

	/**
	 * returns an array of all current child nodes of this node. this array is a snapshot, which can safely be used to
	 * iterate over, even if the node is changed while iterating. this method will copy all elements of the list of
	 * children, and therefore use lots of time on large data sets.
	 */
	public Node[] getChildrenSnapshot()
	{
		if (children == null)
			return new Node[0];
		return children.toArray(new Node[children.size()]);
	}

	/**
	 * Checks wether this nodes is actually a leaf and not a hidden root or an inner node
	 * 
	 * @return boolean weather it is a leaf
	 */
	public boolean isLeaf()
	{
		// A hidden root never counts as a leaf, even when it has no children.
		return !(isHiddenRoot || (childCount() != 0));
	}

	/**
	 * Returns all nodes which are not leaves with isLeaf()
	 * 
	 * @return ArrayList
	 */
	public ArrayList<Node> getInternalNodes()
	{
		ArrayList<Node> list = getSubTree();
		for (ListIterator<Node> it = list.listIterator(); it.hasNext();)
		{
			Node listNode = it.next();
			if (listNode.isLeaf())
				it.remove();
		}

		return list;
	}

	private void addChildrenTreesToList(List<Node> list)
	{
		// A hidden root is left out of the list, but its descendants are still collected in
		// pre-order.
		if (!isHiddenRoot)
			list.add(this);
		for (int i = 0; i < childCount(); i++)
			getChild(i).addChildrenTreesToList(list);
	}

	/**
	 * returns an iterator over all direct children of this node
	 */
	public Iterator<Node> iterator()
	{
		// A leaf has no list, so it gets an empty iterator.
		return children == null ? Collections.<Node> emptyIterator() : children.iterator();
	}

	/**
	 * compares based on lexicographical order of names
	 */
	public int compareTo(Node otherNode)
	{
		// Empty names are rejected so that unnamed inner nodes are never silently sorted into a
		// split partition.
		if (name.length() == 0 || otherNode.name.length() == 0)
			throw new IllegalArgumentException(
					"Node must have a name assigned when applying compareTo()");

		return name.compareTo(otherNode.name);
	}

	/**
	 * identity based comparison
	 */
	public boolean equals(Object compareTo)
	{
		return super.equals(compareTo);
	}

	/**
	 * Entfernt unbenannte Nod-Eintr?ge und versteckte Wurzeln aus einer Liste
	 * 
	 * @param list
	 *            LinkedList
	 */
	public static void deleteUnnamedNodesFromNodeList(LinkedList list)
	{
		int i = 0;
		while (i < list.size())
		{
			Node node = (Node) list.get(i);
			// The index only advances when nothing was removed, because a removal shifts the next
			// element onto index i.
			if (node.name.equals("") || node.isHiddenRoot)
			{
				list.remove(i);
			}
			else
			{
				i++;
			}
		}
	}

	/**
	 * Bubble Sort der gesamten Nodeliste nach Namen
	 * 
	 * @param list
	 *            LinkedList
	 */
	public static void sortNodeList(LinkedList<Node> list)
	{
		// zu ungeeignet... f?r grosse mengen...
		for (int i = 0; i < list.size() - 1; i++)
		{
			if (i < 0)
				i = 0;

			Node node = list.get(i);
			Node rightNeighbour = list.get(i + 1);
			// After a swap, i drops by two and the loop adds one back, so the moved element is
			// compared again with its new left neighbour until it is in place.
			if (rightNeighbour.name.compareTo(node.name) < 0)
			{
				list.set(i, rightNeighbour);
				list.set(i + 1, node);
				i -= 2;
			}
		}
	}

	/**
	 * Returns the names of all named nodes of the list in alphabetic order, separated by comma; the list itself is
	 * left unchanged
	 * 
	 * @param nodeList
	 *            LinkedList
	 * @return Collapsed String with all nodes seperated by comma
	 */
	public static String getSortedNodeListAsStringSet(LinkedList nodeList)
	{
		String list = "";

		// Works on a shallow copy so that the caller's list keeps its order and its unnamed
		// entries.
		nodeList = (LinkedList) nodeList.clone();
		deleteUnnamedNodesFromNodeList(nodeList);
		sortNodeList(nodeList);
		for (int i = 0; i < nodeList.size(); i++)
		{
			Node node = (Node) nodeList.get(i);
			if (!node.isHiddenRoot)
			{
				if (list.equals(""))
					list = node.name;
				else
					list += ',' + node.name;
			}
		}
		return list;
	}

}
