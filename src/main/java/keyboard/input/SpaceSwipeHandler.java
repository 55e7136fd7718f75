/*
 * Turns horizontal drags on the space key into a highlight that moves across the suggestion strip,
 * and picks the highlighted word on release. Event type 1 sets up the swipe state that the later
 * events read, type 4 moves the highlight, type 2 picks, and type 3 only refreshes labels. While
 * the strip has no suggestions, every event is ignored, including the setup.
 */
package keyboard.input;

import android.inputmethodservice.Keyboard;

import keyboard.ui.KeypadView;
import keyboard.ui.PointerEventListener;
import keyboard.ui.SuggestionController;
import keyboard.ui.SuggestionKeyData;
import keyboard.ui.TouchEvent;

final class SpaceSwipeHandler implements PointerEventListener {
    final KeyboardController controller;
    final KeypadView keypadView;
    int startIndex;
    float downX;
    /**
     * Horizontal pixels a drag must cover to move the highlight one slot.
     */
    float swipeThreshold;
    int currentIndex;
    /**
     * Set by any move event, so a tap without movement picks nothing on release.
     */
    boolean swiping;

    SpaceSwipeHandler(KeyboardController controller, KeypadView keypadView) {
        this.controller = controller;
        this.keypadView = keypadView;
        this.startIndex = 0;
        this.downX = 0.0f;
        this.swipeThreshold = 0.0f;
        this.currentIndex = 0;
        this.swiping = false;
    }

    @Override
    public final void onPointerEvent(TouchEvent ev) {
        if (this.controller.suggestionStrip.suggestionKeys.size() > 0) {
            switch (ev.type) {
                case 1:
                    // start from the middle suggestion
                    this.startIndex = this.controller.suggestionStrip.suggestionKeys.size() / 2;
                    this.downX = ev.x;
                    // The distance to the nearer keypad edge is divided by the suggestion count,
                    // then clamped to between 1 px and 1.25 text sizes. For example, width 1000, a
                    // down at x 300 and 3 suggestions give 300/3 = 100. With text size 40 the cap
                    // is 50, so each step needs 50 px.
                    this.swipeThreshold = Math.min(this.keypadView.getWidth() - this.downX, this.downX) / this.controller.suggestionStrip.suggestionKeys.size();
                    this.swipeThreshold = Math.max(1f, this.swipeThreshold);
                    this.swipeThreshold = Math.min(this.swipeThreshold, 1.25f * this.keypadView.getTextSize());
                    this.swiping = false;
                    this.currentIndex = this.startIndex;
                    break;
                case 4:
                    // move the highlight one suggestion per threshold distance
                    this.swiping = true;

                    final float dx = (ev.x - this.downX);
                    if (Math.abs(dx) > this.swipeThreshold) {
                        // The anchor moves to ev.x after each step, so one event advances at most
                        // one slot even if the drag covered several thresholds.
                        this.downX = ev.x;
                        // signum gives plus or minus 1.0, and the compound assignment narrows it
                        // back to int.
                        this.currentIndex += Math.signum(dx);
                        // Clamped to the range 0 to size - 1, so dragging past either end stays on
                        // the first or last slot.
                        this.currentIndex = Math.min(Math.max(0, this.currentIndex), this.controller.suggestionStrip.suggestionKeys.size() - 1);
                    }
                    SuggestionController strip = this.controller.suggestionStrip;
                    // Keys are lit by their position i in the strip layout while matching on each
                    // suggestion's slot. The layout therefore needs at least as many keys as there
                    // are suggestionKeys.
                    for (int i = 0; i < strip.suggestionKeys.size(); i++) {
                        SuggestionKeyData suggestionKey = strip.suggestionKeys.get(i);
                        Keyboard.Key key = strip.keyboardLayout.keyboard.getKeys().get(i);
                        key.on = suggestionKey.slot == currentIndex;
                        key.modifier = true;
                    }
                    strip.view.resetKeys();
                    break;
                case 2:
                    // pick the highlighted suggestion if a swipe happened
                    if (this.swiping) {
                        // Picks the first suggestion whose slot equals the highlighted index,
                        // passing its index plus one.
                        int i = 0;
                        while (true) {
                            if (i >= this.controller.suggestionStrip.suggestionKeys.size()) {
                                break;
                            }
                            SuggestionKeyData suggestionKey = this.controller.suggestionStrip.suggestionKeys.get(i);
                            if (suggestionKey.slot == currentIndex) {
                                this.controller.suggestionStrip.pickSuggestion(suggestionKey.index + 1);
                                break;
                            }
                            i++;
                        }
                        this.controller.suggestionStrip.refreshLabels();
                    }
                    // Labels are refreshed on every release, whether or not a swipe happened.
                    this.controller.suggestionStrip.refreshLabels();
                    break;
                case 3:
                    this.controller.suggestionStrip.refreshLabels();
                    break;
            }
        }
    }
}
