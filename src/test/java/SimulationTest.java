/*
 * Checks how the simulated parts behave: gates against their truth tables, the adders, the
 * inverter, the seven-segment decoder, flip-flops, counters, clocks and wire edits. Each component
 * runs on its own thread and takes input changes from a buffer, so every check waits with
 * Sim.settle, directly or through Sim.set, before it reads outputs. Inputs are given as numbers
 * whose lowest bit goes to the lowest pin.
 */
import java.awt.event.InputEvent;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SimulationTest {
	@Before
	public void start() throws Exception {
		Gui.start();
	}

	@Test
	public void doubleClickedSwitchLightsLedThroughGate() throws Exception {
		CompSwitch sw = Gui.add(CompSwitch.class, 32, 32);
		CompANDGate and = Gui.add(CompANDGate.class, 96, 32);
		CompLED led = Gui.add(CompLED.class, 192, 32);
		Gui.wire(sw, 0, and, 0);
		Gui.wire(and, 0, led, 0);
		Sim.settle(and, led);
		// Wiring records the driver in inputComponent. The AND gate's unwired second input reads
		// high, as the cut-wire test shows for a floating input, so the gate passes the switch
		// straight through.
		assertSame(sw, and.inputComponent[0]);
		assertFalse(led.currentInLogic[0]);

		Gui.doubleClick(sw);
		Sim.settle(and, led);
		assertTrue(led.currentInLogic[0]);

		Gui.doubleClick(sw);
		Sim.settle(and, led);
		assertFalse(led.currentInLogic[0]);
	}

	@Test
	public void gatesGiveTheirTruthTables() throws Exception {
		// Each rule reads in[i] as pin i, and Sim.truthTable tries every input combination.
		Sim.truthTable(Gui.add(CompANDGate.class, 0, 0), in -> in[0] && in[1]);
		Sim.truthTable(Gui.add(CompAND3Gate.class, 0, 0), in -> in[0] && in[1] && in[2]);
		Sim.truthTable(Gui.add(CompAND4Gate.class, 0, 0), in -> in[0] && in[1] && in[2] && in[3]);
		Sim.truthTable(Gui.add(CompORGate.class, 0, 0), in -> in[0] || in[1]);
		Sim.truthTable(Gui.add(CompNANDGate.class, 0, 0), in -> !(in[0] && in[1]));
		Sim.truthTable(Gui.add(CompNORGate.class, 0, 0), in -> !(in[0] || in[1]));
		Sim.truthTable(Gui.add(CompXORGate.class, 0, 0), in -> in[0] != in[1]);
		Sim.truthTable(Gui.add(CompNOTGate.class, 0, 0), in -> !in[0]);
	}

	@Test
	public void addersAndInverterGiveTheirResults() throws Exception {
		CompHalfAdder half = Gui.add(CompHalfAdder.class, 0, 0);
		// For v = 3 both inputs are high and the sum is 2, so the first output (the carry) is high
		// and the second (the sum bit) is low.
		for (int v = 0; v < 4; v++) {
			Sim.setBits(half, 0, 2, v);
			int sum = (v & 1) + (v >> 1);
			Sim.assertOutputs(half, sum > 1, sum % 2 == 1);
		}
		CompFullAdder full = Gui.add(CompFullAdder.class, 0, 0);
		for (int v = 0; v < 8; v++) {
			Sim.setBits(full, 0, 3, v);
			// For v = 7 all three inputs are high and the sum is 3, so both outputs are high.
			int sum = (v & 1) + ((v >> 1) & 1) + (v >> 2);
			Sim.assertOutputs(full, sum > 1, sum % 2 == 1);
		}
		Comp8BitAdder adder = Gui.add(Comp8BitAdder.class, 0, 0);
		// 200 + 100 = 300 needs nine bits: output 8 holds the carry out, as 300 = 256 + 44, with
		// the carry in on pin 16 low.
		Sim.setBits(adder, 0, 8, 200);
		Sim.setBits(adder, 8, 8, 100);
		Sim.set(adder, 16, false);
		assertEquals(300, Sim.outBits(adder, 0, 9));

		Comp8BitInverter inverter = Gui.add(Comp8BitInverter.class, 0, 0);
		// With pin 8 high, 0xb2 passes unchanged; with it low, each bit flips, 0xb2 ^ 0xff = 0x4d.
		Sim.setBits(inverter, 0, 8, 0xb2);
		Sim.set(inverter, 8, true);
		assertEquals(0xb2, Sim.outBits(inverter, 0, 8));
		Sim.set(inverter, 8, false);
		assertEquals(0x4d, Sim.outBits(inverter, 0, 8));
	}

	@Test
	public void decoderShowsDigitsOnSevenSegmentLed() throws Exception {
		// Segments: top, top left, top right, centre, bottom left, bottom right, bottom; 9 has no tail.
		String[] digits = { "1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010", "1111111", "1111010" };
		CompBinTo7Seg decoder = Gui.add(CompBinTo7Seg.class, 0, 0);
		CompLED7Seg led = Gui.add(CompLED7Seg.class, 64, 0);
		// Decoder outputs 0 to 6 go to LED inputs 0 to 6, in the segment order listed above.
		for (int k = 0; k < 7; k++) Gui.wire(decoder, k, led, k);
		for (int d = 0; d < digits.length; d++) {
			Sim.setBits(decoder, 0, 4, d);
			// The LED runs on its own thread, so it is settled apart from the decoder.
			Sim.settle(led);
			StringBuilder lit = new StringBuilder();
			for (boolean b : led.currentInLogic) lit.append(b ? '1' : '0');
			assertEquals("digit " + d, digits[d], lit.toString());
		}
	}

	@Test
	public void flipFlopsChangeOnClockEdge() throws Exception {
		CompDFlipFlop d = Gui.add(CompDFlipFlop.class, 0, 0);
		Sim.set(d, 0, true);
		Sim.clockEdge(d, 1);
		// The outputs are Q and its inverse.
		Sim.assertOutputs(d, true, false);
		Sim.set(d, 0, false);
		Sim.clockEdge(d, 1);
		Sim.assertOutputs(d, false, true);

		CompTFlipFlop t = Gui.add(CompTFlipFlop.class, 0, 0);
		// With T high every rising edge toggles Q; the start state is read rather than assumed.
		Sim.set(t, 0, true);
		boolean q = t.currentOutLogic[0];
		Sim.clockEdge(t, 1);
		Sim.assertOutputs(t, !q, q);
		Sim.clockEdge(t, 1);
		Sim.assertOutputs(t, q, !q);

		CompJKFlipFlop jk = Gui.add(CompJKFlipFlop.class, 0, 0);
		// Pins run from 0 to 4, lowest bit first: pin 0 is J, pin 1 the clock and pin 2 K, and
		// pins 3 and 4 are held high so they do not force Q. Then J alone sets Q, K alone clears
		// it, and both together toggle it from low to high.
		Sim.setBits(jk, 0, 5, 0b11001);
		Sim.clockEdge(jk, 1);
		Sim.assertOutputs(jk, true, false);
		Sim.setBits(jk, 0, 5, 0b11100);
		Sim.clockEdge(jk, 1);
		Sim.assertOutputs(jk, false, true);
		Sim.setBits(jk, 0, 5, 0b11101);
		Sim.clockEdge(jk, 1);
		Sim.assertOutputs(jk, true, false);
	}

	@Test
	public void countersCountRisingEdges() throws Exception {
		CompBBC8 eight = Gui.add(CompBBC8.class, 0, 0);
		CompBBC7 seven = Gui.add(CompBBC7.class, 64, 0);
		for (LogicComponent counter : new LogicComponent[] { eight, seven }) {
			// The last output is the clock out, so bits counts only the value bits.
			int bits = counter.numOutputs - 1;
			// Pin 1 low clears the count and the clock out; pin 1 high then lets the counter
			// count.
			Sim.set(counter, 1, false);
			assertEquals(0, Sim.outBits(counter, 0, bits + 1));
			Sim.set(counter, 1, true);
			for (int i = 0; i < 5; i++) Sim.clockEdge(counter, 0);
			// Five edges give 101 in binary, with the highest bit low.
			assertEquals(5, Sim.outBits(counter, 0, bits));
			// The clock out is the inverse of the highest bit.
			assertTrue(counter.currentOutLogic[bits]);
		}
	}

	@Test
	public void clocksGiveTheirPatterns() throws Exception {
		CompClockSimple simple = Gui.add(CompClockSimple.class, 0, 0);
		CompLED led = Gui.add(CompLED.class, 64, 0);
		Gui.wire(simple, 0, led, 0);
		// A short period keeps the two waits brief; the clock runs on its own and is watched
		// through the LED.
		simple.PERIOD = 100;
		boolean first = led.currentInLogic[0];
		Gui.waitFor("the clock to change", () -> led.currentInLogic[0] != first);
		Gui.waitFor("the clock to change back", () -> led.currentInLogic[0] == first);

		CompClockAdvanced advanced = Gui.add(CompClockAdvanced.class, 0, 64);
		advanced.clockString = "1101";
		// With position -1 before the first edge, the pattern is read from its start and wraps
		// after four edges, so six edges give 1101 followed by 11.
		advanced.position = -1;
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			Sim.clockEdge(advanced, 0);
			pattern.append(advanced.currentOutLogic[0] ? '1' : '0');
		}
		assertEquals("110111", pattern.toString());
	}

	@Test
	public void cutWireFloatsTheInputItFed() throws Exception {
		CompSwitch sw = Gui.add(CompSwitch.class, 32, 32);
		CompLED led = Gui.add(CompLED.class, 128, 32);
		Gui.wire(sw, 0, led, 0);
		Sim.settle(led);
		assertFalse(led.currentInLogic[0]);

		// doCutter(true) turns cut mode on directly, and the press at (96,40) lands on the wire.
		Gui.onEdt(() -> Gui.frame.doCutter(true));
		Gui.press(96, 40, 0, 1);
		Sim.settle(led);
		// The LED's input loses its driver and floats high.
		assertTrue(led.currentInLogic[0]);
		assertNull(led.inputComponent[0]);
		assertEquals(0, sw.wires.size());
	}

	@Test
	public void ctrlClickSplitsWireWithPointAndDeletingItJoinsIt() throws Exception {
		CompSwitch sw = Gui.add(CompSwitch.class, 32, 32);
		CompLED led = Gui.add(CompLED.class, 128, 32);
		Gui.wire(sw, 0, led, 0);
		// A Ctrl-press on the wire inserts a point as the third component, between the switch and
		// the LED.
		Gui.press(96, 40, InputEvent.CTRL_MASK, 1);
		assertEquals(3, Gui.panel.components.size());
		CompPoint point = (CompPoint)Gui.panel.components.elementAt(2);
		assertSame(point, led.inputComponent[0]);
		assertSame(sw, point.inputComponent[0]);
		Gui.doubleClick(sw);
		Sim.settle(point, led);
		assertTrue(led.currentInLogic[0]);

		Gui.onEdt(() -> {
			Gui.panel.setSelected(false);
			point.setSelected(true);
			// Given the whole list, only the selected point is deleted, as the count shows, and
			// the switch is then joined straight to the LED.
			Gui.panel.deleteComponents(Gui.panel.components);
		});
		assertEquals(2, Gui.panel.components.size());
		assertSame(sw, led.inputComponent[0]);
		// The second toggle turns the switch off, and the LED follows through the rejoined wire.
		Gui.doubleClick(sw);
		Sim.settle(led);
		assertFalse(led.currentInLogic[0]);
	}
}
