/*
 * Tests KeypadView on its own in a plain activity: touches are built as MotionEvents at key
 * centres, and what the keypad sends to its KeyEventListener is written into one string in order
 * of arrival. Timed behaviour such as key repeat, long press and the preview is driven by idling
 * the main looper for set times. touchPointers builds the multi-touch events, and the last test
 * sends the same kind of events to the KeyboardFloater grip.
 */
package keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.thumodynamic.typidy_trial.R;

import java.time.Duration;

import keyboard.ImeHarness;
import keyboard.input.KeyEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A real KeypadView laid out in an activity, touched with MotionEvents at key centres.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadViewTest {
    private Activity activity;
    private FrameLayout root;
    private KeypadView keypad;
    /** Chars as they are, key codes as {code}, texts as [text]. */
    private final StringBuilder sent = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        keypad = new KeypadView(activity);
        // Full width and content height, at the bottom of the frame.
        root.addView(keypad, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        keypad.setDecorRoot(root);
        keypad.setInputHandler(new KeyEventListener() {
            public void onChar(char c) { sent.append(c); }
            public void onKeyCode(int code) { sent.append('{').append(code).append('}'); }
            public void onText(char[] text, float confidence) { sent.append('[').append(text).append(']'); }
        });
        // Every test starts on qwerty without slide typing.
        show(false);
    }

    private void show(boolean slideTyping) {
        keypad.setKeyboard(new KeyLookup(activity, R.xml.keyboard_3_qwerty, slideTyping));
        // Idling lets queued work from setKeyboard run before any key is touched.
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the looper's clock forward and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Keyboard.Key key(int code) {
        return keypad.getKeyboard().getKey(code);
    }

    private void touchKey(int action, Keyboard.Key key) {
        // Presses at the key's centre, so the hit falls inside the key.
        ImeHarness.touch(keypad, action, key.x + key.width / 2, key.y + key.height / 2);
    }

    /**
     * Holds for 50 ms, well short of the long press that 400 ms brings on, and idles 100 ms after
     * release.
     */
    private void tap(int code) {
        touchKey(MotionEvent.ACTION_DOWN, key(code));
        idle(50);
        touchKey(MotionEvent.ACTION_UP, key(code));
        idle(100);
    }

    @Test
    public void tapsSendLetterAndSymbol() {
        tap('q');
        tap(',');
        assertEquals("q,", sent.toString());
    }

    @Test
    public void holdingDeleteRepeatsUntilRelease() {
        touchKey(MotionEvent.ACTION_DOWN, key(Keyboard.KEYCODE_DELETE));
        idle(500);
        touchKey(MotionEvent.ACTION_UP, key(Keyboard.KEYCODE_DELETE));
        String held = sent.toString();
        // Half a second of holding must send delete (-5) at least three times.
        assertTrue(held, held.startsWith("{-5}{-5}{-5}"));
        idle(500);
        // Nothing more may arrive after release.
        assertEquals(held, sent.toString());
    }

    @Test
    public void longPressOpensPopupAndSlideSendsItsChar() {
        Keyboard.Key period = key('.');
        touchKey(MotionEvent.ACTION_DOWN, period);
        idle(400);
        PopupKeyboard popup = keypad.popupKeyboard;
        assertTrue(popup.popup.isShowing());
        // While the popup is up, the keypad stops taking key presses.
        assertFalse(keypad.allowKeypress);
        // Slide the finger onto the popup's '!' key, wherever the popup was placed on screen.
        Keyboard.Key bang = popup.keypad.getKeyboard().keyboard.getKeys().get(0);
        int[] popupAt = new int[2];
        int[] keypadAt = new int[2];
        popup.keypad.getLocationOnScreen(popupAt);
        keypad.getLocationOnScreen(keypadAt);
        // The popup key's centre in keypad coordinates is the popup's screen offset from the
        // keypad plus the key's own centre; a popup at x 300, a keypad at 0 and a key at 0 that is
        // 80 wide give x = 340.
        float x = popupAt[0] - keypadAt[0] + bang.x + bang.width / 2;
        float y = popupAt[1] - keypadAt[1] + bang.y + bang.height / 2;
        ImeHarness.touch(keypad, MotionEvent.ACTION_MOVE, x, y);
        ImeHarness.touch(keypad, MotionEvent.ACTION_UP, x, y);
        idle(100);
        assertEquals("!", sent.toString());
        assertFalse(popup.popup.isShowing());
        // Closing the popup restores key presses, so the next tap types.
        assertTrue(keypad.allowKeypress);
        tap('q');
        assertEquals("!q", sent.toString());
    }

    @Test
    public void keyPreviewShowsPressedLabelOnlyWhenOn() {
        touchKey(MotionEvent.ACTION_DOWN, key('q'));
        // The preview is off by default in a bare KeypadView.
        assertFalse(keypad.keyPreviewPopup.popup.isShowing());
        touchKey(MotionEvent.ACTION_UP, key('q'));
        idle(300);
        keypad.setStyleShowKeypressPopup(true);
        touchKey(MotionEvent.ACTION_DOWN, key('w'));
        assertTrue(keypad.keyPreviewPopup.popup.isShowing());
        assertEquals("w", ((TextView) keypad.keyPreviewPopup.popup.getContentView()).getText().toString());
        touchKey(MotionEvent.ACTION_UP, key('w'));
        // 300 ms after release the preview must be gone.
        idle(300);
        assertFalse(keypad.keyPreviewPopup.popup.isShowing());
    }

    @Test
    public void slideTypingSendsPathAsOneText() {
        show(true);
        touchKey(MotionEvent.ACTION_DOWN, key('q'));
        touchKey(MotionEvent.ACTION_MOVE, key('w'));
        touchKey(MotionEvent.ACTION_MOVE, key('e'));
        touchKey(MotionEvent.ACTION_UP, key('e'));
        // The whole slide arrives as one text call, not as three chars.
        assertEquals("[qwe]", sent.toString());
    }

    @Test
    public void slidesWithoutSlideTypingMoveThePressOrCancelAboveTheTop() {
        touchKey(MotionEvent.ACTION_DOWN, key('q'));
        touchKey(MotionEvent.ACTION_MOVE, key('w'));
        touchKey(MotionEvent.ACTION_MOVE, key('e'));
        // Without slide typing the press follows the finger, so only "e" is sent on release.
        touchKey(MotionEvent.ACTION_UP, key('e'));
        idle(100);
        touchKey(MotionEvent.ACTION_DOWN, key('r'));
        // Moving above the top edge cancels the press of r, so nothing is added.
        ImeHarness.touch(keypad, MotionEvent.ACTION_MOVE, key('r').x, -50);
        ImeHarness.touch(keypad, MotionEvent.ACTION_UP, key('r').x, -50);
        assertEquals("e", sent.toString());
    }

    /** Sends a two-pointer event: pointer 0 on the first key, pointer 1 on the second. */
    private void touchTwo(int action, Keyboard.Key first, Keyboard.Key second) {
        // SECOND marks pointer index 1 as the pointer going down or up.
        touchPointers(keypad, action | SECOND, 0, first.x + first.width / 2, first.y + first.height / 2,
                second.x + second.width / 2, second.y + second.height / 2);
    }

    /** Sends an event to the view with pointers firstId, firstId + 1, ... at the given x, y pairs. */
    private static boolean touchPointers(View view, int action, int firstId, float... xy) {
        // Two floats per pointer; an odd last value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, buttons, device, edge flags, source and flags are all 0 and the precisions
        // are 1; the event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Puts pointer index 1 into the action's pointer-index bits.
     */
    private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void shiftStaysOnAfterATapButNotAfterTypingWhileHeld() {
        Keyboard.Key shift = key(Keyboard.KEYCODE_SHIFT);
        ModifierState state = keypad.getModifiers().getState(Keyboard.KEYCODE_SHIFT);
        tap(Keyboard.KEYCODE_SHIFT);
        // A tap on shift latches it on and marks the key on, and a second tap turns it off.
        assertTrue(state.isOn() && shift.on);
        tap(Keyboard.KEYCODE_SHIFT);
        assertFalse(state.isOn());
        touchKey(MotionEvent.ACTION_DOWN, shift);
        touchTwo(MotionEvent.ACTION_POINTER_DOWN, shift, key('q'));
        touchTwo(MotionEvent.ACTION_POINTER_UP, shift, key('q'));
        touchKey(MotionEvent.ACTION_UP, shift);
        // The letter tapped while shift is held is sent, and releasing shift then leaves it off.
        assertEquals("q", sent.toString());
        assertFalse(state.isOn() || shift.on);
        // A cancel with the shift and a key held reaches both fingers.
        touchKey(MotionEvent.ACTION_DOWN, shift);
        touchTwo(MotionEvent.ACTION_POINTER_DOWN, shift, key('w'));
        touchTwo(MotionEvent.ACTION_CANCEL, shift, key('w'));
        idle(500);
        // Cancel sends nothing and leaves neither shift on nor w pressed.
        assertEquals("q", sent.toString());
        assertFalse(state.isOn() || key('w').pressed);
        // A slide from the held shift onto a key types it and lets the shift go.
        touchKey(MotionEvent.ACTION_DOWN, shift);
        touchKey(MotionEvent.ACTION_MOVE, key('e'));
        touchKey(MotionEvent.ACTION_UP, key('e'));
        assertEquals("qe", sent.toString());
        assertFalse(state.isOn() || shift.on);
    }

    @Test
    public void floaterIsDraggedByItsGrip() {
        KeyboardFloater floater = new KeyboardFloater(root, LayoutInflater.from(activity));
        // Half the root's width, so the floater has room to move.
        floater.contentWidth = root.getWidth() / 2;
        // Runs the show step directly instead of waiting for it to be scheduled.
        floater.showRunnable.run();
        idle(0);
        assertTrue(floater.popup.isShowing());
        View grip = floater.floaterView.findViewById(R.id.keyboard_floater_grip);
        // A drag ends when its finger lifts, even with a second finger still down.
        ImeHarness.touch(grip, MotionEvent.ACTION_DOWN, 200, 300);
        touchPointers(grip, MotionEvent.ACTION_POINTER_DOWN | SECOND, 0, 200, 300, 250, 300);
        // With no index bits this is pointer index 0, the first finger, going up.
        touchPointers(grip, MotionEvent.ACTION_POINTER_UP, 0, 200, 300, 250, 300);
        touchPointers(grip, MotionEvent.ACTION_UP, 1, 250, 300);
        // The new down is handled, which shows the earlier drag has ended.
        assertTrue(touchPointers(grip, MotionEvent.ACTION_DOWN, 0, 200, 300));
        ImeHarness.touch(grip, MotionEvent.ACTION_MOVE, -2000, -2000);
        ImeHarness.touch(grip, MotionEvent.ACTION_UP, -2000, -2000);
        // A drag far past the top left is held at x 0 and at y equal to the floater's margin.
        assertEquals(0, floater.posX);
        assertEquals(floater.margin, floater.posY);
        // At the left edge the floater uses the from-left animation.
        assertEquals(R.style.KeyboardFloaterAnimation_FromLeft, floater.popup.getAnimationStyle());
    }
}
