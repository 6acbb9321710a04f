/*
 * Produces an evolved copy of a DNA sequence over a branch length.
 */
package auch.sequence;

public interface DNAEvolutionModel {
    
    public String evolveDNAsequence(String sequence, double length);
    
}
