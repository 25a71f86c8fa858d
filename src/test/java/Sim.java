import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Drives components' inputs as their drivers do, and waits for their threads to take the change in.
 */
class Sim {
	/** Waits until every component has fetched all it was given and is waiting for more. */
	static void settle(LogicComponent... cs) throws Exception {
		for (LogicComponent c : cs)
			Gui.waitFor(c.getClass().getName() + " to settle", () -> c.inputBuffer.peek() == null && c.theThread.getState() == Thread.State.WAITING);
	}

	static void set(LogicComponent c, int pin, boolean value) throws Exception {
		c.setInput(pin, value);
		settle(c);
	}

	/** Sets the inputs from the bits of value, lowest first, from pin first on. */
	static void setBits(LogicComponent c, int first, int count, int value) throws Exception {
		// All inputs go in before one settle; in between the component may see mixed combinations,
		// but only the final state is checked.
		for (int i = 0; i < count; i++) c.setInput(first + i, ((value >> i) & 1) == 1);
		settle(c);
	}

	static int outBits(LogicComponent c, int first, int count) {
		int value = 0;
		for (int i = 0; i < count; i++) if (c.currentOutLogic[first + i]) value |= 1 << i;
		return value;
	}

	static void clockEdge(LogicComponent c, int clockPin) throws Exception {
		set(c, clockPin, false);
		set(c, clockPin, true);
	}

	/** Every combination of a one-output component's inputs gives the output rule gives. */
	static void truthTable(LogicComponent c, Predicate<boolean[]> rule) throws Exception {
		// Every value from 0 to 2^n - 1: a 3-input gate gets 8 rows.
		for (int v = 0; v < 1 << c.numInputs; v++) {
			setBits(c, 0, c.numInputs, v);
			boolean[] in = new boolean[c.numInputs];
			for (int i = 0; i < in.length; i++) in[i] = ((v >> i) & 1) == 1;
			assertEquals(c.getClass().getName() + " for inputs " + v, rule.test(in), c.currentOutLogic[0]);
		}
	}

	static void assertOutputs(LogicComponent c, boolean... expected) {
		assertArrayEquals(expected, c.currentOutLogic);
	}
}
