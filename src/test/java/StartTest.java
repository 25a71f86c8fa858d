/*
 * Starts the program from main with no settings file and checks that a single box reports the
 * missing file, that nothing reaches standard error, and that the main window shows its menus,
 * toolbar, component panel and circuit panel. main runs on its own thread, so the test thread can
 * answer the box. After the settings are saved, a second start must end without any box waiting
 * for an answer.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest {
	@Test
	public void firstStartWelcomesOnceThenShowsMainWindow() throws Exception {
		// Deleting the settings file makes this a first start.
		Gui.iniFile.delete();
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		Thread first = new Thread(() -> OpenLogicSim.main(new String[0]));
		try {
			first.start();
			assertEquals("INI File Not Found", Gui.dialog(javax.swing.JOptionPane.class).getTitle());
			Gui.answer("OK");
			first.join(10000);
		} finally {
			// Standard error is restored in finally, so later tests print as normal even if an
			// assertion fails.
			System.setErr(err);
		}
		assertEquals("", errors.toString());
		LogicSimFrame frame = LogicComponent.theFrame;
		assertTrue(frame.isShowing());
		JMenuBar bar = frame.getJMenuBar();
		String[] menus = { "File", "Edit", "View", "Help" };
		for (int i = 0; i < menus.length; i++) assertEquals(menus[i], bar.getMenu(i).getText());
		JToolBar toolbar = Gui.find(frame.getContentPane(), JToolBar.class);
		assertTrue(toolbar.isAncestorOf(frame.cutterButton) && toolbar.isAncestorOf(frame.componentCombo));
		assertTrue(frame.CP.isShowing());
		assertTrue(CircuitDisplayPanel.getCircuitPanel().isShowing());

		// Saving the settings here gives the second start a file to find.
		Gui.onEdt(() -> frame.iniSave());
		Gui.onEdt(() -> frame.setVisible(false));
		Thread second = new Thread(() -> OpenLogicSim.main(new String[0]));
		second.start();
		second.join(10000);
		assertFalse("a box blocks the second start", second.isAlive());
		Gui.onEdt(() -> LogicComponent.theFrame.setVisible(false));
	}
}
