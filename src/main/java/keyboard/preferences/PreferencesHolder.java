/*
 * A public final class that declares no fields, methods or constructors.
 */
package keyboard.preferences;

public final class PreferencesHolder {
}
