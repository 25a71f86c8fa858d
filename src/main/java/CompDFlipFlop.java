/*
 * Models an edge-triggered D flip-flop with inputs D and Clk and outputs Q and Q'. updateOutput
 * takes the latest input snapshot from inputBuffer. Only when the clock goes from low to high does
 * it run logic_function, wait 50 ms and push the new values to the connected outputs. The last
 * clock level is kept in oldClock, which both save formats write and read back, so a reloaded
 * flip-flop detects edges the same way.
 */
import java.awt.Graphics2D;
import java.util.Vector;

public class CompDFlipFlop extends LogicComponent
{
	/**
	 * Clock level seen by the previous updateOutput call; a rising edge is this being false while
	 * the new Clk input is true.
	 */
	private boolean oldClock = false;

	public CompDFlipFlop()
	{
		super(2,2); // 2 inputs, 2 outputs; D, Clock, Q, Q'
		setSize(48,48);
		// With height 48 each third is 16, so D sits at y 16 and Clk at y 32 on the left edge, and
		// Q and Q' sit at the same heights on the right edge.
		pins[0].setLocation(0, (int)(((float)(height) / 3) * 1)); // D
		pins[1].setLocation(0, (int)(((float)(height) / 3) * 2)); // Clk
		pins[2].setLocation(width, (int)(((float)(height) / 3) * 1)); // Q
		pins[3].setLocation(width, (int)(((float)(height) / 3) * 2)); // Q'

		XMLTagPins[0] = "D";
		XMLTagPins[1] = "Clk";
		XMLTagPins[2] = "Q";
		XMLTagPins[3] = "Q'";
	}

	public void draw(Graphics2D g)
	{
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
		g.setPaint(CircuitDisplayPanel.defaultColour);
		// Pin locations are relative to the component, so the bounding rectangle origin is added;
		// left-side labels shift 4 right, and right-side labels shift 14 or 17 left to stay inside
		// the box.
		g.drawString("D", (float)(pins[0].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[0].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("Clk", (float)(pins[1].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[1].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("Q", (float)(pins[2].getX()) + (float)(getBoundingRect().getX()) - 14, (float)(pins[2].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("Q'", (float)(pins[3].getX()) + (float)(getBoundingRect().getX()) - 17, (float)(pins[3].getY()) + (float)(getBoundingRect().getY()) + 4);
	}

	public void logic_function(boolean inputs[], boolean outputs[])
	{
		super.logic_function(inputs, outputs);

		// The clock is not checked here, because updateOutput calls this only on a rising edge, so
		// Q simply copies D.
		outputs[0] = inputs[0];
		outputs[1] = !(outputs[0]);
	}

	public boolean updateOutput()
	{
		boolean changed = false;
		boolean savedInputs[] = (boolean[])(inputBuffer.fetch());
		synchronized (this)
		{
			currentInLogic = savedInputs;
		}
		// Example: clock levels false, true, true latch D only on the second call; the third call
		// sees oldClock true and leaves the outputs as they were.
		if (!oldClock)
		{
			if (savedInputs[1])
			{
				logic_function(savedInputs, currentOutLogic);
				// Now compute outputs
				try { Thread.sleep(50); } catch (InterruptedException e) {}
				for (int i = 0; i < numOutputs; i++)
					if (outputs[i] != null)
						outputs[i].setInput(currentOutLogic[i]);
			}
		}
		// Updated after every fetch, edge or not, so the next call compares against this level.
		oldClock = savedInputs[1];
		return changed;
	}

	public Vector outputVectors(Vector components)
	{
		Vector retVal = super.outputVectors(components);
		// Appended after the base class entries; inputVectors reads it back from that same
		// position.
		retVal.addElement(Boolean.toString(oldClock));
		return retVal;
	}

	public void inputVectors(Vector components, Vector stringIn)
	{
		String read = "";

		super.inputVectors(components, stringIn);

		read = (String)(stringIn.firstElement());
		stringIn.removeElementAt(0);
		// Only the exact lowercase string true gives true; the XML reader lowercases the value
		// first.
		oldClock = (read.compareTo("true") == 0);
	}

	public XMLNode outputXML(Vector components)
	{
		XMLNode retVal = super.outputXML(components);
		retVal.addTag("oldClock", Boolean.toString(oldClock));
		return retVal;
	}

	public void inputXML(Vector components, XMLNode theNode, Vector IDs)
	{
		super.inputXML(components, theNode, IDs);

		String tFind = theNode.getTagByName("oldClock");
		if (tFind == null)
			throw(new Error("Component node does not contain tag oldClock!"));
		oldClock = (tFind.toLowerCase().compareTo("true") == 0);
	}
}
