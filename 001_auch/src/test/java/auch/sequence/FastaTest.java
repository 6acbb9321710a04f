/*
 * Tests FASTA reading, lookup by identifier, region extraction, header parsing, formatting and
 * sequence figures. Before each test a three-record file is written: seq1 with two lines of ten
 * bases, seq2 with TTTT, and a gi|ref header with AC. Most lookups take the file's path and read
 * the file anew, so the tests do not depend on one another's reads.
 */
package auch.sequence;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;
    private String path;

    @Before
    public void writeFile() throws Exception {
        file = tmp.newFile("seqs.fna");
        path = file.getPath();
        // seq1 holds positions 1 to 20 as ACGTACGTAC then GGGGGCCCCC; the bases in the whole file
        // add up to 10 + 10 + 4 + 2 = 26.
        Files.write(file.toPath(), Arrays.asList(
                ">seq1 first record", "ACGTACGTAC", "GGGGGCCCCC",
                ">seq2", "TTTT",
                ">gi|123|ref|NM_000001.2| some gene [1 - 10]", "AC"));
    }

    @Test
    public void readsRecords() throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(file));
        SequenceData first = Fasta.getNextSequence(br);
        assertEquals("seq1 first record", first.getDescription());
        // The sequence keeps its line structure, each line ending in a newline.
        assertEquals("ACGTACGTAC\nGGGGGCCCCC\n", first.getSequence());
        assertEquals("TTTT\n", Fasta.getNextSequence(br).getSequence());
        assertEquals("AC\n", Fasta.getNextSequence(br).getSequence());
        // Past the last record, getNextSequence is expected to return a record with empty
        // description and sequence, not null.
        assertEquals(new SequenceData("", ""), Fasta.getNextSequence(br));
        br.close();

        Iterator<SequenceData> it = Fasta.getSequenceIterator(new FileReader(file));
        int count = 0;
        while (it.hasNext()) {
            assertNotNull(it.next());
            count++;
        }
        assertEquals(3, count);
    }

    @Test
    public void headerWithoutSequenceIsAnEmptyRecord() throws Exception {
        BufferedReader br = new BufferedReader(new StringReader(">a\n>b\nAC\n"));
        // A header followed directly by another header gives a record whose sequence is a single
        // newline.
        assertEquals(new SequenceData("a", "\n"), Fasta.getNextSequence(br));
        assertEquals(new SequenceData("b", "AC\n"), Fasta.getNextSequence(br));
    }

    @Test
    public void extractsById() throws Exception {
        assertEquals("TTTT\n", Fasta.extractSequence(path, "seq2"));
        // The third record is found by its ref accession without the version suffix.
        assertEquals("AC\n", Fasta.extractSequence(path, "NM_000001"));
        assertNull(Fasta.extractSequence(path, "seq9"));
        // Results come back in request order; an identifier not in the file leaves null at its
        // index.
        SequenceData[] found = Fasta.extractSequences(path, new String[] {"seq2", "seq1", "seq9"});
        assertEquals("seq2", found[0].getDescription());
        assertEquals("seq1 first record", found[1].getDescription());
        assertNull(found[2]);
        assertEquals(new SequenceData("seq2", "TTTT\n"), Fasta.extractSequenceData(path, "seq2"));
        // Two of the three records are expected to match the pattern; the gi header does not.
        assertEquals(2, Fasta.extractSequenceRegEx(file, "seq\\d.*").size());
        // The comment is the header text after the identifier, and is empty when nothing follows
        // it.
        assertEquals("first record", Fasta.extractSequenceComment(path, "seq1"));
        assertEquals("", Fasta.extractSequenceComment(path, "seq2"));
        assertNull(Fasta.extractSequenceComment(path, "seq9"));
        // The third record's identifier is expected to be the ref accession with its version.
        assertEquals(Arrays.asList("seq1", "seq2", "NM_000001.2"), Fasta.getAllSequenceIds(file));
    }

    @Test
    public void extractsRegion() throws Exception {
        // Coordinates are 1-based and inclusive: positions 3 to 5 are GTA. With start above end
        // the result is the reverse complement, GTA complemented to CAT and reversed to TAC.
        assertEquals("GTA", Fasta.extractSequence(path, "seq1", 3, 5));
        assertEquals("TAC", Fasta.extractSequence(path, "seq1", 5, 3));
        // Positions 8 to 14 cross the line break, TAC from the first line and GGGG from the
        // second; the newline itself is not counted.
        assertEquals("TACGGGG", Fasta.extractSequence(path, "seq1", 8, 14));
        assertEquals("GGGGGCCCCC", Fasta.extractSequence(path, "seq1", 11, 20));
        // The reverse complement of TACGGGG: complemented ATGCCCC, reversed CCCCGTA.
        assertEquals("CCCCGTA", Fasta.extractSequence(path, "seq1", 14, 8));
        assertEquals("CGG", Fasta.extractSequence(path, "seq1", 10, 12));
        assertEquals("CCG", Fasta.extractSequence(path, "seq1", 12, 10));
        // Equal start and end give a single base.
        assertEquals("C", Fasta.extractSequence(path, "seq1", 10, 10));
        assertNull(Fasta.extractSequence(path, "seq9", 1, 3));
    }

    @Test
    public void parsesHeaders() {
        String header = ">gi|123|ref|NM_000001.2| some gene [1 - 10]";
        // For a gi header the identifier is expected to be the ref accession with version; for a
        // plain header it is the first word.
        assertEquals("NM_000001.2", Fasta.getIdentifierFromComment(header));
        assertEquals("NM_000001.2", Fasta.getIdentifierFromComment(header, true));
        assertEquals("seq1", Fasta.getIdentifierFromComment(">seq1 first"));
        // The accession is the field between the first and second bar; with no bar the result is
        // empty.
        assertEquals("P12345", Fasta.getAccessionFromDefinition("sp|P12345|NAME"));
        assertEquals("", Fasta.getAccessionFromDefinition("seq1"));
        // With the flag set, an empty second field falls through to the third, an lcl second field
        // counts only when numeric (12 but not abc), and for read_7|true|x the first field is
        // expected.
        assertEquals("ABC", Fasta.getAccessionFromDefinition("pir||ABC", true));
        assertEquals("12", Fasta.getAccessionFromDefinition("lcl|12|x", true));
        assertEquals("", Fasta.getAccessionFromDefinition("lcl|abc|x", true));
        assertEquals("read_7", Fasta.getAccessionFromDefinition("read_7|true|x", true));
        assertEquals("NM_000001.2", Fasta.extractRefId(header));
        // With false the version suffix .2 is cut off.
        assertEquals("NM_000001", Fasta.extractRefId(header, false));
        assertNull(Fasta.extractRefId("gi|123|"));
        // An identifier without a version is expected to match any version, while two different
        // versions do not match.
        assertTrue(Fasta.compareRefIds("NM_1.2", "NM_1"));
        assertFalse(Fasta.compareRefIds("NM_1.2", "NM_1.3"));
        assertEquals("NM_1", Fasta.stripVersionFromRefId("NM_1.2"));
        // The gi number is parsed as a number; a header without it gives 0.
        assertEquals(123, Fasta.getGenebankidFromDefinition(header));
        assertEquals(0, Fasta.getGenebankidFromDefinition("seq1"));
        // Coordinates are read from the bracketed range at the end of the header.
        assertArrayEquals(new long[] {1, 10}, Fasta.getSequenceCoordsFromComment(header));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refIdWithoutClosingBarIsRejected() {
        Fasta.extractRefId("gi|1|ref|NM_1");
    }

    @Test
    public void formatsAndUnformats() throws Exception {
        // 130 bases are expected to wrap as 60, 60 and 10 per line, plus the header line, giving
        // four lines.
        char[] bases = new char[130];
        Arrays.fill(bases, 'A');
        String seq = new String(bases);
        String formatted = Fasta.formatSequence("x", seq);
        String[] lines = formatted.split("\n");
        assertEquals(4, lines.length);
        assertEquals(">x", lines[0]);
        assertEquals(60, lines[1].length());
        assertEquals(10, lines[3].length());
        // A null identifier writes no header line, and the space inside the sequence is dropped.
        assertEquals("AC\n", Fasta.formatSequence(null, "A C"));
        assertEquals(seq, Fasta.unformatSequence(formatted));
        // Unformatting drops the header line, the line starting with ';' and the spaces around
        // bases, then joins what is left.
        assertEquals("ACGT", Fasta.unformatSequence(">h\n AC \n;note\nGT\n"));

        SequenceData data = new SequenceData("x", "AC\nGT\n");
        // toString joins the sequence lines, so the record prints as one line.
        assertEquals(">x\nACGT\n", data.toString());
        File out = tmp.newFile("out.fna");
        data.writeToFile(out);
        assertEquals(">x\nACGT\n", new String(Files.readAllBytes(out.toPath())));
        // unformat is expected to change the record itself, leaving the sequence on one line
        // without breaks.
        data.unformat();
        assertEquals("ACGT", data.getSequence());
    }

    @Test
    public void sequenceFigures() throws Exception {
        // The header line does not count: 4 + 2 = 6 bases.
        assertEquals(6, Sequences.computeSequenceLength(">h\nACGT\nAC\n"));
        assertEquals(26, Sequences.computeSequenceLength(new FileReader(file)));
        // The two N characters are counted; the lower-case u is not.
        assertEquals(2, Sequences.getUnspecifiedNucleotidesCount(new StringReader(">h\nACGNNu\n")));
        // G and C are 2 of 6 bases, so GC is 1/3; the codons AAG and AAC both end in G or C, so
        // GC3 is 1.0. The header and line break in the next input must not change either figure.
        Sequences.GCGC3Content content = Sequences.getGCGC3Content("AAGAAC");
        assertEquals(1 / 3.0, content.gcContent, 1e-9);
        assertEquals(1.0, content.gc3Content, 1e-9);
        content = Sequences.getGCGC3Content(">h\nAAG\nAAC\n");
        assertEquals(1 / 3.0, content.gcContent, 1e-9);
        assertEquals(1.0, content.gc3Content, 1e-9);
        // Expected result is the reverse complement in upper case: aacgn reversed is ngcaa,
        // complemented NCGTT.
        assertEquals("NCGTT", Sequences.reverseSequence("aacgn"));
        assertEquals(Fasta.SequenceType.Nucleotide, Fasta.determineSequenceType(file));
        File protein = tmp.newFile("p.faa");
        Files.write(protein.toPath(), Arrays.asList(">p", "MKV"));
        // A record holding MKV, which contains letters other than bases, is expected to be classed
        // as protein.
        assertEquals(Fasta.SequenceType.Protein, Fasta.determineSequenceType(protein));
    }
}
