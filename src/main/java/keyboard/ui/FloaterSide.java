/*
 * Integer constants naming which screen side the floater animates from.
 */
package keyboard.ui;

final class FloaterSide {
	
	private static final int[] sides = {FloaterSide.RIGHT, FloaterSide.LEFT};
	
	public static final int RIGHT = 1, LEFT = 2;
	
	protected FloaterSide() {}
}
