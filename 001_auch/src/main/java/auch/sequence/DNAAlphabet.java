package auch.sequence;

import java.util.Random;

/**
 * The four DNA bases.
 */
public enum DNAAlphabet {
    A, C, G, T;

    /**
     * Returns the base for the given letter, upper or lower case.
     *
     * @throws IllegalArgumentException for any other character
     */
    public static DNAAlphabet valueOf(char c) {
        // Enum valueOf(String) accepts only the exact names A, C, G and T, so lower case is folded
        // to upper case first.
        return valueOf(String.valueOf(Character.toUpperCase(c)));
    }

    /**
     * Returns one of the four bases, each equally likely, drawn from the given generator.
     */
    public static DNAAlphabet getRandomCharacter(Random rnd) {
        return values()[rnd.nextInt(values().length)];
    }

    /**
     * Returns the letter of this base.
     */
    public char toChar() {
        // Each constant's name is its single letter, so the first char is the base.
        return name().charAt(0);
    }
}
