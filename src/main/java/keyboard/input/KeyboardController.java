/*
 * Holds the keyboard's views and shared objects and rebuilds the main keypad's layouts on demand.
 * loadTextKeyboard, and showKeyboard (reached through loadNumberKeyboard), build KeyLookup layouts
 * from XML, grow their rows by the pixels from settings, pick the enter-key icon from editorInfo,
 * and install listener objects. Each listener keeps a back reference to this controller and reads
 * its public fields when called. context, mainView, settings and suggestionStrip must be assigned
 * before either load method runs. loadTextKeyboard also needs inputController. detachViews stores
 * the floating window position and unparents the views.
 */
package keyboard.input;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.thumodynamic.typidy_trial.R;

import common.ui.AutoFitTextView;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.WordManager;

import java.util.List;

import keyboard.composer.KeyboardInputMethod;
import keyboard.preferences.KeyboardSettings;
import keyboard.ui.ColorScheme;
import keyboard.ui.KeyboardFloater;
import keyboard.ui.KeyLookup;
import keyboard.ui.KeypadView;
import keyboard.ui.SoundPlayer;
import keyboard.ui.SuggestionController;

/**
 * Builds the keyboard layouts and wires their views and listeners.
 */
public final class KeyboardController {

    /**
     * Key listeners cast this to InputMethodService to hide the window, so it has to be the
     * running input method service.
     */
    public Context context;
    public KeyboardInputMethod inputController;
    /**
     * setKeyboardLayout reads imeOptions from it, and TextKeyListener reads initialCapsMode. It
     * must be assigned before a layout containing a done key is shown.
     */
    public EditorInfo editorInfo;
    public KeyboardSettings settings;
    public ViewGroup floatingRoot;

    private final boolean isFloating;
    public ViewGroup imeContainer;
    public SoundPlayer soundPlayer;
    public View mainView;
    public ViewGroup candidatesView;
    public View saveSuggestionView;
    public LayoutInflater inflater;
    public ViewGroup dockedRoot;
    /**
     * Shown or set GONE by overlayToggle.
     */
    public ViewGroup suggestionOverlay;
    public KeyboardFloater floatingWindow;
    public SuggestionController suggestionStrip;
    /**
     * SaveClickListener hands the pending suggestion to it through addPending.
     */
    public WordManager suggestionsProvider;
    public View activeRoot;
    public final ColorScheme theme = new ColorScheme();


    /**
     * May stay null; SaveBarVisibilityListener checks for null before touching it.
     */
    public View saveBar;
    /**
     * Set by showSuggestionSave, read by SaveClickListener, and cleared whenever
     * showSuggestionSave(null) runs.
     */
    Suggestion pendingSuggestion;
    /**
     * Field initializers pass this before the constructor body runs. The listeners only store the
     * reference and read fields later, when they are called.
     */
    public VisibilityListener overlayToggle = new ExtraRowVisibilityListener(this);
    /**
     * saveBarListener and candidatesToggle start null. saveBarListener must be assigned before
     * showSuggestionSave is called.
     */
    public VisibilityListener candidatesToggle;
    /**
     * Its onToggle argument is treated as hidden: true sets saveBar to GONE.
     */
    public ToggleListener viewEnableHandler = new SaveBarVisibilityListener(this);
    public VisibilityListener saveBarListener;

    /**
     * Views, context and the listeners left null here must be filled in by the caller before a
     * keyboard is loaded; only settings is created.
     */
    public KeyboardController() {
        this.isFloating = false;
        this.inputController = null;
        this.editorInfo = null;
        settings = new KeyboardSettings();
    }


    /**
     * A view without a parent is left as is, so calling this twice on the same view does nothing
     * the second time.
     */
    public static void detachFromParent(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
    }



