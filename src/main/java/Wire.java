import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * The line drawn from a source's output pin to the input pin it drives. Pin numbers are those of
 * LogicComponent.pins, so the source pin counts after the source's inputs.
 */
class Wire {
	private LogicComponent dest, source;
	private int destPin, sourcePin;
	private Line2D line = new Line2D.Double();
	
	public void connect(LogicComponent dest, int destPin, LogicComponent source, int sourcePin) {
		this.dest = dest;
		this.destPin = destPin;
		this.source = source;
		this.sourcePin = sourcePin;
	}
	
	// Refits the line to where both pins are now.
	public void update() {
		// Pin positions are relative to each component's top left, so the line is refitted from
		// topLeft every time.
		line.setLine(source.topLeft.getX()+source.pins[sourcePin].getX(), source.topLeft.getY()+source.pins[sourcePin].getY(),
			dest.topLeft.getX()+dest.pins[destPin].getX(), dest.topLeft.getY()+dest.pins[destPin].getY());
	}
	
	public void draw(Graphics2D g) {
		update();
		// The colour follows the driven input: the wire is highlighted while that input is true.
		if (dest.currentInLogic[destPin])
			g.setPaint(CircuitDisplayPanel.highlightColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(line);
	}
	
	public boolean isNear(Point p) {
		update();
		// A point within 3 pixels of the segment, its ends included, counts as on the wire.
		return line.ptSegDist(p)<=3;
	}
	
	public LogicComponent getOtherComp(LogicComponent c) {
		// Any component other than source gets source back, not only dest.
		return (c==source) ? dest : source;
	}
	
	public int getPin(LogicComponent c) {
		return (c==source) ? sourcePin : destPin;
	}
	
	public int getOtherPin(LogicComponent c, int pin) {
		// pin is not read; the answer depends only on c.
		return getPin(getOtherComp(c));
	}
}
