package auch.phylo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class YuleHarding {

    public static void main(String[] args) throws IOException {
        int i = 0;
        // Exactly two arguments are required: a taxon count or a label file path, then the output
        // path.
        if (args.length != 2) { printUsageAndExit(1); }
        // A parsable integer is taken as a count; anything else is opened as a file of labels.
        String[] labels = getTaxaList(args[i++]);
        Tree tree = generateTree(new SecureRandom(), labels);
        // Every branch gets weight 1 so the written Newick carries explicit lengths.
        tree.setAllWeights(1);        
        BufferedWriter fw = new BufferedWriter(new FileWriter(args[i++]));
        try {
            fw.write(tree.toNewick());
        } finally {
            fw.close();
        }
    }
    
    // retrieves taxa labels from the first argument
    private static String[] getTaxaList(String arg) throws IOException {
        ArrayList<String> labels = new ArrayList<String>();
        // Stays -1 when parsing fails, which selects the file branch; a literal "-1" argument
        // therefore also reads a file named "-1".
        int numberOfTaxa = -1;
        try {
            numberOfTaxa = Integer.parseInt(arg);
        } catch (NumberFormatException e) { /* intentionally ignored */ }
        if (numberOfTaxa != -1) {
            labels.ensureCapacity(numberOfTaxa);
            for (int i=0; i<numberOfTaxa; i++) {
                // Labels are zero padded to three digits, e.g. 7 gives "taxon007"; counts above
                // 999 just grow wider.
                labels.add(String.format("taxon%03d", i+1));
            }
        } else {
            // file with a label on each line
            BufferedReader br = new BufferedReader(new FileReader(arg));
            try {
                String x;
                // Every line becomes a label, blank lines included.
                while((x = br.readLine()) != null) {
                    labels.add(x);
                }
            } finally {
                br.close();
            }    
        }
        return labels.toArray(new String[labels.size()]);
    }
    
    private static void printUsageAndExit(int status) {
        StringWriter sw = new StringWriter();
        sw.write(String.format("Usage: %s {<taxonCount> | <taxaLabelFileList>} <outputfile.tre>\n", YuleHarding.class.getName()));
        sw.write("taxaLabelFile format: one label per line");
        System.out.println(sw.toString());
        System.exit(status);
    }

    //------

    /**
     * generates a Yule-Harding Phylogenetic tree in Newick format.
     * @param rand the random number generator to use (a SecureRandom instance is recommended)
     * @param taxaCount the number of taxa / leafs to be generated
     * @return the Yule-Harding tree in Newick format
     */
    public static final String generateTreeAsNewick(Random rand, int taxaCount) {
        String[] labels = new String[taxaCount];
        for (int i=0; i<taxaCount; i++) {
                labels[i] = String.format("taxon%03d", i+1);
        }
        return generateTreeAsNewick(rand, labels);
    }    

    
    /**
     * generates a Yule-Harding Phylogenetic tree in Newick format.
     * @param rand the random number generator to use (a SecureRandom instance is recommended)
     * @param taxaLabels the list of taxa labels to use. Should be at least 3 labels
     * @return the Yule-Harding tree in Newick format
     */
    public static final String generateTreeAsNewick(Random rand, String ... taxaLabels) {
        return generateTree(rand, taxaLabels).toNewick(true);
    }
    
    /**
     * @param rand the random number generator to use (a SecureRandom instance is recommended)
     * @param taxaLabels the list of taxa labels to use. Should be at least 3 labels
     * @return a Yule-Harding tree
     */
    public static final Tree generateTree(Random rand, String ... taxaLabels) {
        // Fewer than three labels is rejected before any tree is built.
        if (taxaLabels.length < 3) throw new IllegalArgumentException("At least 3 labels should be given.");
        ArrayList<String> leftoverLabels = new ArrayList<String>(Arrays.asList(taxaLabels));

        Tree tree = new Tree();
        tree.createRootNode();
        // Holds the leaf nodes only; every node added here stays a leaf, because splitting moves
        // it under a new internal node rather than giving it children.
        ArrayList<Node> nodeList = new ArrayList<Node>(leftoverLabels.size());

        // two to start with   
        nodeList.add(tree.getRootNode().createChild(getRandomLeafLabel(rand, leftoverLabels)));
        nodeList.add(tree.getRootNode().createChild(getRandomLeafLabel(rand, leftoverLabels)));

        // now, rip one child out, put a new child in its place and make both children of that new child
        while (leftoverLabels.size() > 0) {
            // Picking leaves uniformly, not branches, is what gives the Yule-Harding distribution.
            Node x = getRandomLeafNode(rand, nodeList);
            // The new internal node p takes x's place under x's parent.
            Node p = x.parent.createChild();
            // Moving x under p makes x and the new leaf siblings.
            p.addChild( x );
            nodeList.add( p.createChild(getRandomLeafLabel(rand, leftoverLabels)) );
        } 
        return tree;
    }
    
    private static String getRandomLeafLabel(Random rand, ArrayList<String> leftoverLabels) {
        // Removing by random index draws labels without replacement, so each is used once.
        return leftoverLabels.remove(rand.nextInt(leftoverLabels.size()));
    }

    private static Node getRandomLeafNode(Random rand, ArrayList<Node> list) {
        return list.get(rand.nextInt(list.size()));
    }

}
