import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Closing the window goes through exitEvent, which may be cancelled. Once the frame is gone the
 * settings are saved and the program ends, as the component threads never end by themselves.
 */
class Listeners {
	static void addListeners(final LogicSimFrame frame, CircuitDisplayPanel panel) {
		// The default would hide the frame whatever exitEvent decides.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.exitEvent();
			}
			// This runs only when the frame is disposed, not when it is hidden.
			public void windowClosed(WindowEvent e) {
				frame.iniSave();
				System.exit(0);
			}
		});
	}
}
