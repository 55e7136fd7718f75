/*
 * Wraps an Android Keyboard with two lookups, one by key code and one by touch position. The
 * constructor indexes each key under its positive codes and popup characters in both cases, and
 * under its negative codes. getKeyAt builds, on first use, a grid whose cells list the keys near
 * each cell centre, then picks the closest of that cell's keys to the point. scaleKeys stretches
 * keys horizontally to a width and drops the grid so the next lookup rebuilds it.
 */
package keyboard.ui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.SparseArray;

import java.util.List;

public final class KeyLookup {

    public final Keyboard keyboard;
    final boolean slideTyping;
    public int[][] cellKeys;
    /**
     * Maps a code to the key holding it. A later key with the same code replaces an earlier one.
     */
    private final SparseArray keysByCode = new SparseArray();
    private int cellSize;
    private int cols;
    private int rows;
    /**
     * When positive, fixedWidth and fixedHeight override the keyboard's own minimum width and
     * height in getWidth and getHeight.
     */
    private int fixedWidth = 0;
    public int fixedHeight = 0;
    public boolean shifted = false;

    public KeyLookup(Context context, int keyboardXmlId, boolean slideTyping) {
        this(new Keyboard(context, keyboardXmlId), slideTyping);
    }

    private KeyLookup(Keyboard keyboard, boolean slideTyping) {
        int codeCount;
        int totalCount;
        int code;
        
        this.keyboard = keyboard;
        this.slideTyping = slideTyping;
        
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Codes come first, then popup characters as extra entries. For example, codes {97}
            // with popup characters "áà" give three entries.
            codeCount = key.codes != null ? key.codes.length : 0;
            totalCount = codeCount + (key.popupCharacters != null ? key.popupCharacters.length() : 0);
            
            for (int i = 0; i < totalCount; i++) {
                if (i < codeCount) {
                    code = key.codes[i];
                } else {
                    code = key.popupCharacters.charAt(i - codeCount);
                }
                
                // Code 0 is never indexed.
                if (code > 0) {
                    
                    /* Add both the uppercase and lowercase version (the index is case sensitive) */
                    keysByCode.put(Character.toUpperCase((char) code), key);
                    keysByCode.put(Character.toLowerCase((char) code), key);
                }
                else if  (code < 0) {
                    // Negative codes are stored as they are, with no case folding.
                    keysByCode.put(code,  key);
                }
            }
        }
    }

    /**
     * Returns the squared distance from a point to the key's anchor. For the space bar the anchor
     * slides along its middle row between its left and right edges. For a left-edge key it slides
     * from x 0 to the key centre. For a right-edge key it slides from the centre to twice the
     * width past the key's x. Other keys use the centre.
     */
    private static float keyDistance(Keyboard.Key key, float cx, float cy) {
      float kx, ky;

      if (key.codes != null && key.codes.length == 1 && key.codes[0] == ' ') {
            kx = Math.max(Math.min(cx, key.x + key.width), key.x);
            ky = key.y + (key.height / 2);
        }
        else {
            if ((key.edgeFlags & Keyboard.EDGE_LEFT) != 0) {
                kx = Math.max(Math.min(cx, key.x + (key.width / 2)), 0);
                ky = key.y + (key.height / 2);
            }
            else {
                if ((key.edgeFlags & Keyboard.EDGE_RIGHT) != 0) {
                    kx = Math.max(Math.min(cx, key.x + (key.width * 2)), key.x + (key.width / 2));
                    ky = key.y + (key.height / 2);
                }
                else {
                    kx = key.x + (key.width / 2);
                    ky = key.y + (key.height / 2);
                }
            }
        }

        float dx = cx - kx;
        float dy = cy - ky;
        return (dx * dx) + (dy * dy);
    }

    public final int getWidth() {
        return this.fixedWidth > 0 ? this.fixedWidth : this.keyboard.getMinWidth();
    }

    public final Keyboard.Key getKeyAt(float x, float y) {
        Keyboard.Key closestKey;
        int xi = (int) x;
        int yi = (int) y;

        if (this.cellKeys == null) {
            int keyListSize = this.keyboard.getKeys().size();
            int cellCount;
            int cellKeysCount;
            int diagonalSq;

            // Aims at about four cells per key, with each cell's side the square root of the area
            // per cell and at least 2. For example, 30 keys on 1000 x 300 give 120 cells of area
            // 2500, so side 50 and 20 columns by 6 rows.
            cellCount = (keyListSize > 0) ? (keyListSize * 4) : 1;
            this.cellSize = (int) Math.ceil(Math.sqrt((float) ((getWidth() * getHeight()) / cellCount)));
            this.cellSize = Math.max(2, this.cellSize);

            this.cols = (int) Math.ceil((float) getWidth() / this.cellSize);
            this.cols = Math.max(1, this.cols);

            this.rows = (int) Math.ceil((float) getHeight() / this.cellSize);
            this.rows = Math.max(1, this.rows);

            this.cellKeys = new int[this.cols * this.rows][];
            // Scratch buffer reused for every cell, sized so a cell can list every key.
            int[] keyIndexes = new int[keyListSize];

            for (int cy = 0; cy < this.rows; cy++) {
                for (int cx = 0; cx < this.cols; cx++) {
                    cellKeysCount = 0;

                    for (int i = 0; i < keyListSize; i++) {
                        Keyboard.Key key = this.keyboard.getKeys().get(i);
                        diagonalSq = (key.width * key.width) + (key.height * key.height);

                        // A key belongs to a cell when the cell centre lies within the key's
                        // diagonal of its anchor. Both sides of the comparison are squared.
                        if (keyDistance(key, (float) ((this.cellSize * cx) + (this.cellSize / 2)), (float) ((this.cellSize * cy) + (this.cellSize / 2))) < diagonalSq) {
                            cellKeysCount++;
                            keyIndexes[cellKeysCount - 1] = i;
                        }
                    }

                    int cellIndex = (this.cols * cy) + cx;
                    int[] cellKeyIndexes = new int[cellKeysCount];
                    System.arraycopy(keyIndexes, 0, cellKeyIndexes, 0, cellKeysCount);
                    this.cellKeys[cellIndex] = cellKeyIndexes;
                }
            }
        }

        // Points outside the keyboard clamp to the nearest edge cell.
        int cellX = Math.max(0, Math.min(xi / this.cellSize, this.cols - 1));
        int cellY = Math.max(0, Math.min(yi / this.cellSize, this.rows - 1));
        int[] keyIndexes = this.cellKeys[(this.cols * cellY) + cellX];
        // A cell with no candidates yields null. Otherwise the nearest candidate wins, with the
        // first listed winning on ties.
        if (keyIndexes.length > 0) {
            float closestDistance = Float.MAX_VALUE;
            int nearestKeyIndex = 0;
            for (int i : keyIndexes) {
                float distance = keyDistance(this.keyboard.getKeys().get(i), x, y);
                if (distance < closestDistance) {
                  closestDistance = distance;
                  nearestKeyIndex = i;
                }
            }
            closestKey = this.keyboard.getKeys().get(nearestKeyIndex);
        } else {
            closestKey = null;
        }
        return closestKey;
    }

    public final Keyboard.Key getKey(int keyCode) {
        // Returns null when no key holds the code.
        return (Keyboard.Key) this.keysByCode.get(keyCode);
    }

    public final void scaleKeys(int widthConstraint, int xOffset) {
        List<Keyboard.Key> keys = this.keyboard.getKeys();
        int keyCount = keys.size();
        int rightEdge = 0;
        for (int i = 0; i < keyCount; i++) {
            Keyboard.Key key = keys.get(i);
            rightEdge = Math.max(rightEdge, key.x + key.width);
        }
        // Maps the rightmost key edge onto widthConstraint. For example, a right edge of 800 into
        // 1000 gives 1.25, so a key at x 80 with width 64 becomes x 100 + xOffset with width 80.
        float scaleX = ((float) widthConstraint) / ((float) rightEdge);
        for (int k = 0; k < keyCount; k++) {
            Keyboard.Key key = keys.get(k);
            // Only x and width change; y and height stay as loaded.
            key.x = Math.round(((float) key.x) * scaleX) + xOffset;
            key.width = Math.round(((float) key.width) * scaleX);
        }
        this.fixedWidth = widthConstraint;
        // Dropping the grid makes the next getKeyAt rebuild it against the scaled keys.
        this.cellKeys = null;
    }

    public final int getHeight() {
        return this.fixedHeight > 0 ? this.fixedHeight : this.keyboard.getHeight();
    }
}
