/*
 * Simulates DNA evolution down a phylogenetic tree. A root sequence is attached to the tree's root
 * node, each descendant sequence is derived from its parent's by a DNAEvolutionModel using the
 * branch weight as length, and each leaf sequence is handed to a SequenceEvolvedListener. The
 * command-line entry reads the first FASTA record and a tree file, then writes the leaf sequences
 * as FASTA through FastaWriter. The model and listener sit in instance fields that must be set
 * before the recursive traversal starts.
 */
package auch.sequence;

import auch.phylo.Node;
import auch.phylo.Tree;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class Evolve {

    /**
     * Set by evolveDNAsequence before traverse runs; traverse uses both without null checks.
     */
    private DNAEvolutionModel evolutionModel = null;
    private SequenceEvolvedListener sequenceEvolvedListener = null;
    
    public static void main(String[] args) throws IOException, InstantiationException, IllegalAccessException {
        // printUsageAndExit calls System.exit, so execution never continues past a failed check.
        if (args.length < 3) { printUsageAndExit(1); }
        int i = 0;
        BufferedReader br = new BufferedReader(new FileReader(args[i++]));
        SequenceData sequence = null;
        try {
            sequence = Fasta.getNextSequence(br);
        } finally {
            br.close();
        }
        // A FASTA input with no sequence prints usage and exits.
        if (sequence == null || sequence.getSequence().trim().length() == 0) { printUsageAndExit(1); }
        Tree tree = new Tree(new File(args[i++]));
        // Without weights every branch gets length 1 for the model.
        if (!tree.isWeighted()) { tree.setAllWeights(1); }
        BufferedWriter bw = new BufferedWriter(new FileWriter(args[i++]));
        Class<? extends DNAEvolutionModel> modelClass = JukesCantor.class;
        double alpha = 0.01;
        // Optional fourth argument "name,alpha", e.g. "JukesCantor,0.05" sets alpha to 0.05, while
        // a bare "JukesCantor" keeps 0.01.
        if (i<args.length) {
            String[] x = args[i++].split(",");
            if (!x[0].equals(JukesCantor.class.getSimpleName())) {
                System.err.println(String.format("Only %s is supported at the moment", JukesCantor.class.getSimpleName()));
                printUsageAndExit(1);
            }
            if (x.length > 1) {
                alpha = Double.parseDouble(x[1]);
            }
        }
        // Class.newInstance needs an accessible no-argument constructor; alpha is applied only
        // afterwards.
        DNAEvolutionModel model = modelClass.newInstance();
        if (model instanceof JukesCantor) {
            ((JukesCantor) model).setAlpha(alpha);
        }
        try {
            evolveDNAsequence(sequence, tree, model, new FastaWriter(bw));
        } finally {
            bw.close();
        }
    }

    public static void evolveDNAsequenceJukesCantor(String sequence, String tree, double alpha, SequenceEvolvedListener listener) {
        evolveDNAsequence(new SequenceData("root", sequence), new Tree(tree), new JukesCantor(alpha), listener);
    }
    
    public static void evolveDNAsequence(SequenceData root, Tree tree, DNAEvolutionModel model, SequenceEvolvedListener listener) {
        Evolve evolve = new Evolve();
        evolve.sequenceEvolvedListener = listener;
        evolve.evolutionModel = model;
        root.unformat();
        // The root node's object field holds the sequence that traverse reads as the parent
        // sequence for its children.
        tree.getRootNode().object = root;
        evolve.traverse(tree.getRootNode());
    }
    
    /**
     * Depth-first: each child's sequence is evolved from this node's just before recursing into
     * it, so leaves reach the listener in iteration order. Clearing object once a subtree is done
     * keeps only sequences on the current root-to-node path. A root that is itself a leaf reports
     * the input sequence unchanged.
     */
    private void traverse(Node node) {
        if (node.isLeaf()) {
            // report the evolved leaf sequence
            SequenceData seq = (SequenceData) node.object;
            sequenceEvolvedListener.sequenceEvolved(seq.getDescription(), seq.getSequence());
        } else {
            for (Node c:node) {
                // The child's weight is the length passed to the model, and the new SequenceData
                // takes the child's name.
                c.object = new SequenceData(c.getName(), evolutionModel.evolveDNAsequence(((SequenceData)node.object).getSequence(), c.weight));                
                traverse(c);
            }
        }
        node.object = null;
    }

    private static void printUsageAndExit(int status) {
        StringWriter sw = new StringWriter();
        sw.write(String.format("Usage: %s <root-sequencefile.fna> <tree.newick> <outputfile.fna> [<method>,<params>] \n", Evolve.class.getName()));
        sw.write("Methods:\nJukesCantor with parameter alpha. Example: JukesCantor,0.01 (this is the default)\n");
        System.out.println(sw.toString());
        System.exit(status);
    }

    
    private static class FastaWriter implements SequenceEvolvedListener {
        private Writer writer;
        public FastaWriter(Writer writer) {
            this.writer = writer;
        }
        @Override
        public void sequenceEvolved(String id, String sequence) {
            try {
                writer.write(Fasta.formatSequence(id, sequence));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Called once per leaf with its id and evolved sequence.
     */
    public static interface SequenceEvolvedListener {
        public void sequenceEvolved(String id, String sequence);
    }
    
}
