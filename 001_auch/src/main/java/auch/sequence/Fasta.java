package auch.sequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Fasta {

    private static Pattern patAccessions = null;
    private static Pattern patStrangeIdentifiers = null;
    private static final Pattern patIsAlpha = Pattern.compile("[A-Za-z]+");
    private static Pattern patGenebankid = null;

    public static enum SequenceType {
        Nucleotide,
        Protein
    }

    /** Inner class for internal sequence extraction from fasta files
     */
    private final static class SequenceSearchData  {
        String sequenceId;
        String pipedSequenceId;
        int idx;

        public SequenceSearchData(String sequenceId, String pipedSequenceId, int idx) {
            super();
            this.sequenceId = sequenceId;
            this.pipedSequenceId = pipedSequenceId;
            this.idx = idx;
        }
    }

    /** Inner class to implement Iterator for fasta files stored in java.io.Reader objects
     */
    private final static class SequenceIterator implements Iterator<SequenceData> {
        BufferedReader brSeq;
        SequenceData nextSequence;

        public SequenceIterator(Reader inReader) {
            if (inReader instanceof BufferedReader)
                brSeq = (BufferedReader) inReader;
            else
                brSeq = new BufferedReader(inReader);
        }

        public boolean hasNext() {
            if (nextSequence != null)
                return true;
            try {
                // Reads the next record ahead here and keeps it until next() hands it back, so
                // calling hasNext() twice skips no record.
                nextSequence = getNextSequence(brSeq);
            } catch (IOException e) {
                // ignore it for now;
                return false;
            }
            // return true, unless there was nothing more than an empty .fasta file
            boolean retval = nextSequence.getP2().length() != 0 || nextSequence.getP1().length() != 0;
            if (!retval) {
                nextSequence = null;
            }
            return retval;
        }

        /**
         * Returns the next record; throws when there is none.
         */
        public SequenceData next() {
            if (hasNext()) {
                SequenceData next = nextSequence;
                nextSequence = null;
                return next;
            }
            throw new NoSuchElementException();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

    /** extracts the comment from a fasta file of the sequence with the given ID.
     *
     * @param fileName The path to the sequence file in FASTA format.
     * @param seqId The sequence id of the seqence you want to extract the comment from.
     * @return The comment from the fasta file for the given sequence id.
     * @throws IOException
     */
    public final static String extractSequenceComment(String fileName, String seqId) throws IOException {
        StringBuffer commentSB = new StringBuffer();
        // Leaves the reader positioned just after the matching header line, with the rest of that
        // header line in commentSB.
        BufferedReader brSeq = readToSequence(fileName, seqId, commentSB);

        if (brSeq != null) {
            brSeq.close();
            return commentSB.toString();
        } else {
            return null;
        }
    }



    /** Extracts a sequence from a FASTA file in the given region
     *
     * @param fileName The path to the sequence file in FASTA format
     * @param seqId the sequence id of the sequence you want to extract
     * @param start The start region of the sequence you want, where the first base is 1
     * @param end The end region of the sequence you want, where the first base is 1
     * @return The sequence between start and end, or null if there is no sequence with that id
     * @throws IOException
     */
    public final static String extractSequence(String fileName, String seqId,
                                               long start, long end) throws IOException {
        // The reader starts on the first sequence line after the header; a missing id gives a null
        // reader here, and null as the result.
        BufferedReader brSeq = readToSequence(fileName, seqId, new StringBuffer());
        if (brSeq == null)
            return null;

        StringWriter strOut = new StringWriter();

        boolean complement = false;
        // A reversed range means the reverse complement of the region from end down to start is
        // wanted, so the bounds are swapped and the result reversed afterwards.
        if (start > end) {
            complement = true;

            long c = start;
            start = end;
            end = c;
        }

        long count = 0;  // # of bp read in
        String sLine;
        while ( (sLine = brSeq.readLine()) != null) {
            sLine = sLine.trim();


            if (sLine.length() == 0)
                continue; // skip empty lines

            // stop reading when we reach the next sequence or our sequence is done...
            if (sLine.charAt(0) == '>' || count > end)
                break;

            // count is the number of bases before this line and newCount the number up to and
            // including it; e.g. with 60-base lines the second line covers 60..120.
            long newCount = count + sLine.length();

            // The whole line lies inside the region.
            if (count >= start && newCount <= end) {
                strOut.write(sLine);
            } else if (newCount > end) {
                // The line crosses the end of the region, so only its bases up to end are kept, from
                // start on when the region also starts here; e.g. count 60, end 75 keeps 15 bases.
                strOut.write(sLine.substring((int) Math.max(start - count - 1, 0), (int)(end - count)));
            } else if (newCount >= start) {
                // The line crosses the start of the region, so only its tail of (newCount - start
                // + 1) characters is kept.
                strOut.write(sLine.substring( (int) (sLine.length() - (newCount - start + 1))));
            }

            count = newCount;
        }

        brSeq.close();
        String retval = strOut.toString();

        if (complement)
            retval = Sequences.reverseSequence(retval);

        return retval;
    }


    /** extracts the sequence with the given sequence id from a fasta file
     *
     * @param fileName The path to the fasta file containing the sequence
     * @param seqId The seqence id of the sequence you want
     * @return The sequence from the fasta file
     * @throws IOException
     */
    public final static String extractSequence(String fileName, String seqId)
            throws IOException {
        return extractSequence(fileName, seqId, null);
    }


    /** extracts the sequence with the given sequence id from a fasta file
     *
     * @param fileName The path to the fasta file containing the sequence
     * @param seqId The seqence id of the sequence you want
     * @param commentSB If not null, the comment of the sequence is stored in this StringBuffer
     * @return The sequence from the fasta file
     * @throws IOException
     */
    public final static String extractSequence(String fileName, String seqId,
                                               StringBuffer commentSB)
            throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        String sequence = null;
        StringBuffer currentCommentSB = new StringBuffer();
        // An id may also appear after a '|' inside the first word of the header, for example
        // behind a database prefix.
        String seqIdWithPipe = "|"+seqId;
        try {
            // An empty string from getNextSequence means end of input; a header with no sequence
            // lines yields "\n", so the loop does not end there.
            while (!(sequence = getNextSequence(br, currentCommentSB)).equals("")) {
                String comment = currentCommentSB.toString();
                String[] spl = comment.split(" +");

                // startsWith also matches a longer id sharing the prefix, so the first such record
                // in file order wins.
                if (comment.startsWith(seqId) || spl[0].indexOf(seqIdWithPipe) > -1) {
                    if (commentSB != null) {
                        commentSB.setLength(0);
                        commentSB.append(comment);
                    }
                    return sequence;
                }
            }
            return null;
        } finally {
            br.close();
        }
    }

    /** Extracts sequences from a fasta file.
     *
     *
     *  WARNING: does not go back to the start of the file for each sequence,
     *   so extracting sequences not in order or multiple sequences twice will not work
     *
     * @param fileName Path to the fasta file
     * @param seqIds Sequence ids of the sequences to extract
     * @return An array of {@link auch.sequence.SequenceData} objects. The order will be the same as the seqIds array.
     * @throws IOException
     */
    public final static SequenceData[] extractSequences(String fileName, String[] seqIds)
            throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        SequenceData inSeq = null;
        // Slots whose ids are never found stay null.
        SequenceData outSeqs[] = new SequenceData[seqIds.length];
        ListIterator<SequenceSearchData> searchSeqIters;

        try {
            LinkedList<SequenceSearchData> searchSeqs = new LinkedList<SequenceSearchData>();
            for (int i = 0; i < seqIds.length; i++) {
                searchSeqs.add(new SequenceSearchData(seqIds[i],
                                                      String.format("|%s", seqIds[i]),
                                                      i));
            }

            // The file is read once; the loop ends early when every requested id has been found.
            while (!(inSeq = getNextSequence(br)).getSequence().equals("") && searchSeqs.size() > 0) {
                String comment = inSeq.getDescription();

                String[] spl = comment.split(" +");
                searchSeqIters = searchSeqs.listIterator();
                while(searchSeqIters.hasNext()) {
                    SequenceSearchData data = searchSeqIters.next();

                    // Each record fills at most one requested slot, so a duplicated id in seqIds
                    // is filled only if a second record matches it.
                    if (comment.startsWith(data.sequenceId) || spl[0].indexOf(data.pipedSequenceId) > -1) {
                        outSeqs[data.idx] = inSeq;

                        // A found id is removed so that later records cannot overwrite its slot.
                        searchSeqIters.remove();
                        break;
                    }
                }
            }
        } finally {
            br.close();
        }
        return outSeqs;
    }

    /** extracts the sequence with the given sequence id from a fasta file
     * and returns it as a SequenceData object
     *
     * @param fileName The path to the fasta file containing the sequence
     * @param seqId The seqence id of the sequence you want
     * @return The sequence from the fasta file as a SequenceData object
     * @throws IOException
     */
    public final static SequenceData extractSequenceData(String fileName,
                                                         String
                                                         seqId) throws
            IOException {
        StringBuffer sb = new StringBuffer();
        String seq = extractSequence(fileName, seqId, sb);
        if (seq == null)
            return null;
        else
            return new SequenceData(sb.toString(), seq);
    }


    public final static ArrayList<SequenceData> extractSequenceRegEx(File f,
                                                                     String strRegEx)
            throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(f));
        StringBuffer commentSB = new StringBuffer();
        String sequence;
        // The matcher is compiled once and reset per record; matches() requires the whole
        // description to match, not just a part of it.
        Matcher m = Pattern.compile(strRegEx).matcher("");

        ArrayList<SequenceData> list = new ArrayList<SequenceData>();

        try {
            while (! (sequence = getNextSequence(br, commentSB)).equals("")) {
                String comment = commentSB.toString();
                if (m.reset(comment).matches()) {
                    list.add(new SequenceData(comment, sequence));
                }
            }
        } finally {
            br.close();
        }
        return list;
    }

    /** parses the coordinates given in square brackets in a fasta comment,
     * e.g. [1 - 10]
     *
     * @param line The comment line
     * @return The start and end coordinates
     */
    public final static long[] getSequenceCoordsFromComment(String line) {
        // Expects the form "[start - end]" with exactly " - " between two integers; e.g. "x [1 -
        // 10]" gives {1, 10}.
        String s[] = line.substring(line.indexOf('[') + 1, line.indexOf(']')).split(" - ");
        long start = Long.parseLong(s[0]);
        long end = Long.parseLong(s[1]);
        return new long[]{start, end};
    }


    /** Formats the given sequence in FASTA format
     *
     * @param comment The description of the sequence, which goes right after the '>' sign.
     * @param sequence The sequence to format. Whitespace is removed and the sequence is wrapped after 60 columns.
     * @return The formatted sequence.
     */
    public final static String formatSequence(String comment, String sequence) {
        StringWriter strOut = new StringWriter();

        // A null or empty comment writes no header line at all.
        if (comment != null && !comment.equals("")) {
            strOut.write(">" + comment + "\n");
        }

        // remove all whitespace
        String elements[] = sequence.split("\\s");
        StringBuilder strSeq = new StringBuilder();
        for (String seqEl : elements) {
            strSeq.append(seqEl);
        }

        // Writes 60 characters per line; e.g. 130 bases give lines of 60, 60 and 10. An empty
        // sequence still writes one empty line.
        for (int i=0; ; i+=60) {
            // Clamps to zero so the last pass never asks for a negative-length substring.
            int length = (strSeq.length() - i >= 0) ? strSeq.length() - i : 0;
            if (length > 60)
                length = 60;
            strOut.write(strSeq.substring(i, i+length));
            strOut.write("\n");
            if (i + length >= strSeq.length())
                break;
        }

        return strOut.toString();
    }


    public final static String formatSequence(SequenceData seqData) {
        return formatSequence(seqData.getDescription(), seqData.getSequence());
    }

    /** Unformats the given sequence to one line, ignoring comments and whitespaces
     *
     * @param sequence The sequence to unformat
     * @return The unformatted sequence
     */
    public final static String unformatSequence(String sequence) {
        StringBuilder sbSeq = new StringBuilder();
        BufferedReader br = new BufferedReader(new StringReader(sequence));

        String line;

        try {
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // Lines starting with '>' or ';' are treated as headers or comments and dropped.
                if (line.length() > 0 && line.charAt(0) != '>' && line.charAt(0) != ';') {
                    sbSeq.append(line);
                }
            }
        } catch (IOException e) {
            // should not happen with a StringReader
            throw new Error();
        }

        return sbSeq.toString();
    }


    /** Unformats the given sequence to one line, ignoring comments and whitespaces
     *
     * @param seq The sequence to unformat
     * @return the unformatted sequence
     */
    public final static String unformatSequence(SequenceData seq) {
        return unformatSequence(seq.getSequence());
    }


    /** Finds the next sequence in a BufferedReader
     * Keeps record of the marks to not end up in endless loops
     *
     * @param r The BufferedReader to read from
     * @param commentSB The StringBuffer, to which the comment is appended to (without the '>')
     * @return The sequence lines, each terminated by a newline
     * @throws IOException
     */
    public final static String getNextSequence(BufferedReader r, StringBuffer commentSB) throws IOException {
        // Both forms share one parser, so commentSB receives the description without the leading
        // '>'.
        SequenceData seq = getNextSequence(r);
        if (commentSB != null) {
            commentSB.setLength(0);
            commentSB.append(seq.getP1());
        }
        return seq.getP2();
    }


    /** Finds the next sequence in a BufferedReader
     * Keeps record of the marks to not end up in endless loops
     *
     * @param r The BufferedReader to read from
     * @return A SequenceData with the description and sequence of the sequence found
     * @throws IOException
     */
    public final static SequenceData getNextSequence(BufferedReader r) throws IOException {
        StringBuilder sbSeq = new StringBuilder();

        boolean wasComment = false; // have we already discovered a description?

        String comment = "";
        String restOfLine = "";

        // Reads one character at a time so that a '>' can be pushed back with reset() for the next
        // call.
        int c = 0;

        while ( (c = r.read()) != -1) {
            // A second '>' starts the next record; reset() moves back to the mark set after the
            // previous line, so that '>' is read again by the next call.
            if (c == '>') {
                if (wasComment) {
                    r.reset();
                    break;
                }
                // readLine() returns null when '>' is the last character of the input, so the
                // comment can be null.
                comment = r.readLine();  // e.g. read to the end of the line
                wasComment = true;
            } else {
                // line breaks do not move the mark
                if (c == '\n' || c == '\r')
                    continue;
                // Lines before the first header are consumed but never stored.
                restOfLine = r.readLine(); // read to the end of the line
                if (wasComment) {
                    sbSeq.append((char) c);
                    if (restOfLine != null)
                        sbSeq.append(restOfLine);
                    sbSeq.append('\n');
                }

            }
            // The mark is set after each complete line; the read-ahead limit of 1000 only needs to
            // cover the single '>' read before reset().
            r.mark(1000); // set the reader a mark for the reset when the event of return is true
        }

        // When stopping at the next header with no sequence lines, "\n" is returned so callers can
        // tell an empty record from end of input ("").
        if (c != -1 && sbSeq.length() == 0)
            sbSeq.append('\n');

        // At end of input the sequence may be empty; otherwise it is guaranteed to be non-empty.
        assert (c == -1) ^ (c != -1 && sbSeq.length() > 0);

        return new SequenceData(comment, sbSeq.toString());
    }

    /** Creates an iterator to iterate over all sequences contained in an in fasta format in a stream
     *    An example is given below:
     * <code>
     * 	<br> // iterates over all the sequence in file.fasta
     * 	<br> Iterator&lt;SequenceData&gt; iter;
     *  <br> iter = {@link Fasta}.getSequenceIterator(new FileReader("file.fasta"));
     * 	<br> while (iter.hasNext()) {
     * 	<br>     SequenceData seqData = iter.next();
     * 	<br>     //do stuff with seqData
     * 	<br>
     * 	<br> }
     * </code>
     * Naturally, the iterator needs the whole input stream for itself, so you should not read from it otherwise while you use the Iterator
     * @param inputReader
     * @return
     */
    public final static Iterator<SequenceData> getSequenceIterator(Reader
                                                                   inputReader) {
        return new SequenceIterator(inputReader);
    }

    /** Computes the sequence length of the FASTA sequences stored in the reader.
     *   This is done to the end of the stream.
     *
     * @param in The reader with the FASTA sequences
     * @return The sequence length
     * @throws IOException
     */
    public final static long computeSequenceLength(Reader in) throws IOException {

        BufferedReader br;
        if (in instanceof BufferedReader) br = (BufferedReader) in;
        else br = new BufferedReader(in);

        long retval = 0;
        String line;

        // Blank lines add zero; header lines are skipped and all records in the stream are summed.
        // The reader is closed on return.
        while ( (line = br.readLine()) != null) {
            line = line.trim();
            if (line.startsWith(">")) continue;
            retval += line.length();
        }

        br.close();
        return retval;
    }

    /** Computes the sequence length of the FASTA sequences stored in the given String.
     *
     * @param sequence FASTA sequences
     * @return The sequence length
     */
    public final static long computeSequenceLength(String sequence) {
        return Sequences.computeSequenceLength(sequence);
    }


    /** Computes the number of unspecified nucleotides in the FASTA sequences.
     *  The nucleotides are considered unspecified if they are not one of A,T,C,G or U.
     *
     * @param in Reader containing the fasta file.
     * @return Number of unspecified nucleotides
     * @throws IOException
     */
    public final static long getUnspecifiedNucleotidesCount(Reader in) throws IOException {
        BufferedReader br;
        if (in instanceof BufferedReader) br = (BufferedReader) in;
        else br = new BufferedReader(in);

        long retval = 0;
        String line;

        while ( (line = br.readLine()) != null) {
            line = line.trim();
            // Header lines are skipped; every other character not in ATUCG counts, including a gap
            // or ambiguity code.
            if (line.startsWith(">")) continue;

            char cA[] = line.toUpperCase().toCharArray();
            for (int i = 0; i < cA.length; i++) {
                if (cA[i] != 'A' && cA[i] != 'T' && cA[i] != 'U' && cA[i] != 'C' && cA[i] != 'G')
                    retval++;
            }
        }

        br.close();
        return retval;
    }

    /** tries to determine if the given file is a Nucleotide- or Protein-Sequence file
     *
     * @param file fasta file to determine the sequence type for
     * @return The sequence type
     * @throws IOException
     */
    public final static SequenceType determineSequenceType(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        SequenceType type = SequenceType.Nucleotide;

        String line;
        int count = 0;

        // Only the first ten lines of the file are looked at, including header and blank lines.
        while ( (line = br.readLine()) != null && count < 10) {
            count++;
            line = line.trim();
            if (line.length() == 0 || line.charAt(0) == '>') continue;
            char cA[] = line.toUpperCase().toCharArray();
            for (int i = 0; i < cA.length; i++) {
                // Only the first character of the first sequence line is checked: a nucleotide or
                // IUPAC code keeps Nucleotide, anything else gives Protein.
                switch (cA[i]) {
                    case 'A':
                    case 'T':
                    case 'C':
                    case 'G':
                    case 'N':
                    case 'R':
                    case 'Y':
                    case 'K':
                    case 'M':
                    case 'S':
                    case 'W':continue;
                    default:type = SequenceType.Protein;
                        break;
                }
               break;
            }
            break;
        }

        br.close();
        return type;
    }

    /** Returns a list of all sequences ids of the sequences in the FASTA file.
     *
     * @param f The FASTA file to get the sequence ids from
     * @return List of sequence ids
     * @throws IOException
     */
    public final static ArrayList<String> getAllSequenceIds(File f) throws IOException {
        ArrayList<String> list = new ArrayList<String>();
        BufferedReader br = new BufferedReader(new FileReader(f));
        String line;
        while ( (line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.charAt(0) != '>') continue;
            // Only the header lines of the file are collected, in file order.
            list.add(getIdentifierFromComment(line));
        }
        br.close();
        return list;
    }

    /** Returns the first comment part of the description. In other words, the text
     *  of the comment till the first white space.
     *
     * @param comment The comment to parse
     * @return The first comment part until the first white space.
     */
    private static final String getFirstDefinitionFromComment(String comment) {
        comment = comment.trim();
        if (comment.length() == 0) {
            return "";
        } else if (comment.charAt(0) == '>') {
            comment = comment.substring(1).trim();
        }
        int pos;
        if ((pos = comment.indexOf(' ')) == -1)
            return comment;
        return comment.substring(0, pos);
    }

    public final static String getIdentifierFromComment(String comment, boolean begin) {
        String id;
        if (begin)
            id = getFirstDefinitionFromComment(comment);
        else
            id = comment;
        // Prefers a database accession; with the fallback flag, an empty result falls back to the
        // first word of the comment.
        String accession = getAccessionFromDefinition(id, true);
        // fall back to the first word if no accession was found
        if (accession.equals(""))
            accession = getFirstDefinitionFromComment(id);
        return accession;
    }

    public final static String getIdentifierFromComment(String comment) {
        return getIdentifierFromComment(comment, false);
    }


    private final static String refIdIdentifier = "ref|";

    public final static String extractRefId(String comment, boolean keepVersion) {
        // Only the first "ref|" in the comment is used; the id runs up to the next '|'.
        int startPos = comment.indexOf(refIdIdentifier);
        if (startPos < 0)
          return null;
        int pos = startPos + refIdIdentifier.length();
        int end;
        String refId;
        try {
          // A missing closing '|' makes end -1, which substring rejects; this is reported as
          // IllegalArgumentException.
          end = comment.indexOf('|', pos);
          refId = comment.substring(pos, end);
        } catch (IndexOutOfBoundsException e) {
          throw new IllegalArgumentException(String.format("invalid refId in String: '%s'", comment));
        }
        if (keepVersion)
          return refId;
        else
          return stripVersionFromRefId(refId);
    }

    public final static String extractRefId(String comment) {
        return extractRefId(comment, true);
    }

    /**
     * Version suffixes are ignored only when exactly one id has one; e.g. "NM_1.2" equals "NM_1",
     * but "NM_1.2" does not equal "NM_1.3".
     */
    public final static boolean compareRefIds(String refId1, String refId2) {
        int doti1 = refId1.indexOf('.');
        int doti2 = refId2.indexOf('.');
        // one has a dot and the other not
        boolean dif = (doti1 >= 0) ^ (doti2 >= 0);
        if (dif) {
            if (doti1 >= 0) {
                refId1 = refId1.substring(0, doti1);
            } else {
                refId2 = refId2.substring(0, doti2);
            }
        }
        return refId1.equals(refId2);
    }


    public final static String stripVersionFromRefId(String refId) {
        int doti = refId.indexOf('.');
        if (doti >= 0) {
            return refId.substring(0, doti);
        } else {
            return refId;
        }
    }



    public final static String getAccessionFromDefinition(String definition, boolean useFirstNondefiningString) {
        if (definition == null || definition.length() == 0) return "";
        // The patterns are compiled lazily on first use and shared by all calls.
        if (patAccessions == null || patStrangeIdentifiers == null) {
            // Takes the field after a dbj, emb, gb, ref or sp tag at the start or after a non-word
            // character, e.g. "gi|5|ref|NM_1.2|" gives "NM_1.2".
            patAccessions = Pattern.compile("(?:^|.*\\W)(?:dbj|emb|gb|ref|sp)\\|([a-zA-Z_.0-9]+).*");
            // Handles headers whose tag is followed by an empty field, e.g. "pir||ABC".
            patStrangeIdentifiers = Pattern.compile("(?:^|.*\\W)(?:pir|prf|sp)\\|\\|([a-zA-Z_.0-9]+).*");
        }

        if (definition.charAt(0) == '>') definition = definition.substring(1).trim();
        Matcher m = patAccessions.matcher(definition);
        if (m.matches()) {
            return m.group(1);
        } else if (useFirstNondefiningString) {
            m = patStrangeIdentifiers.matcher(definition);
            if (m.matches()) {
                return m.group(1);
            } else {
                try {
                    // take the field before the last '|'
                    String field = definition.substring(0, definition.lastIndexOf('|'));
                    field = field.substring(field.lastIndexOf('|') + 1);
                    // purely alphabetic fields are not used as identifiers
                    if (patIsAlpha.matcher(field).matches())
                        field = "";
                    // Headers starting with "read_", or whose field is "true" or "false", use the
                    // text before the first '|' instead.
                    if (definition.startsWith("read_") || field.equals(Boolean.toString(true))|| field.equals(Boolean.toString(false)) ) {
                        // use the first field of the definition instead
                        field = definition.substring(0, definition.indexOf('|'));
                    }
                    return field;
                } catch  (IndexOutOfBoundsException e) {
                    return "";
                }
            }
        } else {
            return "";
        }
    }


    public final static String getAccessionFromDefinition(String definition) {
        return getAccessionFromDefinition(definition, false);
    }

    /**
     * Returns 0 when no "gi|digits" field is present; a number too large for a long throws
     * NumberFormatException.
     */
    public final static long getGenebankidFromDefinition(String definition) {
         if (patGenebankid == null)
             patGenebankid = Pattern.compile("(?:^|.*\\W)gi\\|(\\d+).*");

         Matcher m =  patGenebankid.matcher(definition);
         if (m.matches()) {
             return Long.parseLong(m.group(1));
         } else
             return 0;
    }

    /**
     * Returns an open reader positioned after the matching header, or null after closing it; the
     * caller must close a returned reader.
     */
    private static BufferedReader readToSequence(String fileName, String seqId, StringBuffer commentSB) throws IOException {
        BufferedReader brSeq = new BufferedReader(new FileReader(fileName));
        commentSB.setLength(0);

        String sLine;

        while ( (sLine = brSeq.readLine()) != null) {
            // when the id is reached, store the rest of the comment line and return the reader positioned there
            if (sLine.length() > 0 && sLine.charAt(0) == '>') {
                int i;
                String id;

                if ( (i = sLine.indexOf(' ', 1)) > 0)
                    id = sLine.substring(1, i);
                else
                    id = sLine.substring(1);

                // A null or empty seqId matches the first header in the file.
                if (id.equals(seqId) || seqId == null || seqId.equals("")) {
                    commentSB.setLength(0);
                    // With no space in the header there is no comment.
                    commentSB.append(i > 0 ? sLine.substring(i+1) : "");
                    return brSeq;
                }
            }
        }
        brSeq.close();
        return null;
    }


}
