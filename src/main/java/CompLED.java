/*
 * Models a one-input indicator that draws its bounds as a circle, filled with the highlight colour
 * while the input is high.
 */
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class CompLED extends LogicComponent
{
	public CompLED()
	{
		super(1, 0);
		setSize(WidHgt, WidHgt);
		pins[0].setLocation(0, 8);
		XMLTagPins[0] = "I";
	}
	
	public void draw(Graphics2D g)
	{
		Ellipse2D ell = new Ellipse2D.Double();
		ell.setFrame(getBoundingRect());
		if (currentInLogic[0])
		{
			g.setPaint(CircuitDisplayPanel.highlightColour);
			g.fill(ell);
		}
		// The outline is drawn after the fill so it stays visible on top.
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(ell);
	}
}
