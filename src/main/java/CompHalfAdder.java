/*
 * Models a one-bit half adder whose logic_function gives sum and carry from inputs A and B, drawn
 * as a 48 by 48 labelled box with inputs on the left and outputs on the right.
 */
import java.awt.Graphics2D;

public class CompHalfAdder extends LogicComponent
{
	public CompHalfAdder()
	{
		super(2,2); // 2 inputs, 2 outputs; A, B, CO, S
		setSize(48,48);
		// Inputs sit at y 16 and 32 on the left edge, and outputs sit at the same heights on the
		// right edge.
		pins[0].setLocation(0, (int)(((float)(height) / 3) * 1)); // A
		pins[1].setLocation(0, (int)(((float)(height) / 3) * 2)); // B
		pins[2].setLocation(width, (int)(((float)(height) / 3) * 1)); // CO
		pins[3].setLocation(width, (int)(((float)(height) / 3) * 2)); // S

		XMLTagPins[0] = "A";
		XMLTagPins[1] = "B";
		XMLTagPins[2] = "CO";
		XMLTagPins[3] = "S";
	}

	public void logic_function(boolean inputs[], boolean outputs[])
	{
		super.logic_function(inputs, outputs);

		// Index 1 is S and index 0 is CO; with A=1 and B=1 the sum is 0 and the carry 1, and with
		// only one input high the sum is 1 and the carry 0.
		outputs[1] = inputs[0] ^ inputs[1];
		outputs[0] = inputs[0] & inputs[1];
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
		g.drawString("CO", (float)(pins[2].getX()) + (float)(getBoundingRect().getX()) - 24, (float)(pins[2].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("SUM", (float)(pins[3].getX()) + (float)(getBoundingRect().getX()) - 28, (float)(pins[3].getY()) + (float)(getBoundingRect().getY()) + 4);
	}
}
