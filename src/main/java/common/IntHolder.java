/*
 * Holds a single mutable int in a public field.
 */
package common;

public final class IntHolder {
	public int value;

	public IntHolder(int value) {
		this.value = value;
	}
}
