/*
 * Drives the Mass Add and License dialogs through the real menus, starting each test with a fresh
 * window and default settings. A modal dialog blocks the click that opens it, so the click runs
 * through Gui.later. Gui.dialog then waits for the window, and the returned flag turns true once
 * the dialog has closed.
 */
import java.awt.Dialog;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogsTest {
	@Before
	public void start() throws Exception {
		Gui.start();
	}

	/** Opens Edit > Mass Add, chooses the type and number, and presses OK. */
	static AtomicBoolean massAdd(String type, String number) throws Exception {
		AtomicBoolean done = Gui.later(() -> Gui.menuItem("Mass Add").doClick());
		MassAddDialog d = (MassAddDialog)Gui.dialog(MassAddDialog.class);
		Gui.onEdt(() -> {
			d.selector.setSelectedItem(type);
			d.number.setText(number);
		});
		// Also run later, because a refused number opens a modal message box inside this click.
		Gui.later(() -> Gui.button(d, "OK").doClick());
		return done;
	}

	@Test
	public void massAddSetsOutFiveAndOneUndoRemovesThem() throws Exception {
		// Five AND gates fit in one row of eight, each offset by its width plus one grid block, so
		// no two bounding boxes should meet.
		AtomicBoolean done = massAdd("AND", "5");
		Gui.waitFor("Mass Add to end", () -> done.get());
		assertEquals(5, Gui.panel.components.size());
		for (Object a : Gui.panel.components) {
			assertTrue(a instanceof CompANDGate);
			for (Object b : Gui.panel.components)
				if (a != b) assertFalse(((LogicComponent)a).getBoundingRect().intersects(((LogicComponent)b).getBoundingRect()));
		}
		// The dialog marks the panel modified once after the loop, so a single undo removes all
		// five.
		Gui.onEdt(() -> Gui.panel.doUndo());
		assertEquals(0, Gui.panel.components.size());
	}

	@Test
	public void massAddRefusesNumbersThatAreNoCount() throws Exception {
		// An empty text and a non-number both parse to 0, so all three cases reach the count below
		// 1 check.
		for (String number : new String[] { "", "x", "0" }) {
			AtomicBoolean done = massAdd("AND", number);
			assertTrue(Gui.answer("OK").startsWith("Please enter a number"));
			Dialog d = Gui.dialog(MassAddDialog.class);
			// Cancel hides the dialog, letting the blocked menu click return and set done.
			Gui.onEdt(() -> Gui.button(d, "Cancel").doClick());
			Gui.waitFor("Mass Add to end", () -> done.get());
			assertEquals(0, Gui.panel.components.size());
		}
	}

	@Test
	public void licenseShowsItsText() throws Exception {
		AtomicBoolean done = Gui.later(() -> Gui.menuItem("License").doClick());
		Dialog d = Gui.dialog(LicenseDialog.class);
		assertTrue(Gui.onEdt(() -> Gui.find(d, JTextArea.class).getText()).contains("carries no licence text"));
		Gui.onEdt(() -> Gui.button(d, "Ok").doClick());
		Gui.waitFor("the dialog to close", () -> done.get());
	}
}
