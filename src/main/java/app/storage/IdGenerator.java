/*
 * Produces random identifiers. UUID strings come from java.util.UUID. Fixed-length strings are
 * built one character at a time, with indexes drawn from SecureRandom. The short id and the
 * default salt both use generateSalt, with lengths 10 and 18, over uppercase letters and digits.
 * The URL-safe id takes 10 characters from a larger alphabet that adds lowercase letters, '-' and
 * '_'.
 */
package app.storage;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

    public static final IdGenerator instance = new IdGenerator();

    private IdGenerator() {
    }

    public final String newUuid() {
        return generateUuid();
    }

    public final String newSessionUuid() {
        return generateUuid();
    }

    public final String generateShortId() {
        return generateSalt(10);
    }

    public final String generateUrlSafeId() {
        final StringBuilder salt = new StringBuilder();
        final Random rnd = new SecureRandom();

        // Each pass appends one character, so the result is exactly 10 long; each index is uniform
        // over the 64-character URL-safe alphabet.
        while (salt.length() < 10) {
            final int index = rnd.nextInt(URL_SAFE_CHARS.length());
            salt.append(URL_SAFE_CHARS.charAt(index));
        }

        return salt.toString();
    }

    private String generateUuid() {
        final UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static final String generateDefaultSalt() {
        return generateSalt(18);
    }

    public static final String generateSalt(int length) {
        final StringBuilder salt = new StringBuilder();
        final Random rnd = new SecureRandom();

        // Indexes are uniform over the 36 characters of CHARS; a length of zero or less skips the
        // loop and returns an empty string.
        while (salt.length() < length) {
            final int index = rnd.nextInt(CHARS.length());
            salt.append(CHARS.charAt(index));
        }

        return salt.toString();
    }

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    private static final String URL_SAFE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz";
}
