/*
 * Holds the four colours of a key theme. setBaseColor derives the pressed and text colours so they
 * contrast with the base, and copyFrom copies all four fields.
 */
package keyboard.ui;

import android.graphics.Color;

public final class ColorScheme {
	
	public int pressedColor;
	public int textColor;
	public int fillColor;
	public int baseColor;
	
	public static int withAlpha(int argbColor, int alpha) {
		// Shifts alpha into the top byte and keeps the colour's RGB. For example, alpha 0x80 with
		// 0xFF336699 gives 0x80336699.
		alpha = alpha << 24;
		return (alpha | (argbColor & 0x00FFFFFF));
	}
	
	public static int pickContrast(int color, int dark, int light) {
		// Weighted brightness runs from 0 to about 252. White scores 252 and gets the dark colour;
		// luma 160 or less picks the light one.
		int luma = (int) ((0.33 * Color.red(color)) + (0.5 * Color.green(color)) + (0.16 * Color.blue(color)));
		return ((luma <= 160) ? light : dark);
	}
	
	public final void setBaseColor(int color) {
		this.baseColor = color;
		this.pressedColor = pickContrast(color, 0xA0000000, 0xCCFFFFFF);
		this.textColor = pickContrast(color, 0xFF000000, 0xFFFFFFFF);
	}
	
	public final void copyFrom(ColorScheme other) {
		this.pressedColor = other.pressedColor;
		this.textColor = other.textColor;
		this.fillColor = other.fillColor;
		this.baseColor = other.baseColor;
	}
}
