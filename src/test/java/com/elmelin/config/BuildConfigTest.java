/*
 * Checks that BuildConfig.decodeXor restores text whose characters were XORed with two keys in
 * turn, counting back from the last character.
 */
package com.elmelin.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuildConfigTest {

    @Test
    public void decodeXorUndoesTheTwoAlternatingKeysFromTheLastCharacter() {
        String text = "mediation text, odd length";
        char[] encoded = text.toCharArray();
        for (int i = encoded.length - 1, key = 0; i >= 0; i--, key++) {
            encoded[i] ^= key % 2 == 0 ? 123 : 49;
        }
        assertEquals(text, BuildConfig.decodeXor(new String(encoded)));
    }
}
