import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the sequential parts and the adders rest on: edges, resets and carries. */
public class LogicRulesTest {
	@Before
	public void start() throws Exception {
		Gui.start();
	}

	@Test
	public void onlyRisingEdgesCount() throws Exception {
		CompDFlipFlop d = Gui.add(CompDFlipFlop.class, 0, 0);
		Sim.set(d, 0, true);
		Sim.clockEdge(d, 1);
		// D changes while the clock stays high, then the clock falls: Q holds.
		Sim.set(d, 0, false);
		Sim.set(d, 1, true);
		Sim.set(d, 1, false);
		Sim.assertOutputs(d, true, false);

		CompTFlipFlop t = Gui.add(CompTFlipFlop.class, 0, 0);
		Sim.set(t, 0, false);
		boolean q = t.currentOutLogic[0];
		Sim.clockEdge(t, 1);
		Sim.assertOutputs(t, q, !q);

		CompClockAdvanced clock = Gui.add(CompClockAdvanced.class, 0, 0);
		clock.clockString = "10";
		// Position -1 makes the first rising edge show the pattern's first character, a 1; the
		// falling edge after it must not step on to the 0.
		clock.position = -1;
		Sim.clockEdge(clock, 0);
		Sim.set(clock, 0, false);
		assertTrue(clock.currentOutLogic[0]);

		CompBBC8 counter = Gui.add(CompBBC8.class, 0, 0);
		// Pin 1 low clears the counter and high releases it; pin 0, the clock, then only falls,
		// which must not count.
		Sim.set(counter, 1, false);
		Sim.set(counter, 1, true);
		Sim.set(counter, 0, false);
		assertEquals(0, Sim.outBits(counter, 0, 8));
	}

	@Test
	public void resetsWinOverClockAndSet() throws Exception {
		CompBBC8 counter = Gui.add(CompBBC8.class, 0, 0);
		Sim.set(counter, 1, true);
		Sim.clockEdge(counter, 0);
		// Reset low clears the count of 1, and the rising edge after it is not counted while reset
		// stays low.
		Sim.set(counter, 1, false);
		Sim.clockEdge(counter, 0);
		// Nine bits: the clock out is cleared by the reset as well.
		assertEquals(0, Sim.outBits(counter, 0, 9));

		CompJKFlipFlop jk = Gui.add(CompJKFlipFlop.class, 0, 0);
		// S low sets Q without a clock; R low as well resets it.
		Sim.setBits(jk, 0, 5, 0b01101);
		Sim.assertOutputs(jk, true, false);
		Sim.setBits(jk, 0, 5, 0b00101);
		Sim.assertOutputs(jk, false, true);
		// While R is low a clock edge with J high does not set Q.
		Sim.setBits(jk, 0, 5, 0b10001);
		Sim.clockEdge(jk, 1);
		Sim.assertOutputs(jk, false, true);
	}

	@Test
	public void carriesRippleThroughEveryBit() throws Exception {
		Comp8BitAdder adder = Gui.add(Comp8BitAdder.class, 0, 0);
		Sim.setBits(adder, 0, 8, 255);
		Sim.setBits(adder, 8, 8, 0);
		// 255 + 0 + carry in 1 = 256, so the carry must pass through all eight bits into the ninth
		// output.
		Sim.set(adder, 16, true);
		assertEquals(256, Sim.outBits(adder, 0, 9));
		Sim.set(adder, 16, false);
		assertEquals(255, Sim.outBits(adder, 0, 9));

		CompBBC8 counter = Gui.add(CompBBC8.class, 0, 0);
		Sim.set(counter, 1, false);
		Sim.set(counter, 1, true);
		for (int i = 0; i < 7; i++) Sim.clockEdge(counter, 0);
		assertEquals(7, Sim.outBits(counter, 0, 8));
		// 7 to 8 carries from bit 0 through bits 1 and 2 into bit 3 on one edge, so bit 0 must
		// drop.
		Sim.clockEdge(counter, 0);
		assertEquals(8, Sim.outBits(counter, 0, 8));
		assertFalse(counter.currentOutLogic[0]);
	}
}
