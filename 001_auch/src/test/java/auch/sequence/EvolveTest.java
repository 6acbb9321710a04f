/*
 * Tests sequence evolution and the tables it relies on: Evolve run from files and with a callback,
 * the mutation rules and parameter range of JukesCantor, and the nucleotide and amino-acid
 * ambiguity codes. A Random subclass pins down the mutation draw so that the site-by-site outcome
 * of JukesCantor can be checked exactly.
 */
package auch.sequence;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvolveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Draws a mutation at every site. */
    private static class AlwaysMutate extends Random {
        /**
         * Only nextDouble is overridden; nextInt and the other draws still come from the Random
         * base, so which base replaces a mutated one still varies.
         */
        @Override
        public double nextDouble() {
            return 0.0;
        }
    }

    @Test
    public void evolveMainWritesOneRecordPerLeaf() throws Exception {
        File root = tmp.newFile("root.fna");
        // The root record holds 12 + 6 = 18 characters over two lines, N and R included; every
        // leaf record is expected to keep that length of 18.
        Files.write(root.toPath(), Arrays.asList(">root", "ACGTACGTNNRR", "ACGTAC"));
        File tree = tmp.newFile("tree.tre");
        Files.write(tree.toPath(), Arrays.asList("((A,B),C);"));
        File out = tmp.newFile("out.fna");
        // Arguments are root FASTA, tree file, output file and the model spec, whose name and
        // parameter are separated by a comma.
        Evolve.main(new String[] {root.getPath(), tree.getPath(), out.getPath(), "JukesCantor,0.05"});

        List<String> ids = new ArrayList<String>();
        Iterator<SequenceData> it = Fasta.getSequenceIterator(new FileReader(out));
        while (it.hasNext()) {
            SequenceData leaf = it.next();
            ids.add(leaf.getDescription());
            assertEquals(18, Sequences.computeSequenceLength(leaf.getSequence()));
        }
        // One record per leaf, expected in the order the leaves appear in the tree.
        assertEquals(Arrays.asList("A", "B", "C"), ids);
    }

    @Test
    public void evolveWithListenerReportsLeavesInTreeOrder() {
        final List<String> ids = new ArrayList<String>();
        // The root string carries line breaks yet each evolved sequence is expected to be 8 long,
        // so only the bases count toward the length.
        Evolve.evolveDNAsequenceJukesCantor("ACGT\nACGT\n", "((A:1,B:2):1,C:1);", 0.1,
                new Evolve.SequenceEvolvedListener() {
                    public void sequenceEvolved(String id, String sequence) {
                        ids.add(id);
                        assertEquals(8, sequence.length());
                    }
                });
        assertEquals(Arrays.asList("A", "B", "C"), ids);
    }

    @Test
    public void jukesCantorMutatesAmbiguityCodesToBases() {
        JukesCantor model = new JukesCantor(0.3);
        model.setRndGenerator(new AlwaysMutate());
        // Every site is forced to mutate: each of A, C, G and T must change, and the codes N and R
        // are expected to turn into plain bases, giving six characters all in ACGT.
        String evolved = model.evolveDNAsequence("ACGTNR", 1);
        assertEquals(6, evolved.length());
        assertTrue(evolved.matches("[ACGT]{6}"));
        for (int i = 0; i < 4; i++) {
            assertNotEquals("ACGT".charAt(i), evolved.charAt(i));
        }
        model.setRndGenerator(new Random(7));
        // With a branch length of 0 the input is expected back unchanged, lower case and N
        // included.
        assertEquals("acgtn", model.evolveDNAsequence("acgtn", 0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void jukesCantorRejectsUnknownCharacters() {
        JukesCantor model = new JukesCantor(0.3);
        model.setRndGenerator(new AlwaysMutate());
        // X is neither a base nor a nucleotide ambiguity code, so IllegalArgumentException is
        // expected.
        model.evolveDNAsequence("AX", 1);
    }

    @Test
    public void jukesCantorAlphaBoundsAreExclusive() {
        JukesCantor model = new JukesCantor(0.2);
        // 0, a negative value and exactly one third are all rejected, and after each rejection
        // alpha must still be 0.2; 0.33, just below one third, is accepted.
        for (double alpha : new double[] {0.0, -0.1, 1 / 3.0}) {
            try {
                model.setAlpha(alpha);
                fail("accepted alpha " + alpha);
            } catch (IllegalArgumentException e) {
                assertEquals(0.2, model.getAlpha(), 0.0);
            }
        }
        model.setAlpha(0.33);
        assertEquals(0.33, model.getAlpha(), 0.0);
    }

    @Test
    public void ambiguityCodes() {
        AmbiguityCodes nt = AmbiguityCodes.getInstanceNT();
        // Mappings are expected in upper case whatever the input case: r maps to A and G, and a
        // plain base maps to itself.
        assertArrayEquals("AG".toCharArray(), nt.getAmbiguityMapping('r'));
        assertArrayEquals(new char[] {'A'}, nt.getAmbiguityMapping('a'));
        assertTrue(nt.isAmbiguityChar('n'));
        assertFalse(nt.isAmbiguityChar('A'));
        // Looking the table up by sequence type is expected to give the very same instance as
        // getInstanceNT.
        assertSame(nt, AmbiguityCodes.getInstance(Fasta.SequenceType.Nucleotide));
        AmbiguityCodes aa = AmbiguityCodes.getInstanceAA();
        assertTrue(aa.isAmbiguityChar('X'));
        // R is an ambiguity code for nucleotides but, in the amino-acid table, is not.
        assertFalse(aa.isAmbiguityChar('R'));
        StringBuilder codes = new StringBuilder();
        for (AmbiguityCodes.AmbiguityCode code : aa) {
            codes.append(code.getCode());
        }
        // Iterating the amino-acid table is expected to give its codes in the order X, B, Z, J.
        assertEquals("XBZJ", codes.toString());
    }
}
