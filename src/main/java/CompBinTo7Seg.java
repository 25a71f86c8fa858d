import java.awt.Graphics2D;

/*  class CompBinTo7Seg
 *  Component to represent a simple  Bin > 7Seg LOGIC device. There are 4 inputs and 7 outputs
 */

public class CompBinTo7Seg extends LogicComponent {

    // ** CONSTRUCTORS **
    public CompBinTo7Seg() {
        super(4, 7);        // no enable

        setSize(32, 64);    // default size

        // n pins on left hand side
        for (int i=0; i<numInputs; i++) {
            // Four inputs spaced at (i+0.5)/4 of the height; with height 64 they sit at y=8, 24,
            // 40, 56.
            pins[i].setLocation(0, (int) (((float) i + 0.5)/((float) numInputs) * (float) height));
        }
        // n pins on right hand side
        for (int i = 0; i < numOutputs; i++) {
            // Seven outputs spaced at (i+0.5)/7 of the height, in segment order a to g.
            pins[numInputs+i].setLocation(width, (int) (((float) i + 0.5)/((float) numOutputs) * (float) height));
        }

        // XML Tags - something for each pin
        for (int i=0; i<numInputs; i++) {
            XMLTagPins[i] = "I"+i;
        }
        for (int i = 0; i < numOutputs; i++) {
            XMLTagPins[numInputs + i] = "O"+i;
        }

    }

    // ** METHODS **
    // draw method
    public void draw(Graphics2D g) {
        // draw the description first
        g.setPaint(CircuitDisplayPanel.defaultColour);
        g.drawString("Bin", (int) getBoundingRect().getX() + 7, (int) getBoundingRect().getY() + 24);
        g.drawString("To", (int) getBoundingRect().getX() + 10, (int) getBoundingRect().getY() + 36);
        g.drawString("7Seg", (int) getBoundingRect().getX() + 2, (int) getBoundingRect().getY() + 48);

        // border, highlighted if selected
        if (selected == true) {
            g.setPaint(CircuitDisplayPanel.selectedColour);
        } else {
            g.setPaint(CircuitDisplayPanel.defaultColour);
        }
        g.draw(getBoundingRect());

    }

    /**
     * The parameter named outputs shadows the field of pin connections, so writes below go to the
     * logic array only.
     */
    public void logic_function(boolean inputs[], boolean outputs[]) {
        super.logic_function(inputs, outputs);      // gets inputs into inputlogic and loads all outputs into outputlogic

        // Converts a binary input to 7 segment field (standard type)
        // Segments as follows :-
        //
        //  --------a--------
        //  |                |
        //  |                |
        //  |                |
        //  f                b
        //  |                |
        //  |                |
        //  |                |
        //  --------g---------
        //  |                |
        //  |                |
        //  |                |
        //  |                |
        //  e                c
        //  |                |
        //  |                |
        //  |                |
        //  --------d--------
        //
        boolean A, B, C, D;
        // Pin 3 is the most significant bit, so inputs 1,0,1,0 from pin 0 upward give the value 5.
        A = inputs[3];  // msb
        B = inputs[2];
        C = inputs[1];
        D = inputs[0];  // lsb

        // Each expression is a sum of products over A..D; output index k drives segment a+k, so
        // outputs[6] is segment g.
        outputs[0] = (C && !D) || (!B && !D) || (B && C) || (!A && C) || (A && !D) || (!A && B && D) || (A && !B && !C);

        outputs[1] = (!C && !D) || (B && !D) || (A && !D) || (A && C) || (A && !B) || (!A && B && !C);

        outputs[2] = (!B && !D) || (!B && !C) || (!A && !B) || (!A && !C && !D) || (!A && C && D) || (A && !C && D);

        outputs[3] = (C && !D) || (!B && C) || (A && D) || (A && C) || (A && !B) || (B && !C && D) || (!A && B && !D) || (!A && B && !C);

        outputs[4] = (C && !D) || (!B && !D) || (A && !D) || (A && C) || (A && B);

        outputs[5] = (!C && D) || (!B && D) || (!B && !C) || (!A && D) || (!A && !C) || (!A && B) || (A && !B);

        outputs[6] = (!B && !C && !D) || (!B && C && D) || (B && !C && D) || (B && C && !D) || (!A && C && !D) || (!A && !B && !D) || (!A && !B && C) || (A && !C && !D) || (A && B && !D) || (A && B && !C);

    }
}
