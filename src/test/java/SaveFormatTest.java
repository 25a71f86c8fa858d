/*
 * Checks that a circuit survives the text save format, XML export, copy and paste, cut and undo,
 * and that the settings file is read back. It compares the components' saved records before and
 * after, and checks that a switch still drives an LED. buildCircuit fills the panel and the shared
 * fields with a mix of parts, describe turns a component list into comparable text, and
 * assertSimulates proves that the result still runs. The save tests call Gui.start again before
 * opening, so what is read back lands in an empty panel.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SaveFormatTest {
	/**
	 * The caption mixes a semicolon, quotes, a backslash and spaces, characters a text format may
	 * take as separators or escapes, so a round trip shows they are kept.
	 */
	static final String caption = "a;b \"c\" \\ d";

	/**
	 * Filled by buildCircuit or by the test itself; JUnit makes a new instance for each test
	 * method, so nothing carries over between tests.
	 */
	CompSwitch sw;
	CompANDGate and;
	CompLED led;

	@Before
	public void start() throws Exception {
		Gui.start();
	}

	/** Wired gates, a switch that is on, a label, both clocks with changed settings, a group. */
	void buildCircuit() throws Exception {
		sw = Gui.add(CompSwitch.class, 32, 32);
		and = Gui.add(CompANDGate.class, 96, 32);
		led = Gui.add(CompLED.class, 192, 32);
		// The AND gate's second input stays unwired.
		Gui.wire(sw, 0, and, 0);
		Gui.wire(and, 0, led, 0);
		Gui.doubleClick(sw);
		CompLabel label = Gui.add(CompLabel.class, 32, 128);
		// The label's double-click opens a modal text box, so it is started with later and its
		// field is then found inside the dialog.
		Gui.later(Gui.doubleClickOn(label));
		Dialog d = Gui.dialog(JTextField.class);
		Gui.onEdt(() -> Gui.find(d, JTextField.class).setText(caption));
		Gui.answer("OK");
		CompClockSimple clock = Gui.add(CompClockSimple.class, 32, 192);
		// Set to values the test chose, so the saved records must carry these clock settings.
		clock.PERIOD = 250;
		CompClockAdvanced advanced = Gui.add(CompClockAdvanced.class, 96, 192);
		advanced.clockString = "1100";
		Gui.onEdt(() -> {
			// Clears all selection, then selects only the two clocks and groups them.
			Gui.panel.setSelected(false);
			clock.setSelected(true);
			advanced.setSelected(true);
			Gui.panel.groupSelected();
		});
	}

	/**
	 * Each component's saved record without its logic values, which a running clock changes; with
	 * all, the switch's state too and the group numbers, which XML does not hold.
	 */
	static String describe(Vector comps, boolean all) {
		StringBuilder out = new StringBuilder();
		for (Object o : comps) {
			LogicComponent c = (LogicComponent)o;
			// outputVectors gives the component's saved record; from index 3 on it holds one entry
			// per pin, so removing index 3 numInputs + numOutputs times drops them all.
			Vector v = c.outputVectors(comps);
			for (int i = 0; i < c.numInputs + c.numOutputs; i++) v.removeElementAt(3);
			// Entry 2 is kept only when all is set, which is the record used for the text save.
			if (!all) v.removeElementAt(2);
			// The switch's on state is added by hand, so the comparison also checks that the
			// switch was restored on.
			if (all && c instanceof CompSwitch) v.add(c.currentOutLogic[0]);
			// One line per component, the class name followed by the list in brackets; comparing
			// the joined text checks their order too.
			out.append(c.getClass().getName()).append(v).append('\n');
		}
		return out.toString();
	}

	/** The first switch is turned on and off again, and the first LED follows it. */
	static void assertSimulates(Vector comps) throws Exception {
		CompSwitch s = null;
		CompLED l = null;
		// Takes the first switch and the first LED in list order, so the list must hold at least
		// one of each.
		for (Object o : comps) {
			if (s == null && o instanceof CompSwitch) s = (CompSwitch)o;
			if (l == null && o instanceof CompLED) l = (CompLED)o;
		}
		// Two toggles make the LED follow both a rise and a fall, whatever state the switch
		// started in.
		for (int i = 0; i < 2; i++) {
			Gui.doubleClick(s);
			// Copied into effectively final locals because the lambda cannot capture s and l,
			// which are assigned more than once.
			CompSwitch sw = s;
			CompLED led = l;
			Gui.waitFor("the LED to follow the switch", () -> led.currentInLogic[0] == sw.currentOutLogic[0]);
		}
	}

	@Test
	public void formatGivesBackEveryString() {
		// Covers empty and blank strings, strings made of or ending in line breaks, a lone
		// backslash, a literal backslash-n and a tab, all of which must come back unchanged.
		Vector v = new Vector(Arrays.asList("", " ", "OLS", "OLS\n", "\n", "\r\n", "\\", "\\n", caption, "x\ty"));
		String packed = OpenLogicSim.stringVectorToString(v);
		assertEquals(v, OpenLogicSim.stringToStringVector(packed));
		assertTrue(OpenLogicSim.stringStartsCorrectly(packed));
		// An empty vector round-trips, and empty text or text that does not start correctly gives
		// an empty vector.
		assertEquals(new Vector(), OpenLogicSim.stringToStringVector(OpenLogicSim.stringVectorToString(new Vector())));
		assertEquals(new Vector(), OpenLogicSim.stringToStringVector(""));
		assertEquals(new Vector(), OpenLogicSim.stringToStringVector("Not a circuit\n"));
		// XML text and a plain sentence are not taken for the packed format.
		assertFalse(OpenLogicSim.stringStartsCorrectly("<?xml version=\"1.0\"?>\n<Circuit/>"));
		assertFalse(OpenLogicSim.stringStartsCorrectly("A plain sentence."));
	}

	@Test
	public void savedCircuitOpensEqualAndSimulates() throws Exception {
		buildCircuit();
		// Recorded with all set, so the switch state and entry 2 must also come back.
		String before = describe(Gui.panel.components, true);
		File file = new File("circuit.ols");
		// fileSave runs on the event thread, and its boolean result comes back through onEdt.
		assertTrue(Gui.onEdt(() -> Gui.panel.fileSave(file.getPath())));

		// A fresh start gives an empty panel, so the comparison shows that fileOpen rebuilt
		// everything.
		Gui.start();
		assertTrue(Gui.onEdt(() -> Gui.panel.fileOpen(file.getPath())));
		assertEquals(before, describe(Gui.panel.components, true));
		assertSimulates(Gui.panel.components);
	}

	@Test
	public void exportedXmlImportsEqual() throws Exception {
		buildCircuit();
		// The shorter record is used for the XML path.
		String before = describe(Gui.panel.components, false);
		File file = new File("circuit.xml");
		assertTrue(Gui.onEdt(() -> Gui.panel.exportXML(file.getPath())));

		Gui.start();
		assertTrue(Gui.onEdt(() -> Gui.panel.importXML(file.getPath())));
		assertEquals(before, describe(Gui.panel.components, false));
		assertSimulates(Gui.panel.components);
	}

	@Test
	public void copyThenPasteAddsWiredCopy() throws Exception {
		sw = Gui.add(CompSwitch.class, 32, 32);
		led = Gui.add(CompLED.class, 96, 32);
		Gui.wire(sw, 0, led, 0);
		Gui.onEdt(() -> {
			Gui.panel.setSelected(true);
			Gui.panel.copySelected();
			return Gui.panel.pasteSelected();
		});
		Vector comps = Gui.panel.components;
		// The copies are added after the originals, so index 2 is the new switch and index 3 the
		// new LED, and the copied wire joins the two copies.
		assertEquals(4, comps.size());
		LogicComponent pastedLed = (LogicComponent)comps.elementAt(3);
		assertSame(comps.elementAt(2), pastedLed.inputComponent[0]);
		// The paste is put at an offset, so the new LED is not on top of the original.
		assertNotEquals(((LogicComponent)comps.elementAt(1)).getLocation(), pastedLed.getLocation());
		// Only the copies are passed, so it is the pasted switch that gets toggled.
		assertSimulates(new Vector(comps.subList(2, 4)));
	}

	@Test
	public void cutIsUndoneWholeAndPasteCanBeDeletedAtOnce() throws Exception {
		sw = Gui.add(CompSwitch.class, 32, 32);
		led = Gui.add(CompLED.class, 96, 32);
		Gui.wire(sw, 0, led, 0);
		String whole = describe(Gui.panel.components, true);
		// The undo step count is kept so the Copy below can be shown to add no step.
		int steps = Gui.panel.undoVector.size();
		// A press at (100,36) lands on the LED at x 96 and selects it alone, so Cut then leaves
		// only the switch.
		Gui.press(100, 36, 0, 1);
		Gui.onEdt(() -> Gui.menuItem("Copy").doClick());
		assertEquals(steps, Gui.panel.undoVector.size());
		assertTrue(Gui.menuItem("Cut").isEnabled());

		Gui.onEdt(() -> Gui.menuItem("Cut").doClick());
		assertEquals(1, Gui.panel.components.size());
		Gui.onEdt(() -> Gui.menuItem("Undo").doClick());
		// A single undo must bring back the LED and its wire together, matching the record taken
		// before.
		assertEquals(whole, describe(Gui.panel.components, true));

		Gui.onEdt(() -> Gui.menuItem("Paste").doClick());
		// The pasted parts are still selected, so one Delete removes them all and the count is two
		// again.
		Gui.onEdt(() -> Gui.menuItem("Delete").doClick());
		assertEquals(2, Gui.panel.components.size());
	}

	@Test
	public void undoStepsBackOneEdit() throws Exception {
		Gui.add(CompSwitch.class, 32, 32);
		Gui.add(CompLED.class, 96, 32);
		// One undo removes only the last addition, the LED.
		Gui.onEdt(() -> Gui.panel.doUndo());
		assertEquals(1, Gui.panel.components.size());
		assertTrue(Gui.panel.components.elementAt(0) instanceof CompSwitch);
	}

	@Test
	public void savedSettingsAreReadBack() throws Exception {
		Gui.onEdt(() -> {
			// The settings are saved with grid 2 and orange, changed in memory, then read back by
			// iniOpen; grid 2 is expected to mean a spacing of 4.
			Gui.frame.clickGrids(2);
			CircuitDisplayPanel.gridColour = Color.orange;
			Gui.frame.iniSave();
			Gui.frame.clickGrids(0);
			CircuitDisplayPanel.gridColour = Color.cyan;
			Gui.frame.iniOpen();
		});
		assertTrue(Gui.frame.grids[2].isSelected());
		assertEquals(4.0, CircuitDisplayPanel.gridDiff, 0);
		assertEquals(Color.orange, CircuitDisplayPanel.gridColour);
	}

	@Test
	public void fileThatIsNoCircuitShowsErrorAndLeavesProgramUsable() throws Exception {
		Gui.add(CompSwitch.class, 32, 32);
		File text = new File("notes.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("Not a circuit\n".getBytes());
		}
		// The failed open shows the message and leaves the panel empty, so the switch added before
		// it is gone.
		assertEquals("Invalid String Format!", Gui.answer(() -> Gui.panel.fileOpen(text.getPath()), "OK"));
		assertEquals(0, Gui.panel.components.size());

		Gui.add(CompSwitch.class, 32, 32);
		// The failed XML import leaves the panel as it was, with its one switch, and the next add
		// shows that editing still works.
		String message = Gui.answer(() -> Gui.panel.importXML(text.getPath()), "OK");
		assertTrue(message, message.startsWith("Not an OpenLogicSim save file"));
		assertEquals(1, Gui.panel.components.size());
		Gui.add(CompLED.class, 96, 32);
		assertEquals(2, Gui.panel.components.size());
	}
}
