/*
 * KeyEventListener whose three callbacks ignore their input; BaseInputHandler.createKeyListener
 * returns one by default.
 */
package keyboard.input;

final class NoOpKeyListener implements KeyEventListener {
    final BaseInputHandler handler;

    NoOpKeyListener(BaseInputHandler baseInputHandler) {
        handler = baseInputHandler;
    }

    @Override public final void onChar(char c) {
    }
    
    @Override public final void onKeyCode(int code) {
    }
    
    @Override public final void onText(char[] text, float confidence) {
    }
}
