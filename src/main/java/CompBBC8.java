import java.awt.Graphics2D;
import java.util.Vector;

/*  class CompBBC8
 *  Component to represent the BBC in logical chips (BBC = big binary counter).
 *  The BBC adds 1 on every rising edge of the clock input while reset is not active.
 *  The main features of the component are:
 *      2 inputs:       1 clock input
 *                      1 reset (inverted) - when this is OFF, all outputs are OFF
 *      outputs:        N data
 *                      1 clock out on the bottom - NOT of the highest data bit
 *  This is a 8 bit BBC - N=8
 *  This is a LittleEndian component - position[0] will be the LSB, etc.
 */

public class CompBBC8 extends LogicComponent {

    // ** PRIVATE FIELDS **
    private boolean oldClock = false;   // required (for rising edge detection on the clock)

    // ** CONSTRUCTORS **
    public CompBBC8() {
        // Two inputs (clock, reset) and 9 outputs: indices 0-7 are the eight count bits and index
        // 8 is the clock out, so numOutputs-1 data bits.
        super(2, 9);    // no enables

        setSize(48, 64);    // default size
        // 2 pins on left hand side
        pins[0].setLocation(0, (int) ((float) height / 4 * 1.5));   // left hand side 37.5% point
        // The reset input is inverted, so a LOW on pin 1 clears the count; currentInLogic[1] false
        // means reset is active.
        isNot[1] = true;                                            // reset pin is inverted
        pins[1].setLocation(0, (int) ((float) height / 4 * 2.5));   // left hand side 62.5% point
        // n pins on right hand side
        for (int i=0; i<numOutputs-1; i++) {
            // Spreads the 8 data pins over the right edge at (i+0.5)/8 of the height; with height
            // 64, pin 0 sits at y=4 and pin 7 at y=60.
            pins[i+numInputs].setLocation(width, (int) (((float) i + 0.5)/((float) numOutputs - 1) * (float) height));
        }
        // a pin on the bottom
        pins[numInputs+numOutputs-1].setLocation((int) ((float) width / 2), height);            // centre bottom point - clock out

        // XML Tags - something for each pin
        XMLTagPins[0] = "Clk";
        XMLTagPins[1] = "Rst";
        for (int i=0; i<numOutputs-1; i++) {
            // Tags run O0..O7 after the two input tags; saved files match pins by these names, so
            // renaming breaks loading.
            XMLTagPins[i+numInputs] = "O"+i;
        }
        XMLTagPins[numInputs+numOutputs-1] = "ClkOut";

    }

    // ** METHODS **
    // executes component logic - when an output is suppose to change, sets appropriate outputs pin input
    public void logic_function(boolean inputlogic[], boolean outputlogic[]) {

        super.logic_function(inputlogic, outputlogic);      // gets inputs into inputlogic and loads all outputs into outputlogic

        // first cache all current outputs
        boolean[] cache = new boolean[numOutputs];
        // Snapshot taken before any change so that only outputs whose value actually changed are
        // pushed downstream below.
        System.arraycopy(currentOutLogic, 0, cache, 0, numOutputs);

        // reset active - all outputs are OFF
        if (!currentInLogic[1]) {
            // Reset wins over the clock: while reset is active no edge is counted, and the clock
            // out is also forced LOW here rather than being the NOT of bit 7.
            for (int i=0; i<numOutputs; i++) {
                currentOutLogic[i] = false;
            }
        } else

        // upward counting on LOW to HIGH clock and ON reset
        if (!oldClock && currentInLogic[0]) {
            boolean Add = false;    // bit being added
            boolean Carry = true;   // carry to be added

            // lowest N bits (all but the clock out)
            for (int i=0; i<numOutputs-1; i++) {
                // Ripple increment with an initial carry of 1; for example 00000111 becomes
                // 00001000, and 11111111 wraps to 00000000.
                Add = Carry ^ currentOutLogic[i];
                Carry = Carry & currentOutLogic[i];
                currentOutLogic[i] = Add;

                // break out early if Carry == false, nothing else will change
                if (Carry == false) i = numOutputs;
            }

            // clock output is the NOT of the highest data bit
            currentOutLogic[numOutputs-1] = !currentOutLogic[numOutputs-2];

            // delay to make clocks look right
            try {
                // Blocks the component's own update for 50 ms on each counted edge, which delays
                // the outputs relative to the clock.
                theThread.sleep(50);
            } catch (InterruptedException exception) {}

        } // closing if - upward counting on rising edge of clock

        // now do (possible) outputs settings
        for (int i=0; i<numOutputs; i++) {
            // Only changed outputs are sent, which avoids re-triggering connected components with
            // the same value.
            if (outputs[i] != null && currentOutLogic[i] != cache[i]) {
                outputs[i].setInput(currentOutLogic[i]);
            }
        }
    }