    /** Grows main rows by a third and numeric rows by a quarter of the given pixels. */
    private void scaleKeyRows(KeyLookup layout, int growPixels) {
        // Zero or negative growth leaves the layout untouched.
        if (growPixels > 0) {
            final int mainRowHeight = context.getResources().getDimensionPixelOffset(R.dimen.keyboard_3_main_row_height);
            final int numericRowHeight = context.getResources().getDimensionPixelOffset(R.dimen.keyboard_3_numeric_row_height);

            // Keys are walked in layout order. A key whose original y is larger than the previous
            // row's starts a new row, and each new row adds the previous growth to the running
            // shift. prevRowY is stored before k.y is shifted, so rows are detected on unshifted
            // positions. The previous growth comes from the last key of the previous row, and only
            // heights that exactly equal the two dimensions grow.
            int prevRowY = -1;
            int rowShiftY = 0;
            // Integer division, e.g. 90 extra pixels gives main rows 30 and numeric rows 22.
            final int mainRowGrow = growPixels / 3;
            final int numericRowGrow = growPixels / 4;
            int lastRowGrow = 0;
            for (final Key k : layout.keyboard.getKeys()) {
                if (prevRowY < 0) {
                    prevRowY = k.y;
                } else if (k.y > prevRowY) {
                    prevRowY = k.y;
                    rowShiftY += lastRowGrow;
                }
                if (k.height == mainRowHeight) {
                    k.height += mainRowGrow;
                    lastRowGrow = mainRowGrow;
                } else if (k.height == numericRowHeight) {
                    k.height += numericRowGrow;
                    lastRowGrow = numericRowGrow;
                } else {
                    lastRowGrow = 0;
                }
                k.y += rowShiftY;
            }
            // fix the layout height to include the grown rows
            layout.fixedHeight = layout.getHeight() + rowShiftY + lastRowGrow;
            // Key positions and heights have changed, so cellKeys is reset to null.
            layout.cellKeys = null;
        }
    }

