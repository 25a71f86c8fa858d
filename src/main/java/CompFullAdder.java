/*
 * Models a one-bit full adder with inputs A, B and carry-in and outputs carry-out and sum,
 * computed combinationally in logic_function and drawn as a labelled box.
 */
import java.awt.Graphics2D;

public class CompFullAdder extends LogicComponent
{
	public CompFullAdder()
	{
		super(3,2); // 3 inputs, 2 outputs; A, B, CI, CO, S
		setSize(48,48);
		// Each third of the 48-high box is 16, so the inputs land at y 8, 24 and 40 and the two
		// outputs at y 16 and 32.
		pins[0].setLocation(0, (int)(((float)(height) / 3) * 0.5)); // A
		pins[1].setLocation(0, (int)(((float)(height) / 3) * 1.5)); // B
		pins[2].setLocation(0, (int)(((float)(height) / 3) * 2.5)); // CI
		pins[3].setLocation(width, (int)(((float)(height) / 3) * 1)); // CO
		pins[4].setLocation(width, (int)(((float)(height) / 3) * 2)); // S

		XMLTagPins[0] = "A";
		XMLTagPins[1] = "B";
		XMLTagPins[2] = "CI";
		XMLTagPins[3] = "CO";
		XMLTagPins[4] = "S";
	}

	public void logic_function(boolean inputs[], boolean outputs[])
	{
		super.logic_function(inputs, outputs);

		// Output index 1 is the sum pin S and index 0 is the carry pin CO. Sum is the XOR of all
		// three inputs, and carry is true when at least two inputs are true; for A=1, B=1, CI=0
		// that gives S=0 and CO=1.
		outputs[1] = inputs[0] ^ inputs[1] ^ inputs[2];
		outputs[0] = (inputs[0] & inputs[1]) | (inputs[1] & inputs[2]) | (inputs[0] & inputs[2]);
	}

	public void draw(Graphics2D g)
	{
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
		g.setPaint(CircuitDisplayPanel.defaultColour);
		g.drawString("A", (float)(pins[0].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[0].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("B", (float)(pins[1].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[1].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("CI", (float)(pins[2].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[2].getY()) + (float)(getBoundingRect().getY()) + 4);
		// Right-side labels are shifted left, 24 for CO and 28 for the wider SUM text, so they end
		// inside the box.
		g.drawString("CO", (float)(pins[3].getX()) + (float)(getBoundingRect().getX()) - 24, (float)(pins[3].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("SUM", (float)(pins[4].getX()) + (float)(getBoundingRect().getX()) - 28, (float)(pins[4].getY()) + (float)(getBoundingRect().getY()) + 4);
	}
}
