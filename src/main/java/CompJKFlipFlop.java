/*
 * Models a JK flip-flop with a clock and active-low reset and set inputs, driving Q and Q'.
 * updateOutput takes the latest input snapshot from inputBuffer and, while holding the object's
 * lock, runs logic_function and then records the clock level in oldClock. logic_function applies R
 * and S at once, whatever the clock is doing, and applies J and K only on a rising clock edge,
 * pushing on only the outputs whose values changed. Both save formats store and restore oldClock.
 */
import java.awt.Graphics2D;
import java.util.Vector;

public class CompJKFlipFlop extends LogicComponent
{
	/**
	 * Clock level from the previous update; logic_function reads it before updateOutput overwrites
	 * it, which is how a rising edge is detected.
	 */
	private boolean oldClock = false;

	public CompJKFlipFlop()
	{
		super(5,2); // 5 inputs, 2 outputs; J, Clk, K, R, S, Q, Q'
		setSize(48,48);
		pins[0].setLocation(0, (int)(((float)(height) / 3) * 0.5)); // J
		pins[1].setLocation(0, (int)(((float)(height) / 3) * 1.5)); // Clk
		pins[2].setLocation(0, (int)(((float)(height) / 3) * 2.5)); // K
		// R sits at the middle of the bottom edge and S at the middle of the top edge, both marked
		// in isNot.
		pins[3].setLocation((int)(((float)(width) / 2)), height); // R
		isNot[3] = true;
		pins[4].setLocation((int)(((float)(width) / 2)), 0); // S
		isNot[4] = true;
		pins[5].setLocation(width, (int)(((float)(height) / 3) * 1)); // Q
		pins[6].setLocation(width, (int)(((float)(height) / 3) * 2)); // Q'

		XMLTagPins[0] = "J";
		XMLTagPins[1] = "Clk";
		XMLTagPins[2] = "K";
		XMLTagPins[3] = "R";
		XMLTagPins[4] = "S";
		XMLTagPins[5] = "Q";
		XMLTagPins[6] = "Q'";
	}

	public void logic_function(boolean inputlogic[], boolean outputlogic[])
	{
		super.logic_function(inputlogic, outputlogic);
		// Snapshot of the outputs before this update, used below so that only outputs whose value
		// changed are passed on.
		boolean cache[] = new boolean[numOutputs];
		System.arraycopy(currentOutLogic, 0, cache, 0, numOutputs); // No need to remember inputs.
		// Works on the currentInLogic and currentOutLogic fields, which updateOutput has set to
		// the same arrays as the parameters. R low forces Q to 0 and wins over S; with R high, S
		// low forces Q to 1.
		if (!currentInLogic[3])
			currentOutLogic[0] = false;
		else
			if (!(currentInLogic[4]))
				currentOutLogic[0] = true;
		// The clocked path runs only when R and S are both high; otherwise the else branch passes
		// the forced Q on without waiting for a clock edge.
		if (currentInLogic[3] && currentInLogic[4])
		{
			// Example: with Q=0, J=1 and K=1, the clock going from low to high toggles Q to 1 and
			// Q' to 0, so both outputs are pushed. With J and K both low, Q holds.
			if (!oldClock && currentInLogic[1])
			{
				// Clock has just gone high.
				if (!currentInLogic[0] && currentInLogic[2]) // 0, 1
					currentOutLogic[0] = false;
				else if (currentInLogic[0] && !(currentInLogic[2])) // 1, 0
					currentOutLogic[0] = true;
				else if (currentInLogic[0] && currentInLogic[2]) // 1, 1
					currentOutLogic[0] = !(currentOutLogic[0]);
				// Q' is rebuilt from Q here and in the else branch, so the two outputs stay
				// complementary.
				currentOutLogic[1] = !(currentOutLogic[0]);

				// Now compute outputs
				try { Thread.sleep(50); } catch (InterruptedException e) {}
				for (int i = 0; i < numOutputs; i++)
					if (outputs[i] != null)
						if (currentOutLogic[i] != cache[i])
							outputs[i].setInput(currentOutLogic[i]);
			}
		}
		else
		{
			// No clock edge is needed here: the value forced by R or S goes out right away.
			currentOutLogic[1] = !(currentOutLogic[0]);
			// Now compute outputs
			try { Thread.sleep(50); } catch (InterruptedException e) {}
			for (int i = 0; i < numOutputs; i++)
				if (outputs[i] != null)
					if (currentOutLogic[i] != cache[i])
						outputs[i].setInput(currentOutLogic[i]);
		}
	}

	public boolean updateOutput()
	{
		boolean changed = false;
		boolean savedInputs[] = (boolean[])(inputBuffer.fetch());
		synchronized (this)
		{
			currentInLogic = savedInputs;
			logic_function(currentInLogic, currentOutLogic);
			// Must follow logic_function, which needs the previous clock level to detect the edge.
			oldClock = currentInLogic[1];
		}
		return changed;
	}

	public void draw(Graphics2D g)
	{
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
		g.setPaint(CircuitDisplayPanel.defaultColour);
		g.drawString("J", (float)(pins[0].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[0].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("Clk", (float)(pins[1].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[1].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("K", (float)(pins[2].getX()) + (float)(getBoundingRect().getX()) + 4, (float)(pins[2].getY()) + (float)(getBoundingRect().getY()) + 4);
		// R sits on the bottom edge, so its label goes 4 up; S sits on the top edge, so its label
		// goes 14 down into the box.
		g.drawString("R", (float)(pins[3].getX()) + (float)(getBoundingRect().getX()) - 4, (float)(pins[3].getY()) + (float)(getBoundingRect().getY()) - 4);
		g.drawString("S", (float)(pins[4].getX()) + (float)(getBoundingRect().getX()) - 4, (float)(pins[4].getY()) + (float)(getBoundingRect().getY()) + 14);
		g.drawString("Q", (float)(pins[5].getX()) + (float)(getBoundingRect().getX()) - 14, (float)(pins[5].getY()) + (float)(getBoundingRect().getY()) + 4);
		g.drawString("Q'", (float)(pins[6].getX()) + (float)(getBoundingRect().getX()) - 17, (float)(pins[6].getY()) + (float)(getBoundingRect().getY()) + 4);
	}

	public Vector outputVectors(Vector components)
	{
		Vector retVal = super.outputVectors(components);
		retVal.addElement(Boolean.toString(oldClock));
		return retVal;
	}

	public void inputVectors(Vector components, Vector stringIn)
	{
		String read = "";

		super.inputVectors(components, stringIn);

		read = (String)(stringIn.firstElement());
		stringIn.removeElementAt(0);
		// Read right after the base class entries, matching the order in which outputVectors wrote
		// them; only the exact string true gives true.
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
		// A missing oldClock tag stops the load with an Error; the tag's value is compared
		// case-insensitively.
		if (tFind == null)
			throw(new Error("Component node does not contain tag oldClock!"));
		oldClock = (tFind.toLowerCase().compareTo("true") == 0);

	}
}
