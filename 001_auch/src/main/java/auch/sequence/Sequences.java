package auch.sequence;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class Sequences {

    public final static long computeSequenceLength(String unformattedSequence) {
        return Fasta.unformatSequence(unformattedSequence).length();
    }

    public final static long computeSequenceLength(Reader in) throws IOException {
        return Fasta.computeSequenceLength(in);
    }

    public final static long getUnspecifiedNucleotidesCount(Reader r) throws IOException {
        return Fasta.getUnspecifiedNucleotidesCount(r);
    }


    /** Reverses and complements a DNA sequence
     *
     * @param sequence The sequence to operate on
     * @return The reverse complemented sequence
     */
    public static final String reverseSequence(String sequence) {
        char[] cArr = sequence.toUpperCase().toCharArray();
        char[] cArrOut = new char[cArr.length];
        // Characters at the same position map to each other; anything else is kept as it is, after
        // a message is printed.
        final String acgt = "ATCGN";
        final String acgtOut = "TAGCN";


        // Writes from the end of the input to the front of the output, so the result is both
        // reversed and complemented.
        for (int i = cArr.length - 1, i2 = 0; i >= 0; i--, i2++) {
            try {
                cArrOut[i2] = acgtOut.charAt(acgt.indexOf(cArr[i]));
            } catch (StringIndexOutOfBoundsException e) {
                System.err.println("reverseSequence: Illegal character '"+cArr[i]+"'");
                cArrOut[i2] = cArr[i];
            }
        }

        return new String(cArrOut);
    }


    /** GC and GC3 content
     */
    public static final class GCGC3Content {
        public double          gcContent;       /** GC content [0,1] */
        public double          gc3Content;      /** GC3 content [0,1] */
    }


    /** Computes the GC and GC3 content from DNA sequences in the read
     *   This is done to the end of the stream.
     * @param in The Reader with the DNA sequences in FASTA format
     * @return The GC- and GC3-content
     * @throws IOException
     */
    public static final GCGC3Content getGCGC3Content(Reader in) throws IOException {
        GCGC3Content retval = new GCGC3Content();


        // Reads up to three characters at a time; header lines and white space are skipped.
        char[] cArr = new char[3];
        long cntGC = 0;
        long cntGC3 = 0;
        long cntTotal = 0;
        long pos = 0; // position in the current sequence, which sets the codon frame
        boolean header = false;

        while (true) {
            int read = in.read(cArr);
            if (read < 0)
                break;

            for (int i = 0; i < read; i++) {
                char c = Character.toUpperCase(cArr[i]);
                // a '>' starts a header line and a new sequence, a line break ends the header
                if (c == '>') { header = true; pos = 0; }
                if (c == '\n' || c == '\r') header = false;
                if (header || Character.isWhitespace(c)) continue;
                cntTotal++;

                if (c == 'C' || c == 'G') {
                    cntGC++;
                    // Every third base of a sequence is a third codon position.
                    if (pos % 3 == 2) cntGC3++;
                }
                pos++;
            }
        }

        // An empty input makes cntTotal 0, which gives NaN.
        retval.gcContent  = cntGC /(double) cntTotal;
        // Multiplied by 3 because only one character in three is a third position; e.g. "GGG"
        // gives 1.0.
        retval.gc3Content = 3*cntGC3/ (double) cntTotal;

        return retval;
    }


    /** Computes the GC and GC3 content from the DNA sequences in the String
     * @param sequence The DNA sequences
     * @return The GC- and GC3-content
     */
    public static final GCGC3Content getGCGC3Content(String sequence) {
        try {
            return getGCGC3Content(new StringReader(sequence));
        } catch (IOException e) {
            // shouldn't happen with StringReader...
            throw new Error(e);
        }
    }
}
