/*
 * Holds the touch state shared by the keypad's pointer listeners: the pressed key, tracked
 * pointer, swipe path and slide-typing values, and dispatcher slots that TouchEventRouter checks
 * before using touchHandler. Static helpers report presses with action 1 and cancels with action 3
 * through keyboardActions, and classify keys for sliding and swiping.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.util.SparseArray;

import java.util.ArrayList;

import keyboard.input.KeyUtils;

public final class KeypadTouchController {
    KeyLookup keyboard;
    PointerEventListener primaryDispatcher;
    PointerEventListener secondaryDispatcher;
    KeyActionListener keyboardActions;
    final PointerEventListener touchRouter = new TouchEventRouter(this);
    final PointerEventListener touchHandler = new SwipeGestureHandler(this);
    float scale = 1.0f;
    Keyboard.Key pressedKey = null;
    TrackedPointer currentTouch = null;
    SparseArray keyHandlers = new SparseArray();
    float slideOffset = 0.0f;
    float swipeDistance;
    boolean slideTyping = false;
    final ArrayList swipePath = new ArrayList();

    static void pressKey(KeypadTouchController controller, Keyboard.Key key) {
        if (key != null) {
            key.pressed = true;
            controller.keyboardActions.onKey(key, 1);
        }
    }

    // Positive codes other than space, or the special codes between -1007 and -1000
    static boolean isSlidable(Keyboard.Key key) {
        int code = KeyUtils.getKeyCode(key);
        // Both special bounds are exclusive: -1003 passes, while -1000, -1007 and space (32) do
        // not.
        return code > 0 && code != ' ' || code < -1000 && code > -1007;
    }

    static void cancelKey(KeypadTouchController controller, Keyboard.Key key) {
        // Only pressed keys are reported, so cancelling a null or already released key sends
        // nothing.
        if (key != null && key.pressed) {
            key.pressed = false;
            controller.keyboardActions.onKey(key, 3);
        }
    }

    /**
     * Accepts only plain letter keys that are not sticky, repeatable or modifiers; 'a' (97)
     * qualifies, a digit or space does not.
     */
    static boolean isSwipeable(Keyboard.Key key) {
        return key != null && !key.sticky && !key.repeatable && !key.modifier && key.codes != null
                && key.codes.length > 0 && key.codes[0] > 0 && key.codes != null && key.codes.length > 0
                && Character.isLetter(key.codes[0]);
    }
}
