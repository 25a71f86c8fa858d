/*
 * Drives the main window through its menus, toolbar, dialogs and mouse, and checks what each
 * action leaves in the circuit panel, the frame or on disk. Each test starts from Gui.start() and
 * runs Swing calls through Gui.onEdt. Actions that open a modal dialog are started with Gui.later,
 * so the test thread can find the dialog with Gui.dialog, fill it in on the event thread and then
 * wait for the action to end. The choose helper packs that pattern for file choosers and is shared
 * by the export and file-menu tests, which write files into the working directory and read them
 * back.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainWindowTest {
	@Before
	public void start() throws Exception {
		Gui.start();
	}

	/** Runs a menu item that shows a file chooser, and approves the file with the filter given. */
	static void choose(String item, File file, String filterDescription) throws Exception {
		// Started with later rather than onEdt because the chooser is modal and would block the
		// call until it closed; the flag done is what tells the test that the menu action has
		// ended.
		AtomicBoolean done = Gui.later(() -> Gui.menuItem(item).doClick());
		Dialog d = Gui.dialog(JFileChooser.class);
		Gui.onEdt(() -> {
			JFileChooser chooser = Gui.find(d, JFileChooser.class);
			// Each filter whose description starts with the text is set in turn, so the last match
			// wins; with no match the chooser keeps the filter it had.
			for (FileFilter f : chooser.getChoosableFileFilters())
				if (f.getDescription().startsWith(filterDescription)) chooser.setFileFilter(f);
			// The absolute path keeps the chooser from resolving the bare name against its own
			// current directory.
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
		// Waiting here means the file has been written or read before the caller asserts on it.
		Gui.waitFor(item + " to end", () -> done.get());
	}

	@Test
	public void componentsAreAddedFromPanelAndToolbar() throws Exception {
		ComponentPanel cp = Gui.frame.CP;
		// Clicks near the top and near the bottom of the component panel, which the assertions
		// expect to add the first and last entries of Classes.classObjects.
		Gui.onEdt(() -> Gui.mouseOn(cp, 10));
		Gui.onEdt(() -> Gui.mouseOn(cp, cp.getPreferredSize().height - 10));
		assertSame(Classes.classObjects[0], Gui.panel.components.elementAt(0).getClass());
		assertSame(Classes.classObjects[Classes.classObjects.length - 1], Gui.panel.components.elementAt(1).getClass());

		// Picking an entry in the toolbar combo adds that component at once, with no click on the
		// canvas.
		Gui.onEdt(() -> Gui.frame.componentCombo.setSelectedItem("NOT"));
		assertSame(CompNOTGate.class, Gui.panel.components.elementAt(2).getClass());
		// One undo removes only the combo's addition and leaves the two from the panel.
		Gui.onEdt(() -> Gui.panel.doUndo());
		assertEquals(2, Gui.panel.components.size());
	}

	@Test
	public void gridLookAndColoursComeBackAfterRestart() throws Exception {
		// Grid 4 sets the spacing to 4, and LAF[1] switches to the look and feel that lafi[1]
		// names below.
		Gui.onEdt(() -> {
			Gui.menuItem("Grid 4").doClick();
			Gui.frame.LAF[1].doClick();
		});
		assertEquals(4.0, CircuitDisplayPanel.gridDiff, 0);
		AtomicBoolean done = Gui.later(() -> Gui.menuItem("Grid Colour").doClick());
		Dialog d = Gui.dialog(JColorChooser.class);
		Gui.onEdt(() -> {
			Gui.find(d, JColorChooser.class).setColor(Color.orange);
			Gui.button(d, "OK").doClick();
		});
		Gui.waitFor("the colour to be chosen", () -> done.get());
		assertEquals(Color.orange, CircuitDisplayPanel.gridColour);
		String lookAndFeel = Gui.frame.lafi[1].getName();
		// The settings are saved before they are changed, so the restart can show they come from
		// the file and not from memory.
		Gui.onEdt(() -> Gui.frame.iniSave());

		Gui.onEdt(() -> {
			Gui.menuItem("Grid 16").doClick();
			// Reset Colours puts the grid colour back to cyan, so the orange seen after the
			// restart must have been read back.
			Gui.menuItem("Reset Colours").doClick();
		});
		assertEquals(Color.cyan, CircuitDisplayPanel.gridColour);
		Gui.restart();
		// grids[2] is the item that goes with a spacing of 4.
		assertTrue(Gui.frame.grids[2].isSelected());
		assertEquals(4.0, CircuitDisplayPanel.gridDiff, 0);
		assertEquals(lookAndFeel, UIManager.getLookAndFeel().getName());
		assertEquals(Color.orange, CircuitDisplayPanel.gridColour);
	}

	@Test
	public void lockStopsDragging() throws Exception {
		CompANDGate and = Gui.add(CompANDGate.class, 32, 32);
		Gui.onEdt(() -> Gui.menuItem("Lock Components").doClick());
		// With the lock on, the drag from (40,40) to (104,104) leaves the gate at x 32; unlocked,
		// the same 64-pixel drag moves it to 32 + 64 = 96.
		Gui.onEdt(Gui.drag(40, 40, 104, 104));
		assertEquals(32, and.getLocation().getX(), 0);

		Gui.onEdt(() -> Gui.menuItem("Lock Components").doClick());
		Gui.onEdt(Gui.drag(40, 40, 104, 104));
		assertEquals(96, and.getLocation().getX(), 0);
	}

	@Test
	public void wireCutterTogglesFromToolbarAndMenuAndCuts() throws Exception {
		CompSwitch sw = Gui.add(CompSwitch.class, 32, 32);
		CompLED led = Gui.add(CompLED.class, 128, 32);
		// connectTo makes the wire directly, without a mouse drag.
		Gui.onEdt(() -> sw.connectTo(0, led, 0));
		// The mouse has not been over the canvas yet.
		Gui.onEdt(() -> Gui.frame.cutterButton.doClick());
		// The toolbar button, the panel flag and the Edit menu check item must stay in step
		// whichever of the button and the menu toggles the mode.
		assertTrue(Gui.panel.bCutWireMode);
		assertTrue(Gui.frame.editWireCutter.getState());
		Gui.onEdt(() -> Gui.menuItem("Wire Cutter").doClick());
		assertFalse(Gui.panel.bCutWireMode);
		assertFalse(Gui.frame.cutterButton.isSelected());
		Gui.onEdt(() -> Gui.menuItem("Wire Cutter").doClick());
		assertTrue(Gui.frame.cutterButton.isSelected());

		// On this platform the press of a right-click is the popup trigger: it leaves cut mode.
		Gui.onEdt(() -> Gui.panel.dispatchEvent(new MouseEvent(Gui.panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 96, 40, 1, true, MouseEvent.BUTTON3)));
		// The wire is still there after that right-click, so leaving the mode did not cut
		// anything.
		assertFalse(Gui.frame.editWireCutter.getState());
		assertEquals(1, sw.wires.size());
		Gui.onEdt(() -> Gui.frame.cutterButton.doClick());
		// Pressing at (96,40), on the wire between the switch at x 32 and the LED at x 128, cuts
		// it now that the mode is on again.
		Gui.press(96, 40, 0, 1);
		assertEquals(0, sw.wires.size());
	}

	@Test
	public void recordTraceWritesOneLinePerComponentRun() throws Exception {
		CompNOTGate not = Gui.add(CompNOTGate.class, 32, 32);
		// Settling first keeps the gate's start-up run out of the trace; the two input changes
		// made while recording then give the two lines that are expected in TD.dat.
		Sim.settle(not);
		Gui.onEdt(() -> Gui.menuItem("Record Trace").doClick());
		Sim.set(not, 0, false);
		Sim.set(not, 0, true);
		Gui.onEdt(() -> Gui.menuItem("Record Trace").doClick());
		assertEquals(List.of("CompNOTGate", "CompNOTGate"), Files.readAllLines(new File("TD.dat").toPath()));
	}

	@Test
	public void exportWritesTheChosenFormat() throws Exception {
		Gui.add(CompANDGate.class, 32, 32);
		// Each export gets the bare name export, and the assertions expect the chosen filter's
		// extension to be added to it.
		choose("Export", new File("export"), "JPG");
		assertNotNull(ImageIO.read(new File("export.jpg")));
		choose("Export", new File("export"), "PNG");
		assertNotNull(ImageIO.read(new File("export.png")));
		choose("Export", new File("export"), "XML");
		// XMLNode.setXML parses the exported text, and its root must be named Circuit.
		assertEquals("Circuit", XMLNode.setXML(new String(Files.readAllBytes(new File("export.xml").toPath()))).getName());
	}

	@Test
	public void fileMenuSavesClearsAndOpens() throws Exception {
		Gui.add(CompANDGate.class, 32, 32);
		File file = new File("menu.ols");
		// Deleting the file first makes the exists check prove that this save wrote it.
		file.delete();
		choose("Save", file, "Open Logic Sim");
		assertTrue(file.exists());
		// After a save the title is expected to end with the saved file's name.
		assertTrue(Gui.frame.getTitle().endsWith("menu.ols"));

		Gui.onEdt(() -> Gui.menuItem("New").doClick());
		assertEquals(0, Gui.panel.components.size());
		choose("Open", file, "Open Logic Sim");
		assertEquals(1, Gui.panel.components.size());
	}

	@Test
	public void printDrawsTheCircuitOnOnePage() throws Exception {
		Gui.add(CompANDGate.class, 32, 32);
		// 595 by 842 points is an A4 sheet at 72 points per inch.
		BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
		assertEquals(1, Gui.panel.getNumberOfPages());
		// print runs on the event thread, and its int result comes back through onEdt.
		assertEquals(Printable.PAGE_EXISTS, (int)Gui.onEdt(() -> Gui.panel.getPrintable(0).print(page.getGraphics(), Gui.panel.getPageFormat(0), 0)));
		// The gate's straight back edge, one inch in from the paper's edges.
		assertEquals(Color.black.getRGB(), page.getRGB(72 + 32, 72 + 34));
	}

	@Test
	public void closingWithUnsavedChangesAsksAndCancelKeepsWindow() throws Exception {
		Gui.add(CompANDGate.class, 32, 32);
		// Gui.answer presses Cancel in the box raised by the close request and returns that box's
		// message.
		String question = Gui.answer(() -> Gui.frame.dispatchEvent(new WindowEvent(Gui.frame, WindowEvent.WINDOW_CLOSING)), "Cancel");
		assertEquals("Do you want to save the changes you made?", question);
		// Cancel must leave the frame displayable, that is, not disposed.
		assertTrue(Gui.frame.isDisplayable());
	}
}
