/*
 * Maps ambiguity letters to the residues they may stand for, with one table for protein and one
 * for nucleotide sequences. getInstance builds each table on first request and caches it in a
 * static field, so later calls for the same type return the same object. Lookups upper-case the
 * queried character and scan the small table linearly, and iteration walks the same table.
 */
package auch.sequence;

import auch.utils.ArrayIterator;

import java.util.Iterator;

public final class AmbiguityCodes implements Iterable<AmbiguityCodes.AmbiguityCode> {
    /**
     * Cached instances, null until the first getInstance call for their type.
     */
    private static AmbiguityCodes aaAmbiguityCodes = null;
    private static AmbiguityCodes ntAmbiguityCodes = null;

    private AmbiguityCode[] table = null;
 
    /**
     * Any type other than Protein gets the nucleotide table, so B means N or D for protein but C,
     * G or T for nucleotides.
     */
    private AmbiguityCodes(Fasta.SequenceType type) {
        if (type == Fasta.SequenceType.Protein) {
            table = new AmbiguityCode[]
                {new AmbiguityCode('X', "ACDEFGHIKLMNPQRSTVWY"),
                 new AmbiguityCode('B', "ND"),
                 new AmbiguityCode('Z', "QE"),
                 new AmbiguityCode('J', "IL")
                 };
        } else {
            table = new AmbiguityCode[]
                {new AmbiguityCode('R', "AG"),
                 new AmbiguityCode('Y', "CT"),
                 new AmbiguityCode('M', "AC"),
                 new AmbiguityCode('K', "GT"),
                 new AmbiguityCode('W', "AT"),
                 new AmbiguityCode('S', "CG"),
                 new AmbiguityCode('B', "CGT"),
                 new AmbiguityCode('D', "AGT"),
                 new AmbiguityCode('H', "ACT"),
                 new AmbiguityCode('V', "ACG"),
                 new AmbiguityCode('N', "ACGT")
                };
        }
    }
    
    /**
     * Returns the stored array itself, so callers must not modify it. A character with no entry
     * maps to its upper-cased self, e.g. 'a' gives {'A'}, while 'n' in the nucleotide table gives
     * A, C, G, T.
     */
    public char[] getAmbiguityMapping(char c) {
        c = Character.toUpperCase(c);
        for (int i=0; i<table.length; i++) {
            if (table[i].code == c) { return table[i].mappings; }
        }
        return new char[] {c};        
    }

    @Override
    public Iterator<AmbiguityCodes.AmbiguityCode> iterator() {
        return new ArrayIterator<AmbiguityCode>(table);
    }

    /**
     * Case-insensitive like getAmbiguityMapping, so 'r' counts as ambiguous for nucleotides.
     */
    public boolean isAmbiguityChar(char c) {
        c = Character.toUpperCase(c);
        for (int i=0; i<table.length; i++) {
            if (table[i].code == c) { return true; }
        }
        return false;
    }

    /**
     * Retrieves a shared instance
     * @param type either Fasta.SequenceType.Protein or Fasta.SequenceType.Nucleotide
     * @return a shared AmbiguityCodes instance
     */
    public static final AmbiguityCodes getInstance(Fasta.SequenceType type) {
        AmbiguityCodes x = (type == Fasta.SequenceType.Protein) ? aaAmbiguityCodes : ntAmbiguityCodes;
        if (x == null) {
            x = new AmbiguityCodes(type);
            if (type == Fasta.SequenceType.Protein) {
                aaAmbiguityCodes = x;
            } else {
                ntAmbiguityCodes = x;
            }
        }
        return x;
    }
    
    public static final AmbiguityCodes getInstanceAA() {
        return getInstance(Fasta.SequenceType.Protein);
    }
    
    public static final AmbiguityCodes getInstanceNT() {
        return getInstance(Fasta.SequenceType.Nucleotide);
    }
    
    public static final class AmbiguityCode {
        final char code;
        final char[] mappings;
        public AmbiguityCode(char c, String mappingString) {
            // Upper-casing here lets the upper-cased lookups match; mapping letters are stored as
            // given.
            code = Character.toUpperCase(c);
            mappings = mappingString.toCharArray();
        }
        public char getCode() { return code; }
        public char[] getMappings() { return mappings; }
    }
    
}
