/*
 * Attribute array for RecyclerView styling; each constant is a position in it, e.g.
 * RecyclerView_spanCount = 2 refers to the third entry.
 */
package android.support.v7.c;

public final class b {
	public static final int[] RecyclerView = { 16842948, 2130772184, 2130772185, 2130772186, 2130772187 };
	public static final int RecyclerView_android_orientation = 0;
	public static final int RecyclerView_layoutManager = 1;
	public static final int RecyclerView_reverseLayout = 3;
	public static final int RecyclerView_spanCount = 2;
	public static final int RecyclerView_stackFromEnd = 4;
}
