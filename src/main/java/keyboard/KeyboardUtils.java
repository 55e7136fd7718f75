/*
 * Declares a public final class with no members at all.
 */
package keyboard;

public final class KeyboardUtils {
}
