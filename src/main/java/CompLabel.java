/*
 * Puts a user-editable text caption on the circuit, with no pins. Its size depends on font
 * metrics, so draw sizes it lazily through doSetSize whenever setTheSize is set. That flag is set
 * on creation and after a double-click edit. Both save formats store the caption.
 */
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CompLabel extends LogicComponent
{
	private String caption;
	/**
	 * True when the box must be resized to fit the caption on the next draw; it starts true, so a
	 * label loaded into a new instance is still sized on its first draw.
	 */
	private boolean setTheSize = true;
	private int captionX = 0, captionY = 0;

	public CompLabel()
	{
		super(0, 0); // 0 inputs, 0 outputs.

		setSize(32,32); // Default caption is "Label", so two blocks wide and high.
		caption = "Label";
		setTheSize = true;
	}

	public void doSetSize(Graphics2D g)
	{
		// Require at least one space of leeway.
		// Caption is drawn centre-centre
		FontMetrics tmpFontMetrics = g.getFontMetrics();
		int tmpW = (int)(tmpFontMetrics.stringWidth(" " + caption + " "));
		int tmpH = (int)(1.0 * (tmpFontMetrics.getHeight()));
		// Rounds up to the next multiple of 16: a width of 45 becomes 45 - 13 + 16 = 48, while 48
		// is left as is.
		if (tmpW % 16 != 0)
			tmpW = tmpW - (tmpW % 16) + 16;
		if (tmpH % 16 != 0)
			tmpH = tmpH - (tmpH % 16) + 16;
		setSize(tmpW,tmpH);

		// Baseline and left offsets, relative to topLeft, that centre the caption text within the
		// rounded box.
		captionY = (int)(((height + tmpFontMetrics.getHeight() - 4.0) / 2.0));
		captionX = (int)((width - tmpFontMetrics.stringWidth(caption)) / 2.0);
		setTheSize = false;
	}

	public void draw(Graphics2D g)
	{
		if (setTheSize)
			doSetSize(g);

		// Filled with the background colour first so the box is opaque before the outline and text
		// go on top.
		g.setPaint(CircuitDisplayPanel.backgroundColour);
		g.fill(getBoundingRect());

		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
		g.setPaint(CircuitDisplayPanel.defaultColour);
		g.drawString(caption, (float)(topLeft.getX()) + captionX, (float)(topLeft.getY()) + captionY);
	}

	public boolean mouseClicked(MouseEvent event)
	{
		boolean retVal = super.mouseClicked(event);
		// Any even click count is treated as a double-click.
		if (event.getClickCount() % 2 == 0)
		{
			// Double-click; change the caption.
			String newCap;
			boolean keepGoing = true;
			while (keepGoing)
			{
				newCap = JOptionPane.showInputDialog("Please enter a new caption :", caption);
				keepGoing = false;
				// Cancel gives null and leaves the caption unchanged; an empty entry shows an
				// error and asks again.
				if (newCap != null)
				{
					if (newCap.length() == 0)
					{
						JOptionPane.showMessageDialog(null, "Label cannot have an empty caption!", "Error", JOptionPane.ERROR_MESSAGE);
						keepGoing = true;
					}
					else
					{
						caption = newCap;
						setTheSize = true;
						// Reports the change to the caller.
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Empty body: a label has nothing to compute.
	 */
	public void run()
	{
	}

	public Vector outputVectors(Vector components)
	{
		Vector retVal = super.outputVectors(components);
		retVal.addElement(caption);
		return retVal;
	}

	public void inputVectors(Vector components, Vector stringIn)
	{
		String read = "";
		super.inputVectors(components, stringIn);
		// Read right after the base class entries, in the order in which outputVectors appended
		// the caption.
		read = (String)(stringIn.firstElement());
		stringIn.removeElementAt(0);
		caption = read;
	}

	public XMLNode outputXML(Vector components)
	{
		XMLNode retVal = super.outputXML(components);
		retVal.addTag("Caption", caption);
		return retVal;
	}

	public void inputXML(Vector components, XMLNode theNode, Vector IDs)
	{
		super.inputXML(components, theNode, IDs);
		String tFind = theNode.getTagByName("Caption");
		// A missing Caption tag stops the load with an Error.
		if (tFind == null)
			throw(new Error("Component node does not contain tag Caption!"));
		caption = tFind;
	}
}
