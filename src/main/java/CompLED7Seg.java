import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class CompLED7Seg extends LogicComponent
{
	public CompLED7Seg()
	{
		super(7, 0); // Seven inputs, zero outputs.
		// Size is 48x64
		setSize(48,64);
		for (int i = 0 ; i < numInputs ; i++)
			pins[i].setLocation(0, (int)((((float)i + 0.5) / (float)(numInputs)) * height));
		for (int i = 0 ; i < numInputs ; i++)
			XMLTagPins[i] = "I" + Integer.toString(i);
	}

	public void draw(Graphics2D g)
	{
		/*
			0: Top, 1: Top Left, 2: Top Right, 3: Centre, 4: Bottom Left,
			5: Bottom Right, 6: Bottom

			Segment length is a quarter of the height, segment thickness an eighth.
		*/

		Rectangle2D seg = new Rectangle2D.Double();
		double TLX = getBoundingRect().getMinX();
		double TLY = getBoundingRect().getMinY();
		float segHgt = (float)(height / 4.0f);
		// With height 64 a segment is 16 long and 8 thick.
		float segWid = (float)(height / 8.0f);
		// Centre the digit inside the bounding box.
		double segInX = ((width - (2.0f * segWid) - segHgt) / 2.0f);
		double segInY = ((height - (3.0f * segWid) - (2.0f * segHgt)) / 2.0f);
		TLX += segInX; // Add x and y offset to top left.
		TLY += segInY;
		// Only lit segments are drawn; unlit segments leave no outline.
		g.setPaint(CircuitDisplayPanel.highlightColour);
		for (int i = 0 ; i < 7 ; i++)
		{
			// Inputs map to segments by the index order listed above, so rewiring the pins changes
			// which segment lights.
			if (currentInLogic[i])
			{
				switch (i)
				{
					case 0:
						seg.setRect(TLX + segWid, TLY, segHgt, segWid);
						break;
					case 1:
						// Vertical segments are 1.5 thicknesses longer than the segment length, so
						// they overlap the horizontal bars.
						seg.setRect(TLX, TLY, segWid, segHgt + (1.5 * segWid));
						break;
					case 2:
						seg.setRect(TLX + segWid + segHgt, TLY, segWid, segHgt + (1.5 * segWid));
						break;
					case 3:
						seg.setRect(TLX + segWid, TLY + segWid + segHgt, segHgt, segWid);
						break;
					case 4:
						seg.setRect(TLX, TLY + (1.5 * segWid) + segHgt, segWid, segHgt + (1.5 * segWid));
						break;
					case 5:
						seg.setRect(TLX + segWid + segHgt, TLY + (1.5 * segWid) + segHgt, segWid, segHgt + (1.5 * segWid));
						break;
					case 6:
						seg.setRect(TLX + segWid, TLY + (2.0f * segWid) + (2.0f * segHgt), segHgt, segWid);
						break;
				}
				g.fill(seg);
			}
		}
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(this.getBoundingRect());
	}
}
