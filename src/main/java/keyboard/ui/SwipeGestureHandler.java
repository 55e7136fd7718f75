/*
 * Handles one pointer on the keypad for KeypadTouchController. Down presses the key under the
 * finger. Moves either shift that press or, with slide typing, collect the keys passed over into
 * swipePath. Up commits the single key or reports the whole path through keyboardActions.onKeys,
 * cancel cancels, and a long press reports action 4. A key with an entry in keyHandlers receives
 * down, up, cancel and accepted moves before, or instead of, the default handling. While a path
 * exists, secondaryDispatcher gets a down at the first key's centre, then moves, then an up or
 * cancel when the path is cleared.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;

import keyboard.input.KeyUtils;

final class SwipeGestureHandler implements PointerEventListener {
    final KeypadTouchController owner;
    /**
     * Last accepted point, with slideOffset already added to y; moves are measured from it.
     */
    private float lastX;
    private float lastY;

    SwipeGestureHandler(KeypadTouchController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPointerEvent(TouchEvent event) {
        switch(event.type) {
            case 1:
                this.lastX = event.x;
                // The y offset owner.slideOffset is added here and on every move, so hit tests and path
                // points all use the same shifted y.
                this.lastY = event.y + this.owner.slideOffset;
                // swipeDistance restarts at 0 for each touch and sums the accepted move steps.
                this.owner.swipeDistance = 0.0F;
                this.owner.pressedKey = this.owner.keyboard.getKeyAt(this.lastX, this.lastY);
                // A key with its own listener in keyHandlers sees every event first, and the
                // default press still follows on down.
                PointerEventListener listener = (PointerEventListener)this.owner.keyHandlers.get(KeyUtils.getKeyCode(this.owner.pressedKey));
                if (listener != null) {
                    listener.onPointerEvent(event);
                }

                KeypadTouchController.pressKey(this.owner, this.owner.pressedKey);
                break;
            case 2:
                listener = (PointerEventListener)this.owner.keyHandlers.get(KeyUtils.getKeyCode(this.owner.pressedKey));
                if (listener != null) {
                    listener.onPointerEvent(event);
                }

                this.owner.currentTouch = null;
                // With slide typing, an up with the last y above the top edge (negative) cancels the
                // key instead of committing it.
                if (this.owner.slideTyping && !(this.lastY >= 0.0F)) {
                    KeypadTouchController.cancelKey(this.owner, this.owner.pressedKey);
                } else {
                    KeypadTouchController controller = this.owner;
                    Keyboard.Key key = this.owner.pressedKey;
                    if (key != null) {
                        // A swipe over at least two keys is reported as a whole path.
                        if (controller.slideTyping && controller.swipePath.size() >= 2) {
                            // The key swiped from is cancelled with action 3 if still pressed
                            // before the path is sent, so it is not also committed.
                            if (key.pressed) {
                                controller.keyboardActions.onKey(key, 3);
                            }

                            Keyboard.Key[] keys = new Keyboard.Key[controller.swipePath.size()];
                            controller.swipePath.toArray(keys);
                            controller.keyboardActions.onKeys(keys, controller.swipeDistance);
                        } else if (key.pressed) {
                            key.pressed = false;
                            if (key.sticky) {
                                key.on = !key.on;
                            }

                            controller.keyboardActions.onKey(key, 2);
                        }
                    }
                }

                this.owner.pressedKey = null;
                // The path is cleared before the closing event goes to secondaryDispatcher. That
                // event is an up if the last y was at or below the top edge, and a cancel if it
                // was above.
                if (this.owner.slideTyping && !this.owner.swipePath.isEmpty()) {
                    this.owner.swipePath.clear();
                    this.owner.secondaryDispatcher.onPointerEvent(new TouchEvent(event.pointer, this.lastX, this.lastY, this.lastY >= 0.0F ? 2 : 3));
                }
                break;
            case 3:
                listener = (PointerEventListener)this.owner.keyHandlers.get(KeyUtils.getKeyCode(this.owner.pressedKey));
                if (listener != null) {
                    listener.onPointerEvent(event);
                }

                this.owner.currentTouch = null;
                // Cancel never commits: the key is cancelled, and any path is dropped with a
                // cancel sent to secondaryDispatcher.
                KeypadTouchController.cancelKey(this.owner, this.owner.pressedKey);
                this.owner.pressedKey = null;
                if (this.owner.slideTyping && !this.owner.swipePath.isEmpty()) {
                    this.owner.swipePath.clear();
                    this.owner.secondaryDispatcher.onPointerEvent(new TouchEvent(event.pointer, this.lastX, this.lastY, 3));
                }
                break;
            case 4:
                float x = event.x;
                float y = event.y + this.owner.slideOffset;
                float dx = this.lastX - x;
                float dy = this.lastY - y;
                float distanceSq = dx * dx + dy * dy;
                float minDistanceSq = this.owner.scale * this.owner.scale;
                // Before a swipe path has started, the pointer has to travel further.
                float threshold = 6.25F * minDistanceSq;
                // The 6.25x threshold (2.5x the distance) applies only with slide typing and no path
                // yet. For example, scale 10 needs more than 25 units to start a path and 10 after
                // that.
                if (!this.owner.slideTyping || !this.owner.swipePath.isEmpty()) {
                    threshold = minDistanceSq;
                }

                // Going more than one scale unit above the top edge cancels the pointer; for
                // example, scale 10 cancels at y -10 or less. This is checked before the distance
                // test, so it applies to small moves too.
                if (y <= -this.owner.scale) {
                    event.pointer.cancel();
                    break;
                }

                // Rejected moves leave lastX and lastY alone, so small steps add up until one
                // passes the threshold.
                if (!(distanceSq > threshold)) {
                    break;
                }

                KeypadTouchController controller = this.owner;
                // Adds the straight step length: a step from (0, 0) to (30, 40) adds 50.
                controller.swipeDistance = (float)((double)controller.swipeDistance + Math.sqrt((double)distanceSq));
                this.lastX = x;
                this.lastY = y;
                Keyboard.Key target = this.owner.keyboard.getKeyAt(this.lastX, this.lastY);
                PointerEventListener activeListener = (PointerEventListener)this.owner.keyHandlers.get(KeyUtils.getKeyCode(this.owner.pressedKey));
                // A key with its own handler takes the move, and the default sliding and path
                // logic is skipped.
                if (activeListener != null) {
                    activeListener.onPointerEvent(event);
                } else if (target != this.owner.pressedKey) {
                    // Without slide typing, the press moves only between two slidable keys; otherwise
                    // the first key stays pressed.
                    if (!this.owner.slideTyping) {
                        if (KeypadTouchController.isSlidable(this.owner.pressedKey) && KeypadTouchController.isSlidable(target)) {
                            KeypadTouchController.cancelKey(this.owner, this.owner.pressedKey);
                            this.owner.pressedKey = target;
                            KeypadTouchController.pressKey(this.owner, this.owner.pressedKey);
                        }
                    } else if (KeypadTouchController.isSwipeable(this.owner.pressedKey) && KeypadTouchController.isSwipeable(target)) {
                        // The first step of a path cancels the starting key and opens the path
                        // with it. It also sends secondaryDispatcher a down at that key's centre,
                        // using integer halves of its width and height.
                        if (this.owner.swipePath.isEmpty() && this.owner.pressedKey != null) {
                            KeypadTouchController.cancelKey(this.owner, this.owner.pressedKey);
                            if (this.owner.secondaryDispatcher != null) {
                                this.owner.secondaryDispatcher.onPointerEvent(new TouchEvent(event.pointer, this.owner.pressedKey.x + this.owner.pressedKey.width / 2, this.owner.pressedKey.y + this.owner.pressedKey.height / 2, 1));
                            }

                            this.owner.swipePath.add(this.owner.pressedKey);
                        }

                        this.owner.swipePath.add(target);
                        // The path keeps the latest 75 keys, dropping the oldest.
                        if (this.owner.swipePath.size() > 75) {
                            this.owner.swipePath.remove(0);
                        }

                        // The key under the finger becomes pressedKey without a call to pressKey.
                        this.owner.pressedKey = target;
                    }
                }

                // Every accepted move during a path is forwarded as a type 4 event at the new
                // point.
                if (this.owner.slideTyping && !this.owner.swipePath.isEmpty()) {
                    this.owner.secondaryDispatcher.onPointerEvent(new TouchEvent(event.pointer, this.lastX, this.lastY, 4));
                }
                break;
            case 5:
                // The long press marks the current key pressed and reports action 4; keyHandlers
                // are not consulted here.
                Keyboard.Key key = this.owner.pressedKey;
                if (key != null) {
                    key.pressed = true;
                    this.owner.keyboardActions.onKey(key, 4);
                }
                break;
        }

    }
}
