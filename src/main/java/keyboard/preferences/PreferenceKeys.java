/*
 * Declares an empty final class with no members or constructors.
 */
package keyboard.preferences;

public final class PreferenceKeys {
}
