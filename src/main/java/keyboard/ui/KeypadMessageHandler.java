/*
 * Runs the Runnable carried in each message whose what is 1 on the given looper. Other messages go
 * to the default Handler.
 */
package keyboard.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class KeypadMessageHandler extends Handler {
	
	final KeypadView view;
	
	KeypadMessageHandler(KeypadView keypadView, Looper looper) {
		super(looper);
		this.view = keypadView;
	}
	
	@Override
	public final void handleMessage(Message message) {
		
		switch (message.what) {
			case 1:
				((Runnable) message.obj).run();
				break;
			
			default:
				super.handleMessage(message);
				break;
		}
	}
}
