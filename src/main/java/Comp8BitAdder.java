/*
 * Models an 8-bit ripple-carry adder on a 64 by 64 box, with 17 inputs (A bits 0-7, B bits 8-15,
 * carry in 16) and 9 outputs (sum bits 0-7, carry out 8).
 */
import java.awt.Graphics2D;

public class Comp8BitAdder extends LogicComponent {
	
	public Comp8BitAdder() {
		super(17,9);
		setSize(64,64);
		
		for (int i=0; i<8; i++) {
			// A bits sit on the top edge and B bits on the bottom at x = 8i, so bit 7 is at x =
			// 56. Sums run down the right edge at y = 8i + 4.
			pins[i].setLocation((int)((float)width/8.0*i),0);
			pins[i+8].setLocation((int)((float)width/8.0*i),height);
			pins[i+numInputs].setLocation(width,(int)((float)height/8.0*((float)i+0.5)));
			XMLTagPins[i]="IA"+Integer.toString(i);
			XMLTagPins[i+8]="IB"+Integer.toString(i);
			XMLTagPins[i+numInputs]="O"+Integer.toString(i);
		}
		
		pins[16].setLocation(0,24);
		XMLTagPins[16]="CIn";
		// Pin 25 is numInputs + 8, which is output 8, the carry out.
		pins[25].setLocation(0,40);
		XMLTagPins[25]="COut";
	}
	
	public void logic_function(boolean[] inputs, boolean[] outputs) {
		super.logic_function(inputs,outputs);
		boolean CIn = inputs[16];
		for (int i=0; i<8; i++) {
			boolean a = inputs[i], b = inputs[i+8];
			outputs[i] = a^b^CIn;
			// The new carry is the majority of a, b and the incoming carry. For example, a=1, b=1
			// and carry 0 give sum 0 and carry 1 into the next bit.
			CIn = (a&b)|(b&CIn)|(a&CIn);
		}
		outputs[8] = CIn;
	}
	
	public void draw(Graphics2D g) {
		if (selected)
			g.setPaint(CircuitDisplayPanel.selectedColour);
		else
			g.setPaint(CircuitDisplayPanel.defaultColour);
		g.draw(getBoundingRect());
		g.setPaint(CircuitDisplayPanel.defaultColour);
		g.drawString("IAs",(float)(width/2.0)+(float)getBoundingRect().getX()-6,(float)getBoundingRect().getY()+12);
		g.drawString("IBs",(float)(width/2.0)+(float)getBoundingRect().getX()-6,(float)height+(float)getBoundingRect().getY()-2);
		g.drawString("Os",(float)width+(float)getBoundingRect().getX()-20,(float)(height/2.0)+(float)getBoundingRect().getY()+4);
		g.drawString("CIn",(float)getBoundingRect().getX()+4,(float)getBoundingRect().getY()+28);
		g.drawString("COut",(float)getBoundingRect().getX()+4,(float)getBoundingRect().getY()+42);
	}
}
