/*
 * Renders a soft keyboard layout into an offscreen bitmap and passes touches to controllers that
 * turn them into key events, popups and gesture trails. Keys are painted into keyBitmap. A later
 * change either queues single keys in pendingKeys or sets needsRedraw for a full repaint, and
 * onDraw flushes these before compositing. onDraw layers the previewList drawers, then the latched
 * modifier ripples, then the key bitmap, then the overlayList drawers, and adds a dimming
 * rectangle while keypresses are disabled. setKeyboard resets popups, modifier state and both
 * controllers, and until it supplies a layout, measuring and drawing fall back to defaults.
 */
package keyboard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import keyboard.input.CapsStateListener;
import keyboard.input.KeyEventListener;
import keyboard.input.KeyUtils;
import keyboard.input.ToggleListener;

public class KeypadView extends View {
    /**
     * Current layout, or null. With null, onMeasure defers to View and onDraw paints at most the
     * disabled overlay.
     */
    KeyLookup keyboard;
    KeyEventListener inputHandler;
    private ToggleListener viewEnableHandler;
    Handler uiHandler;
    private Paint bitmapPaint;
    View decorRoot;
    ModifierListener modifierHandler;
    SoundPlayer audioProvider;
    VisibleCanvasDrawer activePopupCallback;
    /**
     * Offscreen copy of every key face, sized to the view. onDraw recreates it whenever its size
     * differs from the view's.
     */
    private Bitmap keyBitmap;
    private Canvas keyCanvas;
    Paint trailLinePaint;
    Paint trailFadePaint;
    Paint trailDrawPaint;
    private Paint whitePaint;
    Paint themePaint;
    private Paint clearPaint;
    private Paint disabledPaint;
    private TextPaint labelPaint;
    private TextPaint popupLabelPaint;
    private Paint strokePaint;
    private Typeface labelTypeface;
    final ColorScheme theme = new ColorScheme();
    private TextFitter textFitter;
    float textSize;
    private float textSmallSize;
    /**
     * When true, a latched ripple's radius follows the key width; otherwise it follows the text
     * size.
     */
    boolean pressSizeEnabled;
    private boolean alignBaseline;
    /**
     * False makes onDraw dim the whole view. It is written only when no viewEnableHandler is set.
     */
    boolean allowKeypress = true;
    private boolean complexLabel;
    private float density;
    float halfDensity;
    long repeatDelay;
    /**
     * Copied into touchListener by initPaints, so a later change to this field does not reach the
     * listener.
     */
    long longPressDelay;
    ModifierStates modifiers;
    /**
     * When true, the next drawKeys call clears keyBitmap and repaints every key. Otherwise only
     * pendingKeys are repainted.
     */
    private boolean needsRedraw;
    /**
     * Keys queued by queueKeyRedraw and emptied after every drawKeys pass, so a key added twice is
     * simply drawn twice.
     */
    ArrayList pendingKeys;
    final ModifierKeyController modifierController;
    final KeypadTouchController touchController;
    final KeyActionListener keyActionHandler;
    private KeyboardTouchListener touchListener;
    Bitmap trailBitmap;
    Canvas trailCanvas;
    KeyPreviewPopup keyPreviewPopup;
    PopupKeyboard popupKeyboard;
    /**
     * Drawers painted beneath the key bitmap, walked from the last entry to the first.
     */
    ArrayList previewList;
    ArrayList overlayList;
    /**
     * Ripples for latched modifier or sticky keys, at most one per Key, because drawKey puts by
     * key.
     */
    private HashMap latchedRipples;
    private boolean showKeypressPopup;
    private final PointerEventListener gestureTrailListener;
    final CanvasDrawer gestureCallback;

    private final CapsStateListener capsListener;

    private ModifierListener modifierChangeHandler;

    /**
     * Sets the defaults and collaborators that initPaints wires together. The two other
     * constructors repeat this sequence and must be kept in step with it.
     */
    public KeypadView(Context context) {
        super(context);
        pressSizeEnabled = false;
        alignBaseline = false;
        complexLabel = false;
        repeatDelay = 75L;
        longPressDelay = 300L;
        modifiers = new ModifierStates();
        needsRedraw = false;
        pendingKeys = new ArrayList();
        modifierController = new ModifierKeyController();
        touchController = new KeypadTouchController();
        keyActionHandler = new KeyActionHandler(this);
        touchListener = new TouchEventHandler(this, getContext().getMainLooper());
        previewList = new ArrayList();
        overlayList = new ArrayList();
        latchedRipples = new HashMap();
        showKeypressPopup = false;
        gestureTrailListener = new GestureTrailListener(this);
        gestureCallback = new OverlayDrawer(this);
        capsListener = new ModifierStateListener(this);
        modifierChangeHandler = new ModifierChangeHandler(this);

        // Must run last, because it hands touchListener, touchController and modifierController
        // the handlers created above.
        initPaints();
    }

