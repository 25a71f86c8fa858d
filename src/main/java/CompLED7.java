/*
 * Shows seven inputs as a column of equal bars in a 16 by 64 box, each bar filled while its input
 * is high.
 */
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class CompLED7 extends LogicComponent
{
	public CompLED7()
	{
		super(7, 0); // 7 inputs, no outputs.
		// Size is 16x64.
		setSize(16,64);
		for (int i = 0 ; i < numInputs ; i++)
			pins[i].setLocation(0, (int)((((float)i + 0.5) / (float)(numInputs)) * height));
		for (int i = 0 ; i < numInputs ; i++)
			XMLTagPins[i] = "I" + Integer.toString(i);
	}

	public void draw(Graphics2D g)
	{
		Rectangle2D seg = new Rectangle2D.Double();
		double TLX = getBoundingRect().getMinX();
		double TLY = getBoundingRect().getMinY();
		float segHgt = (float)((1.0 / numInputs) * height);
		for (int i = 0 ; i < numInputs ; i++)
		{
			seg.setRect(TLX, TLY + (i * segHgt), width, segHgt);
			if (currentInLogic[i])
			{
				g.setPaint(CircuitDisplayPanel.highlightColour);
				g.fill(seg);
				// Paint goes back to the default colour so the bar outlines are not drawn in the
				// highlight colour.
				g.setPaint(CircuitDisplayPanel.defaultColour);
			}
			g.draw(seg);
		}
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(this.getBoundingRect());
	}
}
