import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import static org.junit.Assert.fail;

/**
 * Starts the program as a user would and drives it: the frame as main builds it, mouse presses on
 * the circuit canvas, and the answers to modal dialogs.
 */
class Gui {
	static final File iniFile = new File("C:\\OLS.ini");

	static LogicSimFrame frame;
	static CircuitDisplayPanel panel;

	/** Writes a settings file with the defaults, so that no welcome box blocks the start. */
	static void writeIni() throws Exception {
		Vector v = new Vector();
		// The list is positional: each entry's meaning comes from its place.
		v.add("OLSINI");
		v.add("0");
		// The first installed look and feel, so the name exists on whatever runtime runs the test.
		v.add(UIManager.getInstalledLookAndFeels()[0].getName());
		int[] colours = { 0xffff0000, 0xff000000, 0xffff00ff, 0xff00ff00, 0xff0000ff, 0xff00ffff, 0xffffffff };
		for (int c : colours) v.add(Integer.toString(c));
		v.add("700");
		v.add("500");
		v.add("0");
		v.add("0");
		v.add("false");
		try (FileOutputStream out = new FileOutputStream(iniFile)) {
			out.write(OpenLogicSim.stringVectorToString(v).getBytes());
		}
	}

	/** A new main window, the one before it hidden (closing it would end the program). */
	static LogicSimFrame start() throws Exception {
		writeIni();
		return restart();
	}

	/** A new main window with the settings file as it is. */
	static LogicSimFrame restart() throws Exception {
		if (frame != null) onEdt(() -> {
			frame.setVisible(false);
			// Running clocks would go on driving components, and the trace of the new window.
			for (Object c : panel.components) ((LogicComponent)c).killThread();
		});
		OpenLogicSim.main(new String[0]);
		frame = LogicComponent.theFrame;
		panel = CircuitDisplayPanel.getCircuitPanel();
		// An empty task waits until the events queued during start-up have run.
		onEdt(() -> {});
		return frame;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		// Runnable cannot throw a checked exception, so it is wrapped; invokeAndWait then throws
		// it as an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T)result[0];
	}

	/** Adds a component as the toolbar does, then moves it to x, y. */
	static <T extends LogicComponent> T add(Class<T> type, double x, double y) throws Exception {
		return onEdt(() -> {
			LogicComponent c = (LogicComponent)panel.components.elementAt(panel.addComponentFromClass(type, panel.components, true));
			c.move(x, y);
			return (T)c;
		});
	}

	/** Where pin n of c is on the canvas. */
	static int[] pin(LogicComponent c, int n) {
		return new int[] { (int)(c.topLeft.getX() + c.pins[n].getX()), (int)(c.topLeft.getY() + c.pins[n].getY()) };
	}

	/** Wires output pin n of from to input pin m of to, by pressing on the two pins. */
	static void wire(LogicComponent from, int n, LogicComponent to, int m) throws Exception {
		// Output pins follow the inputs in pins, so output n is pin numInputs + n.
		int[] a = pin(from, from.numInputs + n), b = pin(to, m);
		press(a[0], a[1], 0, 1);
		press(b[0], b[1], 0, 1);
	}

	static void press(int x, int y, int modifiers, int clicks) throws Exception {
		onEdt(click(x, y, modifiers, clicks));
	}

	/** A press and release at x, y, to be run on the event thread. */
	static Runnable click(int x, int y, int modifiers, int clicks) {
		return () -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				panel.dispatchEvent(event(panel, id, x, y, modifiers, clicks));
		};
	}

	static MouseEvent event(Component c, int id, int x, int y, int modifiers, int clicks) {
		// BUTTON1_MASK is added to every event, so each one acts as a left-button event.
		return new MouseEvent(c, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
	}

	/** A press on component c at x = 10, y. */
	static void mouseOn(Component c, int y) {
		c.dispatchEvent(event(c, MouseEvent.MOUSE_PRESSED, 10, y, 0, 1));
	}

	static Runnable doubleClickOn(LogicComponent c) {
		// Two pixels in from the top left, so the click lands inside the component.
		return click((int)c.topLeft.getX() + 2, (int)c.topLeft.getY() + 2, 0, 2);
	}

	static Runnable drag(int x1, int y1, int x2, int y2) {
		return () -> {
			panel.dispatchEvent(event(panel, MouseEvent.MOUSE_PRESSED, x1, y1, 0, 1));
			// A single drag event goes straight to the end point, with no steps in between.
			panel.dispatchEvent(event(panel, MouseEvent.MOUSE_DRAGGED, x2, y2, 0, 0));
			panel.dispatchEvent(event(panel, MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1));
		};
	}

	static void doubleClick(LogicComponent c) throws Exception {
		onEdt(doubleClickOn(c));
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Fails after 10 seconds, checking every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/** Runs an action that shows a modal dialog, later on the event thread; true once it returns. */
	static AtomicBoolean later(Runnable action) {
		AtomicBoolean done = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			action.run();
			// Set only after the action returns, that is, once its modal dialog has closed.
			done.set(true);
		});
		return done;
	}

	/** The showing dialog that is, or holds, a component of the type given. */
	static Dialog dialog(Class<?> type) throws Exception {
		Dialog[] found = new Dialog[1];
		waitFor("a dialog with " + type.getName(), () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && (type.isInstance(w) || find(w, type) != null)) found[0] = (Dialog)w;
			return found[0] != null;
		});
		return found[0];
	}

	static JMenuItem menuItem(String text) {
		return menuItem(frame.getJMenuBar().getSubElements(), text);
	}

	static JMenuItem menuItem(MenuElement[] elements, String text) {
		for (MenuElement e : elements) {
			// Depth first; the first item with exactly this text is returned, or null when there
			// is none.
			if (e instanceof JMenuItem && text.equals(((JMenuItem)e).getText())) return (JMenuItem)e;
			JMenuItem found = menuItem(e.getSubElements(), text);
			if (found != null) return found;
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			// Depth first; the first match in component order is returned.
			if (type.isInstance(child)) return (T)child;
			if (child instanceof Container) {
				T t = find((Container)child, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())) return (AbstractButton)child;
			if (child instanceof Container) {
				AbstractButton b = button((Container)child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Waits for the option pane an action shows, presses the button named, and gives its message. */
	static String answer(Runnable action, String buttonText) throws Exception {
		AtomicBoolean done = later(action);
		// The pane is answered from this thread while the action waits on the event thread.
		String message = answer(buttonText);
		waitFor("the action to end", () -> done.get());
		return message;
	}

	static String answer(String buttonText) throws Exception {
		Dialog d = dialog(JOptionPane.class);
		// String.valueOf, as the message may be any object.
		String message = onEdt(() -> String.valueOf(find(d, JOptionPane.class).getMessage()));
		onEdt(() -> button(d, buttonText).doClick());
		// Waits until the pane has closed, so a later dialog lookup does not find it again.
		waitFor("the dialog to close", () -> !d.isShowing());
		return message;
	}
}
