package auch.sequence;

import auch.utils.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The description is stored as p1 and the sequence as p2 of the pair.
 */
public final class SequenceData extends Pair<String, String> implements Cloneable {


    /** Creates a SequenceData with description and sequence being null
     *
     */
    public SequenceData() {

    }

    /** Creates a SequenceData with a description and sequence
     *
     * @param description The description of the sequence, which goes right after the '>' sign
     * @param sequence The FASTA-formatted (or unformatted) sequence
     */
    public SequenceData(String description, String sequence) {
        super(description, sequence);
    }

    /** Gets the description of the sequence, which goes right after the '>' sign
     * @return Sequence description
     */
    public String getDescription() {
        return getP1();
    }

    /** Gets the sequence in FASTA-format
     * @return sequence
     */
    public String getSequence() {
        return getP2();
    }

    /** Sets the description of the sequence, which goes right after the '>' sign
     * @param description The description
     */
    public void setDescription(String description) {
        p1 = description;
    }

    /** Sets the FASTA-formatted sequence
     * @param sequence The FASTA-formatted sequence
     */
    public void setSequence(String sequence) {
        p2 = sequence;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The sequence is rewrapped at 60 columns, and an empty description omits the header line.
        return Fasta.formatSequence(this);
    }

    /**
     * The file is overwritten, not appended to.
     */
    public void writeToFile(File file) throws IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        try {
            bw.write(toString());
        } finally {
            bw.close();
        }
    }

    /** Unformats this sequence from FASTA-format to one line
     */
    public void unformat() {
        // Header and ';' lines inside the stored sequence are dropped as well.
        setSequence(Fasta.unformatSequence(this.getSequence()));
    }

    /**
     * The copy is shallow, but both fields are immutable strings.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
