/*
 * Models a four-input AND gate on a 32 by 32 box, drawn with the same clipped half-ellipse and
 * left edge line as the other AND gates.
 */
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

public class CompAND4Gate extends LogicComponent {
	
	public CompAND4Gate() {
		super(4,1);
		setSize(32,32);
		for (int i=0; i<numInputs; i++)
			pins[i].setLocation(0,(int)(((float)i+0.5)/numInputs*height));
		pins[numInputs].setLocation(width,(int)(height/2.0));
		XMLTagPins[0]="A";
		XMLTagPins[1]="B";
		XMLTagPins[2]="C";
		XMLTagPins[3]="D";
		XMLTagPins[4]="O";
	}
	
	public void logic_function(boolean[] inputs, boolean[] outputs) {
		super.logic_function(inputs,outputs);
		outputs[0] = inputs[0] & inputs[1] & inputs[2] & inputs[3];
	}
	
	public void draw(Graphics2D g) {
		Ellipse2D ell = new Ellipse2D.Double();
		ell.setFrame(getBoundingRect().getX()-getBoundingRect().getWidth(),getBoundingRect().getY(),getBoundingRect().getWidth()*2,getBoundingRect().getHeight()-1);
		Line2D line = new Line2D.Double();
		line.setLine(getBoundingRect().getX(),getBoundingRect().getY(),getBoundingRect().getX(),getBoundingRect().getMaxY());
		
		Shape oldClip = g.getClip();
		// Clipping to the box hides the ellipse's left half, and the saved clip is restored
		// afterwards so later drawing uses the caller's clip.
		g.setClip(intRect(getBoundingRect()));
		
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(ell);
		g.draw(line);
		
		g.setClip(oldClip);
	}
}