    // returns TRUE if VISUALS only change, FALSE (shouldn't) change if no visuals change
    public boolean updateOutput() {
        boolean changed = false;

        // fetch the logic values from the input buffer
        boolean temp[] = (boolean[]) inputBuffer.fetch();

        // do the logic work and refresh the outputs
        synchronized (this) {
            currentInLogic = temp;      // load up the inputs
            // oldClock must still hold the previous clock here; it is updated only after the logic
            // so the edge test sees old versus new.
            this.logic_function(currentInLogic, currentOutLogic);   // do the logic - outputs now stored in currentOutLogic

            // update the old clock - logic function looks for edges
            oldClock = currentInLogic[0];
        }

        // Always false: this component never asks for a visual-only refresh.
        return changed;
    }

    // draw method
    public void draw(Graphics2D g) {
        // border, highlighted if selected
        if (selected == true) {
            g.setPaint(CircuitDisplayPanel.selectedColour);
        } else {
            g.setPaint(CircuitDisplayPanel.defaultColour);
        }
        g.draw(getBoundingRect());

        // labels - Clk, Rst, first and last data outputs and clock out
        g.setPaint(CircuitDisplayPanel.defaultColour);
        g.drawString("Clk", (float) pins[0].getX() + (float) getBoundingRect().getX() + 4, (float) pins[0].getY() + (float) getBoundingRect().getY() + 4);
        g.drawString("Rst", (float) pins[1].getX() + (float) getBoundingRect().getX() + 4, (float) pins[1].getY() + (float) getBoundingRect().getY() + 4);
        g.drawString("O0", (float) pins[2].getX() + (float) getBoundingRect().getX() - 19, (float) ((pins[numInputs].getY() + pins[numInputs+1].getY()) / 2) + (float) getBoundingRect().getY() + 4);
        // Labels the highest data bit, O7, placed midway between the last two data pins.
        g.drawString("O"+(numOutputs - 2), (float) pins[numInputs+numOutputs-2].getX() + (float) getBoundingRect().getX() - 19, (float) ((pins[numInputs+numOutputs-3].getY() + pins[numInputs+numOutputs-2].getY()) / 2) + (float) getBoundingRect().getY() + 4);
        g.drawString("COut", (float) pins[numInputs+numOutputs-1].getX() + (float) getBoundingRect().getX() - 24, (float) pins[numInputs+numOutputs-1].getY() + (float) getBoundingRect().getY() - 4);

    }

    // have to describe old clock, can then read it again
    public Vector outputVectors(Vector components) {
        Vector retVal = super.outputVectors(components);
        // oldClock is appended after the base data; inputVectors must read it back in this same
        // position.
        retVal.addElement(Boolean.toString(oldClock));
        return retVal;
    }

    // read back the old clock
    public void inputVectors(Vector components, Vector stringIn) {
        String read = "";
        super.inputVectors(components, stringIn);

        read = (String) stringIn.firstElement();
        stringIn.removeElementAt(0);
        // Any text other than exactly "true" restores oldClock as false.
        oldClock = read.compareTo("true") == 0;
    }

    // have to describe old clock, can read it back in later
    public XMLNode outputXML(Vector components) {
        XMLNode retVal = super.outputXML(components);
        retVal.addTag("oldClock", Boolean.toString(oldClock));
        return retVal;
    }

    // read back the old clock only
    public void inputXML(Vector components, XMLNode theNode, Vector IDs) {
        super.inputXML(components, theNode, IDs);

        String tFind = theNode.getTagByName("oldClock");
        if (tFind == null) {
            // A saved node without oldClock cannot be loaded; this throws rather than guessing the
            // edge state.
            throw new Error("Component node does not contain tag oldClock!");
        }

        oldClock = tFind.toLowerCase().compareTo("true") == 0;

    }

}
