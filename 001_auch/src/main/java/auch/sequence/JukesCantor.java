/*
 * Simulates DNA evolution under the Jukes-Cantor model. Each position of a source sequence mutates
 * independently, with a probability set by alpha and the elapsed time, and a mutated position
 * becomes a different randomly drawn base. Both constructors pass alpha through setAlpha's range
 * check, and the random generator can be swapped before calling evolveDNAsequence.
 */
package auch.sequence;

import java.util.Random;

public class JukesCantor implements DNAEvolutionModel {

    private double alpha;
    /**
     * Replaceable through setRndGenerator, so a seeded Random gives repeatable mutations.
     */
    private Random rndGenerator = new Random();


    protected JukesCantor() {
        super();
        setAlpha(0.01);
    }

    public JukesCantor(double alpha) {
        super();
        setAlpha(alpha);
    }


    /* (non-Javadoc)
     * @see DNAEvolutionModel#evolveDNAsequence(java.lang.String, double)
     */
    public String evolveDNAsequence(String sourceSequence, double time) {

        double probOfChange = getProbabilityOfChange(time);

        if (probOfChange > 1.0)
            throw new RuntimeException(String.format("error: prob>1: %e, %e, %e", probOfChange, time, alpha));

        char[] sourceChars = sourceSequence.toCharArray();
        // Positions that do not mutate keep their source character, ambiguity codes included.
        char[] targetChars = sourceChars.clone();
        AmbiguityCodes ambDNA = AmbiguityCodes.getInstanceNT();
        int countMut = 0;
        for (int i = 0; i < sourceChars.length; i++) {
            if (rndGenerator.nextDouble() < probOfChange) {
                // we have a mutation
                DNAAlphabet currentChar;
                try {
                    currentChar = DNAAlphabet.valueOf(sourceChars[i]);
                } catch (IllegalArgumentException e) {
                    // Characters outside DNAAlphabet are accepted only if they are ambiguity
                    // codes; any other character fails the whole call.
                    if (ambDNA.isAmbiguityChar(sourceChars[i])) {
                        // use a random character at start if it is ambiguous
                        currentChar = DNAAlphabet.getRandomCharacter(rndGenerator);
                    } else {
                        throw e;
                    }
                }
                // mutate, resample from set when sampling identical character
                DNAAlphabet newChar;
                // Redrawing until the base differs makes every counted mutation a real change.
                do {
                    newChar = DNAAlphabet.getRandomCharacter(rndGenerator);
                } while (newChar == currentChar);

                targetChars[i] = newChar.toChar();
                countMut++;
            }
        }
        // Prints the expected and observed mutation rates to standard output on every call.
        System.out.println(String.format("probChange: %g, probObserved: %g", probOfChange, (double)countMut/sourceChars.length));
        return new String(targetChars);
    }

    /**
     * For example, alpha 0.01 and time 10 give 0.75*(1-exp(-0.4)), which is about 0.247.
     */
    private double getProbabilityOfChange(double time) {
        // not with 0.25, as we also consider the no-change, hence 1-.25=.75
        return .75*(1-Math.exp(-4*alpha*time));
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        // Both bounds are exclusive, so 0 and 1/3 themselves are rejected.
        if (alpha <= 0.0 || alpha >= 1/3.0)
            throw new IllegalArgumentException("alpha must be between 0 and 1/3");
        this.alpha = alpha;
    }

    /** Sets the random number generator for the Jukes Cantor model.
     *
     * @param rndGenerator The random number generator
     */
    public void setRndGenerator(Random rndGenerator) {
        this.rndGenerator = rndGenerator;
    }
}