    /**
     * Same initialisation sequence as the single-argument constructor.
     */
    public KeypadView(Context context, AttributeSet set) {
        super(context, set);
        pressSizeEnabled = false;
        alignBaseline = false;
        complexLabel = false;
        repeatDelay = 75L;
        longPressDelay = 300L;
        modifiers = new ModifierStates();
        needsRedraw = false;
        pendingKeys = new ArrayList();
        modifierController = new ModifierKeyController();
        touchController = new KeypadTouchController();
        keyActionHandler = new KeyActionHandler(this);
        touchListener = new TouchEventHandler(this, getContext().getMainLooper());
        previewList = new ArrayList();
        overlayList = new ArrayList();
        latchedRipples = new HashMap();
        showKeypressPopup = false;
        gestureTrailListener = new GestureTrailListener(this);
        gestureCallback = new OverlayDrawer(this);
        capsListener = new ModifierStateListener(this);
        modifierChangeHandler = new ModifierChangeHandler(this);
        initPaints();
    }

    /**
     * Same initialisation sequence as the single-argument constructor.
     */
    public KeypadView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        pressSizeEnabled = false;
        alignBaseline = false;
        complexLabel = false;
        repeatDelay = 75L;
        longPressDelay = 300L;
        modifiers = new ModifierStates();
        needsRedraw = false;
        pendingKeys = new ArrayList();
        modifierController = new ModifierKeyController();
        touchController = new KeypadTouchController();
        keyActionHandler = new KeyActionHandler(this);
        touchListener = new TouchEventHandler(this, getContext().getMainLooper());
        previewList = new ArrayList();
        overlayList = new ArrayList();
        latchedRipples = new HashMap();
        showKeypressPopup = false;
        gestureTrailListener = new GestureTrailListener(this);
        gestureCallback = new OverlayDrawer(this);
        capsListener = new ModifierStateListener(this);
        modifierChangeHandler = new ModifierChangeHandler(this);
        initPaints();
    }

    /**
     * Allocates a bitmap of the given size and draws every key of the layout into it, taking the
     * shifted flag from Keyboard.isShifted() rather than from KeyLookup.
     */
    private Bitmap createKeyboardBitmap(Keyboard keyboard, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Iterator iter = keyboard.getKeys().iterator();
        while (iter.hasNext()) {
            Key key = (Key) iter.next();
            drawKey(canvas, key, keyboard.isShifted());
        }

        return result;
    }

    /**
     * Repaints one key in place. It erases the key's rectangle, then draws one of four things: a
     * press dot, an icon, a two-part label or a plain label. Last, it adds or removes the latched
     * ripple for modifier and sticky keys. labelPaint is shared between keys, so each branch sets
     * the colour, size and typeface it needs before drawing.
     */
    private void drawKey(Canvas canvas, Key key, boolean shifted) {
        // The CLEAR xfermode turns the key's old pixels transparent, so redrawing a single key
        // leaves nothing of its previous state behind.
        canvas
                .drawRect(
                        key.x,
                        key.y,
                        key.x + key.width,
                        key.y + key.height,
                        clearPaint);
        // A pressed character key shows only a faint dot at its centre when press popups are
        // enabled, and its label is not drawn.
        if (shouldShowPress(key))
        {
            labelPaint.setColor(theme.pressedColor);
            // An alpha of 51 out of 255 is 20% opacity. The dot's radius is a quarter of
            // labelPaint's current text size.
            labelPaint.setAlpha(51);
            canvas
                    .drawCircle(
                            key.x + (key.width / 2),
                            key.y + (key.height / 2),
                            (float) (labelPaint.getTextSize() * 0.25), labelPaint);
        }
        else
        {
            // Label colour: a pressed key uses textColor, a latched modifier or sticky key uses
            // baseColor, another key that is on uses fillColor, and every other key uses
            // pressedColor.
            if (key.pressed)
            {
                labelPaint.setColor(theme.textColor);
            } else if (key.on)
            {
                if (key.modifier || key.sticky)
                {
                    labelPaint.setColor(theme.baseColor);
                }
                else
                {
                    labelPaint.setColor(theme.fillColor);
                }
            } else
            {
                labelPaint.setColor(theme.pressedColor);
            }

            // The corner hint for popup characters uses the fill colour at alpha 160.
            popupLabelPaint.setColor(theme.fillColor);
            popupLabelPaint.setAlpha(160);
            String label = null;
            if (key.icon != null)
            {
                if (key.pressed)
                {
                    // A pressed space key is tinted with fillColor instead of textColor, unlike
                    // other pressed icons.
                    if (KeyUtils.getKeyCode(key) == ' ')
                    {
                        key.icon.setColorFilter(theme.fillColor, PorterDuff.Mode.MULTIPLY);
                    }
                    else
                    {
                        key.icon.setColorFilter(theme.textColor, PorterDuff.Mode.MULTIPLY);
                    }
                }
                else if (key.on)
                {
                    if (key.modifier || key.sticky)
                    {
                        key.icon.setColorFilter(theme.baseColor, PorterDuff.Mode.MULTIPLY);
                    }
                    else
                    {
                        key.icon.setColorFilter(theme.fillColor, PorterDuff.Mode.MULTIPLY);
                    }
                }
                else
                {
                    key.icon.setColorFilter(theme.pressedColor, PorterDuff.Mode.MULTIPLY);
                }
                // Drawable state sets let a selector icon pick its image from the pressed and
                // selected states, alongside the colour filter above.
                if (key.pressed)
                {
                    if (key.on)
                    {
                        key.icon.setState(PRESSED_ENABLED_SELECTED_STATE_SET);
                    }
                    else
                    {
                        key.icon.setState(PRESSED_ENABLED_STATE_SET);
                    }
                }
                else
                {
                    if (key.on)
                    {
                        key.icon.setState(SELECTED_STATE_SET);
                    }
                    else
                    {
                        key.icon.setState(EMPTY_STATE_SET);
                    }
                }
                key.icon.invalidateSelf();
                int intrinsicWidth = key.icon.getIntrinsicWidth();
                int intrinsicHeight = key.icon.getIntrinsicHeight();
                // An icon with no intrinsic size takes the key's size. The size is then capped at
                // the key and reduced by the drawable's padding. For example, a 48x48 icon on a
                // 40x60 key with 4 pixels of padding on each side gives 40-8=32 by 48-8=40.
                if (intrinsicWidth <= 0)
                {
                    intrinsicWidth = key.width;
                }
                if (intrinsicHeight <= 0)
                {
                    intrinsicHeight = key.height;
                }
                int maxWidth = Math.min(intrinsicWidth, key.width);
                int maxHeight = Math.min(intrinsicHeight, key.height);
                Rect rect =  new Rect();
                if (key.icon.getPadding(rect))
                {
                    maxWidth -= rect.left + rect.right;
                    maxHeight -= rect.top + rect.bottom;
                }
                // The bounds are centred on the key's midpoint.
                int left = key.x + (key.width / 2);
                int top = key.y + (key.height / 2);
                key.icon.setBounds(
                        left - (maxWidth / 2),
                        top - (maxHeight / 2),
                        (maxWidth / 2) + left,
                        (maxHeight / 2) + top);
                key.icon.draw(canvas);
            }
            else if (key.label != null && complexLabel && key.label.toString().indexOf(' ') > 0)
            {
                // Label of two words: the first drawn large, the rest small beside it
                label = key.label.toString();
                int splitPoint = label.indexOf(' ');
                String labelPart1 = label.substring(0, splitPoint);
                // labelPart2 keeps the leading space, so the gap is both measured and drawn with
                // the small part.
                String labelPart2 = label.substring(splitPoint, label.length());
                canvas
                        .drawRect(
                                key.x,
                                key.y,
                                key.x + key.width,
                                key.y + key.height,
                                clearPaint);
                labelPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                labelPaint.setTypeface(labelTypeface);
                // The tail is measured at the small size and the head at the full size, so the two
                // can be centred as one block.
                labelPaint.setTextSize(textSmallSize);
                float part2Width = labelPaint.measureText(labelPart2);
                labelPaint.setTextSize(textSize);
                float part1Width = labelPaint.measureText(labelPart1);
                // For example, key.x 0, width 100, head 30 wide and tail 20 wide give part1Left =
                // 50 - 10 - 15 = 25. The tail then starts at 55, and the block spans 25 to 75
                // around the centre at 50.
                float part1Left = (float) (key.x + (key.width / 2) - (part2Width / 2.0F) - (part1Width / 2.0F));
                // The baseline sits below the key's centre by half of (text size - descent), which
                // roughly centres the glyphs vertically.
                canvas
                        .drawText(
                                labelPart1,
                                part1Left,
                                (float) ((key.y + (key.height / 2)) +
                                        ((labelPaint.getTextSize() - labelPaint.descent())) / 2.0F),
                                labelPaint);
                // The tail's baseline is computed with the small size, so its vertical offset is
                // smaller than the head's.
                labelPaint.setTextSize(textSmallSize);
                canvas
                        .drawText(
                                labelPart2,
                                (float) part1Left + part1Width,
                                (float) ((key.y + (key.height / 2)) +
                                        ((labelPaint.getTextSize() - labelPaint.descent())) / 2.0F),
                                labelPaint);
            }
            else if (key.label != null)
            {
                label = key.label.toString();
                float labelSize = textSize;
                // Labels of several characters use the small size. Single characters keep the full
                // size and are upper-cased when the layout is shifted.
                if (label.length() > 1)
                {
                    labelSize = textSmallSize;
                }
                else
                {
                    if (shifted)
                    {
                        label = label.toUpperCase(Locale.getDefault());
                    }
                }
                labelPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                labelPaint.setTextSize(labelSize);
                labelPaint.setTypeface(labelTypeface);
                // Captured before fitting, because fitsTextSize may shrink the size or swap the
                // typeface of labelPaint.
                float nominalDescent = labelPaint.descent();
                if (label.length() > 1)
                {
                    // The label must fit 96% of the key width. If it still does not fit after
                    // fitsTextSize has shrunk it, the middle is replaced by an ellipsis at the
                    // shrunk size.
                    int fitWidth = (int) (key.width * 0.96F);
                    if (!textFitter.fitsTextSize(labelPaint, fitWidth, label))
                    {
                        label = TextUtils.ellipsize(label, labelPaint, fitWidth, TextUtils.TruncateAt.MIDDLE).toString();
                    }
                }
                float labelHeight;
                // alignBaseline uses the unshrunk size and descent, so a shrunk label shares its
                // baseline with its neighbours. Otherwise the actual post-fit metrics centre it.
                if (alignBaseline)
                {
                    labelHeight = labelSize - nominalDescent;
                } else
                {
                    labelHeight = labelPaint.getTextSize() - labelPaint.descent() ;
                }
                float centerX = key.x + (key.width / 2);
                float centerY = key.y + (key.height / 2);
                canvas.drawText(label, centerX, (labelHeight / 2.0F) + centerY, labelPaint);
                // The hint is 45% of the label's final size, so it shrinks along with a fitted
                // label.
                popupLabelPaint.setTextSize(labelPaint.getTextSize() * 0.45F);
                if (key.popupCharacters != null)
                {
                    // Hint for a non-letter popup character in the key's corner
                    String popupCharacters = key.popupCharacters.toString();
                    // Takes the middle character: "abcd" has (4-1)/2 = 1, which gives 'b'.
                    char popupChar = popupCharacters.charAt(Math.max(0, popupCharacters.length() - 1) / 2);
                    // Only non-letter hints are drawn. popupLabelPaint is right-aligned, so the
                    // hint ends 45% of the key width to the right of the centre.
                    if (!Character.isLetter(popupChar))
                    {
                        float popupDescent = popupLabelPaint.descent();
                        canvas.drawText(String.valueOf(popupChar), centerX + key.width * 0.45F, (labelHeight / 2.0F) + centerY + popupDescent, popupLabelPaint);
                    }
                }
            }
            // A latched modifier or sticky key gets a ripple kept in latchedRipples, keyed by the
            // key, and drawn under the key bitmap in onDraw; turning it off removes it.
            if (key.modifier || key.sticky)
            {
                if (key.on)
                {
                    // Each repaint of a latched key replaces its ripple with a new one. The radius
                    // is 0.65 times the text size (for example 40 → 26) or 0.6 times the key width
                    // when pressSizeEnabled is set.
                    latchedRipples.put(
                            key,
                            new KeyPressRipple(
                                    this,
                                    previewList,
                                    key,
                                    false,
                                    theme.fillColor,
                                    ColorScheme.pickContrast(
                                            theme.fillColor,
                                            theme.baseColor,
                                            0xEEFFFFFF),
                                    key.x + (key.width / 2),
                                    key.y + (key.height / 2),
                                    (!pressSizeEnabled) ? textSize * 0.65F : key.width * 0.6F,
                                    0L));
                }
                else
                {
                    // Turning the key off drops its ripple, so the next onDraw no longer paints
                    // it.
                    latchedRipples.remove(key);
                }
            }
        }
    }

    // Converts a position inside view into window coordinates relative to root
    static void computeWindowLocation(View view, int x, int y, View root, int[] out) {
        // Adds view's screen offset from root to root's position in its window, then the point.
        // For example, view on screen at (0,1200), root on screen at (0,100) and in its window at
        // (0,0), and point (30,-50) give (30,1050).
        int[] viewOnScreen = new int[2];
        view.getLocationOnScreen(viewOnScreen);
        int[] rootOnScreen = new int[2];
        root.getLocationOnScreen(rootOnScreen);
        int[] rootInWindow = new int[2];
        root.getLocationInWindow(rootInWindow);
        out[0] = rootInWindow[0] + viewOnScreen[0] - rootOnScreen[0] + x;
        out[1] = viewOnScreen[1] + rootInWindow[1] - rootOnScreen[1] + y;
    }

    // Tap sound whose rate rises the closer the touch is to the view's centre
    static void playTapSoundAt(KeypadView view, float x, float y) {
        if (view.audioProvider != null) {
            SoundPlayer player = view.audioProvider;
            float width = view.getMeasuredWidth();
            float height = view.getMeasuredHeight();
            float halfWidth = width * 0.5F;
            float halfHeight = height * 0.5F;
            // Averages the horizontal and vertical closeness to the centre and clamps it to [0,1].
            // The last play argument therefore runs from 0.8 at the edges to 0.9 at the exact
            // centre.
            float centrality = Math.max(0.0F,
                    Math.min((1.0F - Math.abs(x - halfWidth) / halfWidth + (1.0F - Math.abs(y - halfHeight) / halfHeight)) * 0.5F, 1.0F));
            player.play(com.thumodynamic.typidy_trial.R.raw.tap_sound, player.volume, player.volume, centrality * 0.1F + 0.8F);
        }
    }

    /**
     * Invalidates the circle's bounding box grown by 2 pixels on each side and clamped to the
     * view's bounds.
     */
    static void invalidateCircle(KeypadView view, float centerX, float centerY, float radius) {
        view.invalidate(Math.max(0, (int) (centerX - radius - 2.0F)), Math.max(0, (int) (centerY - radius - 2.0F)),
                Math.min(view.getWidth(), (int) (centerX + radius + 2.0F)), Math.min(view.getHeight(), (int) (centerY + radius + 2.0F)));
    }

    /**
     * The key is repainted into keyBitmap on the next onDraw, and only its rectangle is
     * invalidated.
     */
    static void queueKeyRedraw(KeypadView view, Key key) {
        view.pendingKeys.add(key);
        view.invalidate(key.x, key.y, key.x + key.width, key.y + key.height);
    }

    /**
     * Dismisses and forgets any current callback before showing the new one, so at most one is
     * held.
     */
    static void startPopupCallback(KeypadView view, VisibleCanvasDrawer callback) {
        view.dismissPopup(true);
        view.activePopupCallback = callback;
        view.activePopupCallback.show();
    }

    /**
     * Either repaints every key after clearing the bitmap, or repaints just the queued keys.
     * pendingKeys is emptied in both cases, since a full repaint already covers them.
     */
    private void drawKeys(KeyLookup keyboard) {
        if (needsRedraw)
        {
            // Drawing transparent with SRC replaces every pixel, which empties the bitmap before
            // the full repaint.
            keyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            int size = keyboard.keyboard.getKeys().size();
            for (int i = 0; i < size; i++)
            {
                drawKey(keyCanvas, keyboard.keyboard.getKeys().get(i), keyboard.shifted);
            }
            needsRedraw = false;
        }
        else
        {
            int keyCount = pendingKeys.size();
            for (int i = 0; i < keyCount; i++)
            {
                drawKey(keyCanvas, (Key)pendingKeys.get(i), keyboard.shifted);
            }
        }
        pendingKeys.clear();
    }

    /**
     * True only when press popups are enabled and the key is pressed, has a label, and has a
     * positive code that is not the space character.
     */
    private boolean shouldShowPress(Key key)
    {
        if (showKeypressPopup)
        {
            return key.label != null && KeyUtils.getKeyCode(key) > 0 && key.pressed && KeyUtils.getKeyCode(key) != ' ';
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the previous slide-typing flag.
     */
    private boolean swapSlideTyping(boolean value)
    {
        // Returns the previous slide-typing flag and installs the new one on the touch controller.
        boolean flag = touchController.slideTyping;
        touchController.slideTyping = value;
        return flag;
    }

    /**
     * destroy is forwarded to setShown. The reference is dropped only when destroy is true, so a
     * false call leaves the callback in place.
     */
    final void dismissPopup(boolean destroy)
    {
        if (activePopupCallback != null)
        {
            activePopupCallback.setShown(destroy);
            if (destroy)
            {
                activePopupCallback = null;
            }
        }
    }

    /**
     * Static access to shouldShowPress for other classes in the package.
     */
    static boolean showsPressMarker(KeypadView view, Key key) {
        return view.shouldShowPress(key);
    }

    private void initPaints() {
        // Custom views skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
        themePaint = new Paint();
        themePaint.setAntiAlias(true);
        themePaint.setColor(theme.fillColor);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(0xFFFFFF);
        textSize = getContext().getResources().getDimension(com.thumodynamic.typidy_trial.R.dimen.key_text_new_size);
        // The small size is two thirds of the full size, for example 36 → 24.
        textSmallSize = textSize * 2.0F / 3.0F;
        // The horizontal pixels in a sixteenth of an inch: a display with 320 xdpi gives 20, and
        // halfDensity 10.
        density = getContext().getResources().getDisplayMetrics().xdpi / 16F;
        halfDensity = density / 2.0F;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0x80FFFFFF);
        strokePaint.setStrokeWidth(1.0F);
        strokePaint.setStyle(Paint.Style.STROKE);
        textFitter = new TextFitter(getContext());
        labelPaint = new TextPaint();
        labelPaint.setColor(0xFFEEEEEE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelTypeface = labelPaint.getTypeface();
        popupLabelPaint = new TextPaint();
        popupLabelPaint.setColor(0xFFEEEEEE);
        popupLabelPaint.setTextAlign(Paint.Align.RIGHT);
        popupLabelPaint.setTextSize(textSize);
        popupLabelPaint.setAntiAlias(true);
        popupLabelPaint.setFakeBoldText(true);
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        // With the CLEAR mode, the paint's colour is ignored and drawn areas become transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        disabledPaint = new Paint();
        disabledPaint.setStyle(Paint.Style.FILL);
        // A translucent black laid over the whole view while keypresses are disabled.
        disabledPaint.setColor(0xA0000000);
        uiHandler = new KeypadMessageHandler(this, getContext().getMainLooper());
        keyPreviewPopup = new KeyPreviewPopup(getContext());
        popupKeyboard = new PopupKeyboard(getContext());
        // moveThreshold holds the square of the drag distance, so 20 pixels gives 400.
        touchListener.dragThreshold = density;
        touchListener.moveThreshold = touchListener.dragThreshold * touchListener.dragThreshold;
        touchListener.longPressDelay = longPressDelay;
        touchController.scale = density;
        touchController.keyboardActions = keyActionHandler;
        touchController.secondaryDispatcher = gestureTrailListener;
        // Both controllers get the same negative offset of one density unit.
        touchController.slideOffset = -density;
        modifierController.listener = modifierChangeHandler;
        modifierController.keyListener = keyActionHandler;
        modifierController.slideOffset = -density;
    }

    // Opens the popup keyboard for key; returns false when the key has no popup content
    static boolean showPopupKeyboard(KeypadView view, Key key) {
        // Each popup key is a tenth of the view's width.
        int keyWidth = view.getWidth() / 10;
        int popupResId = key.popupResId;
        CharSequence popupCharacters = key.popupCharacters;
        boolean shown;
        // A key with neither a popup layout nor popup characters opens nothing, and the method
        // returns false.
        if (popupResId == 0 && popupCharacters == null) {
            shown = false;
        } else {
            KeyLookup popupLayout = new KeyLookup(view.getContext(), popupResId, false);
            Keyboard.Row row = new Keyboard.Row(popupLayout.keyboard);
            if (popupCharacters != null) {
                // When characters are given, the loaded layout's keys are replaced by one key per
                // character, laid out left to right. For example, two characters on a 1080-pixel
                // view give keys 108 wide at x 0 and 108, scaled to 216 in total.
                popupLayout.keyboard.getKeys().clear();
                for (int index = 0; index < popupCharacters.length(); index++) {
                    char popupChar = popupCharacters.charAt(index);
                    Key popupKey = new Key(row);
                    popupKey.height = popupLayout.getHeight();
                    popupKey.width = keyWidth;
                    popupKey.codes = new int[]{popupChar};
                    popupKey.label = String.valueOf(popupChar);
                    popupKey.x = popupKey.width * index;
                    popupKey.popupCharacters = null;
                    popupKey.popupResId = 0;
                    popupLayout.keyboard.getKeys().add(popupKey);
                }
                popupLayout.scaleKeys(popupLayout.keyboard.getKeys().size() * keyWidth, 0);
            }
            // Any callback popup already open is dismissed before the popup keyboard appears.
            view.dismissPopup(true);
            PopupKeyboard popupState = view.popupKeyboard;
            View root = view.decorRoot;
            boolean shifted = view.keyboard.shifted;
            ColorScheme baseTheme = view.theme;
            popupState.parentView = view;
            // The popup theme is a copy of the view's theme. Its base becomes the old fill, its
            // fill is blended towards the pressed colour, and its pressed colour is picked for
            // contrast.
            ColorScheme popupTheme = new ColorScheme();
            popupTheme.copyFrom(baseTheme);
            popupTheme.setBaseColor(popupTheme.fillColor);
            // Blend the fill colour 20% towards the pressed colour
            int fill = popupTheme.fillColor;
            int pressed = popupTheme.pressedColor;
            // For example, a pressed alpha of 255 and a fill alpha of 0 blend to 51. The & 0xff
            // mask keeps each channel within one byte.
            int alpha = (int) (Color.alpha(pressed) * 0.2F + Color.alpha(fill) * 0.8F) & 0xff;
            int red = (int) (Color.red(pressed) * 0.2F + Color.red(fill) * 0.8F) & 0xff;
            int green = (int) (Color.green(pressed) * 0.2F + Color.green(fill) * 0.8F) & 0xff;
            float bluePart = Color.blue(pressed) * 0.2F;
            popupTheme.fillColor = Color.argb(alpha, red, green, (int) (Color.blue(fill) * 0.8F + bluePart) & 0xff);
            // Alpha 204 is 80% opacity.
            int dimmedBase = ColorScheme.withAlpha(baseTheme.baseColor, 204);
            popupTheme.pressedColor = ColorScheme.pickContrast(popupTheme.baseColor, dimmedBase, 0xCCFFFFFF);
            popupState.contentView.getBackground().setColorFilter(popupTheme.baseColor, PorterDuff.Mode.MULTIPLY);
            popupState.keypad.setTheme(popupTheme);
            popupLayout.shifted = shifted;
            popupState.keypad.setKeyboard(popupLayout);
            popupState.keypad.setAudioProvider(view.audioProvider);
            // WRAP_CONTENT, so the popup's height follows its content.
            popupState.popup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            popupState.popup.setWidth(popupLayout.getWidth());
            int centerX = key.x + key.width / 2;
            int centerY = key.y + key.height / 2;
            // The popup is centred horizontally over the key, with its top 1.5 popup heights above
            // the key's centre. A centre at y 300 and a height of 100 give a top of 150 and a
            // bottom of 250.
            popupState.popupX = centerX - popupLayout.getWidth() / 2;
            popupState.popupY = (int) (centerY - popupLayout.getHeight() * 1.5);
            // Dismissing first lets showAtLocation place the window afresh at the new position.
            popupState.popup.dismiss();
            int[] location = new int[2];
            computeWindowLocation(view, popupState.popupX, popupState.popupY, root, location);
            // Clamps x so the popup stays within the root's width.
            location[0] = Math.max(0, Math.min(location[0], root.getMeasuredWidth() - popupLayout.getWidth()));
            popupState.popup.showAtLocation(root, 0, location[0], location[1]);
            popupState.currentKey = key;
            // Dims the main keypad and blocks its keypresses while the popup is open.
            view.setStyleAllowKeypress(false);
            // Further touches on this view are routed through the dispatcher, which ties them to
            // the popup.
            view.touchController.primaryDispatcher = new SyntheticTouchDispatcher(popupState, view);
            // Start a touch in the popup's centre so the finger keeps sliding inside it
            float touchX = popupState.popup.getWidth() / 2;
            float touchY = popupLayout.getHeight() / 2;
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0);
            popupState.keypad.onTouchEvent(event);
            event.recycle();
            // Key events from the popup's keypad go through KeyActionForwarder, which is given
            // both the popup state and this view.
            popupState.keypad.setInputHandler(new KeyActionForwarder(popupState, view));
            shown = true;
        }
        return shown;
    }

    static void playTapSound(KeypadView view) {
        if (view.audioProvider != null) {
            SoundPlayer player = view.audioProvider;
            // The last play argument varies randomly between 0.5 and 0.55 on each tap.
            player.play(com.thumodynamic.typidy_trial.R.raw.tap_sound, player.volume, player.volume, player.random.nextFloat() * 0.05F + 0.5F);
        }
    }

    static void playTapFollowSound(KeypadView view) {
        if (view.audioProvider != null) {
            SoundPlayer player = view.audioProvider;
            // Same random range as playTapSound, with the follow-up sound resource.
            player.play(com.thumodynamic.typidy_trial.R.raw.tap_follow_sound, player.volume, player.volume, player.random.nextFloat() * 0.05F + 0.5F);
        }
    }

    /**
     * Forgets the current callback without dismissing it, and always returns null.
     */
    static VisibleCanvasDrawer clearPopupCallback(KeypadView view) {
        view.activePopupCallback = null;
        return null;
    }

    public final void resetKeys() {
        // Dropping all ripples is harmless, because the full repaint calls drawKey on every key
        // and re-creates ripples for keys that are still on.
        needsRedraw = true;
        latchedRipples.clear();
        invalidate();
    }

    public final void cancelPending() {
        // Cancels the touch in progress, if there is one; with no current touch this does nothing.
        if (touchController.currentTouch != null)
        {
            touchController.currentTouch.cancel();
            return;
        }
    }

    public CapsStateListener getCapsListener() {
        return capsListener;
    }

    public KeyLookup getKeyboard()
    {
        return keyboard;
    }

    public ModifierStates getModifiers()
    {
        return modifiers;
    }

    public float getTextSize() {

        return textSize;
    }

    public float getTextSmallSize() {
        return textSmallSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard != null)
        {
            // Walked from the end, so the earliest added drawer is painted last and ends up on
            // top.
            for (int i = previewList.size() - 1; i >= 0; i--)
            {
                ((CanvasDrawer) previewList.get(i)).draw(canvas);
            }

            boolean bitmapStale;
            // The bitmap is reused only when it exists and matches the view's size exactly.
            if (keyBitmap != null && (getWidth() == keyBitmap.getWidth() && getHeight() == keyBitmap.getHeight())  )
            {
                bitmapStale = false;
            }
            else
            {
                bitmapStale = true;
            }
            if (bitmapStale && keyboard != null)
            {
                bitmapPaint = new Paint();
                bitmapPaint.setColor(Color.WHITE);
                // A freshly created bitmap already holds every key, so drawKeys below only matters
                // for queued keys or a pending full repaint.
                keyBitmap = createKeyboardBitmap(keyboard.keyboard, getWidth(), getHeight());
                keyCanvas = new Canvas(keyBitmap);
            }
            if (!pendingKeys.isEmpty() || needsRedraw)
            {
                drawKeys(keyboard);
            }
            // Ripples are painted beneath the key bitmap and show through the transparent areas
            // that clearPaint left.
            for (Iterator iterator = latchedRipples.values().iterator(); iterator.hasNext();)
            {
                ((CanvasDrawer) iterator.next()).draw(canvas);
            }
            if (keyBitmap != null)
            {
                // bitmapPaint is created alongside the first bitmap, so it is non-null whenever
                // keyBitmap is.
                canvas.drawBitmap(keyBitmap, 0.0F, 0.0F, bitmapPaint);
            }
            for (int i = overlayList.size() - 1; i >= 0; i--)
            {
                ((CanvasDrawer)overlayList.get(i)).draw(canvas);
            }
        }

        if (!allowKeypress)
        {
            // The dimming rectangle is drawn even when there is no layout.
            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), disabledPaint);
            return;
        }
        else
        {
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (keyboard != null)
        {
            // Width is the layout width plus padding, and height the layout height, each resolved
            // against the parent's spec.
            int width = resolveSize(getPaddingLeft() + getPaddingRight() + keyboard.getWidth(), widthMeasureSpec);
            setMeasuredDimension(
                    width,
                    resolveSize(keyboard.getHeight(), heightMeasureSpec));
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            // For example, a layout 1000 wide with 10 pixels of padding on each side and an exact
            // spec of 1080 gives a content width of 1060. The keys are then rescaled with
            // scaleKeys(1060, 10) and the bitmap is marked stale.
            if (contentWidth != 0 && contentWidth != keyboard.getWidth())
            {
                keyboard.scaleKeys(contentWidth, getPaddingLeft());
                invalidateBitmap();
            }
            invalidate();
            return;
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Every touch goes to touchListener, which receives this view along with the event.
        return touchListener.onTouch(this, motionEvent);
    }


    public void setAudioProvider(SoundPlayer player)
    {
        audioProvider = player;
    }

    public void setDecorRoot(View view)
    {
        decorRoot = view;
    }

    public void setInputHandler(KeyEventListener handler)
    {
        inputHandler = handler;
    }

    public void setKeyboard(KeyLookup newKeyboard)
    {
        if (newKeyboard != null)
        {
            // The touch controller's slide-typing flag follows the layout's setting.
            swapSlideTyping(newKeyboard.slideTyping);
        }
        else
        {
            swapSlideTyping(false);
        }
        // Ripples, popups and previews are reset on every call, even when the same layout is
        // passed again.
        latchedRipples.clear();
        dismissPopup(true);
        previewList.clear();
        overlayList.clear();
        KeyPreviewPopup preview = keyPreviewPopup;
        preview.currentKey = null;
        if (preview.popup.isShowing())
        {
            preview.popup.dismiss();
        }
        PopupKeyboard popupState = popupKeyboard;
        // The popup window is built lazily on the first setKeyboard call. It is neither touchable
        // nor focusable, so its keypad receives input only through events fed to it from this
        // view.
        if (popupState.popup == null)
        {
            popupState.popup = new PopupWindow();
            popupState.contentView = View.inflate(popupState.context,
                    com.thumodynamic.typidy_trial.R.layout.input_keyboard_3_popup_keyboard, null);
            popupState.popup.setClippingEnabled(false);
            popupState.popup.setContentView(popupState.contentView);
            popupState.popup.setTouchable(false);
            popupState.popup.setFocusable(false);
            popupState.keypad = popupState.contentView.findViewById(com.thumodynamic.typidy_trial.R.id.input_popup_keyboard_keypad);
        }
        if (popupState.popup.isShowing())
        {
            if (popupState.currentKey != null)
            {
                // Lets the popup state react for the key that opened it before the window closes.
                popupState.dismissFor(popupState.currentKey);
            }
            popupState.popup.dismiss();
        }
        popupState.currentKey = null;
        // Only a different layout reloads the modifiers, rebinds both controllers and requests a
        // new layout pass.
        if (keyboard == null || keyboard != newKeyboard)
        {
            keyboard = newKeyboard;
            if (newKeyboard != null)
            {
                modifiers.loadModifiers(newKeyboard);
            }
            else
            {
                // Without a layout, modifier state starts over empty instead of being loaded.
                modifiers = new ModifierStates();
            }

            KeypadTouchController controller = touchController;
            if (controller.keyboard != keyboard)
            {
                controller.keyboard = keyboard;
            }

            ModifierKeyController modifierKeys = modifierController;
            modifierKeys.modifierStates = modifiers;
            modifierKeys.keyboard = keyboard;
            modifierKeys.moved = false;
            modifierKeys.currentKey = null;
            if (newKeyboard != null)
            {
                ModifierStates.applyAll(modifiers, newKeyboard);
            }
            invalidateBitmap();
            requestLayout();
        }
        // Re-enables keypresses and schedules a full repaint, whether or not the layout changed.
        setStyleAllowKeypress(true);
        resetKeys();
    }

    public void setModifierHandler(ModifierListener listener)
    {
        modifierHandler = listener;
    }

    public void setPerKeyHandler(int keyCode, PointerEventListener pointerEventListener)
    {
        KeypadTouchController controller = touchController;
        // A null listener removes any handler registered for that key code.
        if (pointerEventListener == null)
        {
            controller.keyHandlers.remove(keyCode);
            return;
        } else
        {
            controller.keyHandlers.put(keyCode, pointerEventListener);
            return;
        }
    }

    public void setStyleAlignBaseline(boolean align)
    {
        alignBaseline = align;
    }

    public void setStyleAllowKeypress(boolean allow)
    {
        // When a handler is set, it receives the flag instead. allowKeypress and invalidate are
        // then left to it.
        if (viewEnableHandler != null)
        {
            viewEnableHandler.onToggle(allow);
            return;
        } else
        {
            allowKeypress = allow;
            invalidate();
            return;
        }
    }

    public void setStyleComplexLabel(boolean complex)
    {
        complexLabel = complex;
    }

    public void setStyleShowKeypressPopup(boolean show)
    {
        showKeypressPopup = show;
    }

    public void setStyleSizePressToKey(boolean enabled)
    {
        pressSizeEnabled = enabled;
    }

    public void setStyleTextSize(float size)
    {
        textSize = size;
        // Only marks a full repaint; nothing is invalidated here, so the change appears on the
        // next draw.
        needsRedraw = true;
    }

    public void setStyleTextSmallSize(float size)
    {
        textSmallSize = size;
        needsRedraw = true;
    }

    public void setStyleTextTypeface(Typeface typeface)
    {
        // The typeface is stored as well, because drawKey reapplies labelTypeface before each
        // label after fitting may have swapped it.
        labelPaint.setTypeface(typeface);
        labelTypeface = typeface;
        needsRedraw = true;
    }

    public void setTheme(ColorScheme scheme)
    {
        // Copies into the final theme field instead of keeping scheme, so later changes to scheme
        // do not reach this view.
        theme.copyFrom(scheme);
        themePaint.setColor(scheme.fillColor);
        invalidateBitmap();
        invalidate();
    }

    public void setViewEnableHandler(ToggleListener handler)
    {
        viewEnableHandler = handler;
    }

    /**
     * Recycles the bitmap only on a size mismatch, and otherwise keeps it and marks a full
     * repaint. With no bitmap, nothing is needed, because onDraw builds one.
     */
    private void invalidateBitmap()
    {
        if (keyBitmap != null)
        {
            if (keyBitmap.getWidth() != getWidth() || keyBitmap.getHeight() != getHeight())
            {
                keyBitmap.recycle();
                keyBitmap = null;
            }
            needsRedraw = true;
        }
    }
}