    /**
     * Saves the current pop location and closes the window if it is showing, then takes the main
     * view and the docked root off their parents. Views not inflated yet are skipped.
     */
    public final void detachViews() {
        // The position is saved only while the popup is showing. Landscape and portrait use
        // separate preference keys, so each orientation keeps its own spot.
        if (floatingWindow != null && floatingWindow.popup.isShowing()) {
            int orientation = floatingWindow.orientation;
            int floatingX = floatingWindow.posX;
            int floatingY = floatingWindow.posY;
            Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                edit.putInt(context.getResources().getString(R.string.imeSettings3_floating_landscape_left),
                        floatingX);
                edit.putInt(context.getResources().getString(R.string.imeSettings3_floating_landscape_top),
                        floatingY);
            } else {
                edit.putInt(context.getResources().getString(R.string.imeSettings3_floating_left),
                        floatingX);
                edit.putInt(context.getResources().getString(R.string.imeSettings3_floating_top),
                        floatingY);
            }
            // commit writes synchronously, so the position is stored before the popup is
            // dismissed.
            edit.commit();
            // Removes a show that was posted but has not run yet, so it cannot reopen the popup
            // after dismiss.
            floatingWindow.handler.removeCallbacks(floatingWindow.showRunnable);
            floatingWindow.popup.dismiss();
        }
        if (mainView != null) {
            detachFromParent(mainView);
        }
        if (dockedRoot != null) {
            detachFromParent(dockedRoot);
        }
    }



    /**
     * Shows the given layout with the emoji layout as its alternate. Unlike loadTextKeyboard, it
     * sets no modifier or space handler.
     */
    public final void showKeyboard(int layoutId) {
        KeypadView keypadView = mainView.findViewById(R.id.input_keyboard_main_keypad);

        // Resets the strip with fillDefaults(false) and no suggestions, whereas loadTextKeyboard
        // passes true.
        suggestionStrip.fillDefaults(false);
        suggestionStrip.setSuggestions(null, 0);
        // hide key press popup
        keypadView.setStyleShowKeypressPopup(false);

        // rebuild keyboard
        KeyLookup mainLayout = new KeyLookup(context, layoutId, false);
        // Both layouts are rebuilt on every call and get the same row growth, so switching between
        // them keeps the same key sizes.
        KeyLookup emojiLayout = new KeyLookup(context, R.xml.keyboard_3_emoji, false);
        // scale rows
        final int growPixels = settings.getMainGrowPixels(context);
        scaleKeyRows(mainLayout, growPixels);
        scaleKeyRows(emojiLayout, growPixels);
        setKeyboardLayout(mainLayout);
        // set keyboard and listeners
        keypadView.setInputHandler(new NumericKeyListener(this, keypadView, emojiLayout, mainLayout));
        // Clears the modifier and space handlers a previous loadTextKeyboard may have installed,
        // so shift, alt and space swipes have no handler on these layouts.
        keypadView.setModifierHandler(null);
        keypadView.setPerKeyHandler(' ', null);
        keypadView = mainView.findViewById(R.id.input_keyboard_main_keypad);
        keypadView.setStyleTextTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        keypadView.setStyleComplexLabel(true);
        // Small label text is set to half of the keypad's text size.
        keypadView.setStyleTextSmallSize(keypadView.getTextSize() / 2);
    }

    /**
     * saveBarListener must be set before any call, and saveSuggestionView must be set for a
     * non-null suggestion. The label is the word, an arrow padded with non-breaking spaces from
     * Html.fromHtml, and the localized save string, joined with + into a plain String.
     */
    public final void showSuggestionSave(Suggestion suggestion) {

        pendingSuggestion = suggestion;
        if (pendingSuggestion != null) {
            final AutoFitTextView leftText = saveSuggestionView.findViewById(R.id.suggestionsave_text);
            leftText.setText(suggestion.word + Html.fromHtml("&nbsp;&larr;&nbsp;")
                    + context.getResources().getString(R.string.keyboard_extra_save));
            saveBarListener.onVisibilityChanged(true );
        } else {
            saveBarListener.onVisibilityChanged(false );
        }
    }

    /**
     * Looks for the first key whose single code is KEYCODE_DONE and replaces its label with an
     * icon chosen from the editor's action. A null layout goes straight to setKeyboard.
     */
    final void setKeyboardLayout(KeyLookup layout) {
        final KeypadView keyboardView = mainView.findViewById(R.id.input_keyboard_main_keypad);

        if (layout != null) {
            // handle the enter key icon
            final List<Key> keys = layout.keyboard.getKeys();
            Key enterKey = null;

            for (Key k : keys) {
                if (KeyUtils.getKeyCode(k) == Keyboard.KEYCODE_DONE) {
                    enterKey = k;
                    break;
                }

            }
            if (enterKey != null) {
                if (enterKey != null) {
                    // The mask keeps IME_FLAG_NO_ENTER_ACTION. A field with that flag matches no
                    // case and gets the return icon even if it names an action, just as
                    // KeyUtils.performEnterAction inserts a newline for it. ACTION_NONE and
                    // UNSPECIFIED also get the return icon.
                    switch (editorInfo.imeOptions & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION)) {
                        case EditorInfo.IME_ACTION_DONE:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_action_done);
                            break;
                        case EditorInfo.IME_ACTION_GO:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_action_go);
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_action_next);
                            break;
                        case EditorInfo.IME_ACTION_SEARCH:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_action_search);
                            break;
                        case EditorInfo.IME_ACTION_SEND:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_action_send);
                            break;
                        default:
                            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_input_return_light_left);
                            break;
                    }
                    // The label is removed so the key is identified only by its icon.
                    enterKey.label = null;

                }

            }
        }
        keyboardView.setKeyboard(layout);
    }

    /**
     * Builds the qwerty, alt and emoji layouts and wires every listener. The qwerty flag is true
     * only for a soft keyboard with slide typing enabled.
     */
    public final void loadTextKeyboard(boolean isSoftKeyboard) {
        KeypadView keypadView = mainView.findViewById(R.id.input_keyboard_main_keypad);
        final KeypadView suggestionsView = mainView.findViewById(R.id.input_keyboard_main_suggestions);
        // rebuild keyboard
        KeyLookup qwertyLayout = new KeyLookup(context, R.xml.keyboard_3_qwerty,
                isSoftKeyboard && settings.slideTyping);
        KeyLookup altLayout = new KeyLookup(context, R.xml.keyboard_3_alt, false);
        KeyLookup emojiLayout = new KeyLookup(context, R.xml.keyboard_3_emoji, false);

        // scale rows
        final int growPixels = settings.getMainGrowPixels(context);
        scaleKeyRows(qwertyLayout, growPixels);
        scaleKeyRows(altLayout, growPixels);
        scaleKeyRows(emojiLayout, growPixels);
        // Starts on qwerty. ModifierKeyListener and TextKeyListener later swap to alt, emoji or
        // back through setKeyboardLayout.
        setKeyboardLayout(qwertyLayout);
        // set keyboard
        keypadView.setInputHandler(new TextKeyListener(this, keypadView, emojiLayout, qwertyLayout, altLayout));
        keypadView
                .setModifierHandler(new ModifierKeyListener(this, qwertyLayout, keypadView, altLayout));
        // make a listener to forward caps mode changes
        inputController.listener = new ShiftStateForwarder(this, keypadView);
        // make a listener to receive suggestion results
        inputController.qwertyLayout = qwertyLayout;
        // SuggestionsReceiver buffers results and posts a refresh on suggestionsView, so the strip
        // is updated on that view's thread.
        inputController.composingHandler.resultCallback = new SuggestionsReceiver(this,
                suggestionsView);
        // enable actions and results
        suggestionStrip.wordSelectionListener = inputController;
        suggestionStrip.actionListener = new SuggestionActionListener(this, keypadView);
        suggestionStrip.fillDefaults(true);
        suggestionStrip.setSuggestions(null, 0);

        // handle spacebar events
        keypadView.setPerKeyHandler(' ', new SpaceSwipeHandler(this, keypadView));
    }

    /**
     * Takes the same path as any showKeyboard layout, using the numeric XML, so keys go to
     * NumericKeyListener.
     */
    public final void loadNumberKeyboard() {
        showKeyboard(R.xml.keyboard_3_numeric);
    }
}
