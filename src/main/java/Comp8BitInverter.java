/*
 * Models an 8-bit inverter on a 16 by 64 box, with eight data inputs on the left, eight outputs on
 * the right and a control input, Inv, at the top centre.
 */
import java.awt.Graphics2D;

public class Comp8BitInverter extends LogicComponent {
	
	public Comp8BitInverter() {
		super(9,8);
		setSize(16,64);
		
		for (int i=0; i<8; i++) {
			pins[i].setLocation(0,(int)(((float)i+0.5)/8*height));
			XMLTagPins[i] = "I"+Integer.toString(i);
			pins[numInputs+i].setLocation(width,(int)(((float)i+0.5)/8*height));
			XMLTagPins[numInputs+i] = "O"+Integer.toString(i);
		}
		
		pins[numInputs-1].setLocation((int)((float)width/2.0),0);
		XMLTagPins[numInputs-1] = "Inv";
		isNot[numInputs-1] = true;
	}
	
	public void logic_function(boolean[] inputs, boolean[] outputs) {
		super.logic_function(inputs,outputs);
		for (int i=0; i<8; i++)
			outputs[i] = inputs[i]^!inputs[numInputs-1];
	}
	
	public void draw(Graphics2D g) {
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
	}
}
