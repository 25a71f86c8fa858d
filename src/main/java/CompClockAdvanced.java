import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

/*  class CompClockAdvanced
 *  Component to represent a predefined pattern of ON OFFs
 *  Has 1 input - each OFF to ON transition advances one step through the pattern
 *  Has 1 output - the current step of the pattern
 */

public class CompClockAdvanced extends LogicComponent {

    // ** FIELDS **
    int position;           // position in clock string
    String clockString;     // 1s on and 0s off - only 1s and 0s allowed
    boolean oldClock;       // used to detect low to hi transitions
    boolean needsRedraw;

    // ** CONSTRUCTORS **
    CompClockAdvanced() {
        // One input steps the pattern and one output shows the current step.
        super(1, 1);        // no enables

        // initialise fields
        position = 0;
        // Default pattern alternates, so the output toggles on every rising input edge.
        clockString = "10";
        oldClock = false;
        needsRedraw = false;

        setSize(WidHgt, WidHgt);                                            // default size
        pins[0].setLocation(0, (int) ((float) height / 2));                 // left hand side center point
        pins[1].setLocation(width, (int) ((float) height / 2));             // right hand side center point

        // XML Tags - something for each pin
        XMLTagPins[0] = "I";
        XMLTagPins[1] = "O";
    }

    // ** METHODS **
    // draw method
    public void draw(Graphics2D g) {
        // if a ON, highlight
        if (currentOutLogic[0]) {
            g.setPaint(CircuitDisplayPanel.highlightColour);
            g.fill(getBoundingRect());
        }

        // draw the description
        g.setPaint(CircuitDisplayPanel.defaultColour);
        g.drawString("AC", (int) getBoundingRect().getX() + 1, (int) getBoundingRect().getY() + 12);

        // border AFTER the desc
        if (selected == true) {
            g.setPaint(CircuitDisplayPanel.selectedColour);
        } else {
            g.setPaint(CircuitDisplayPanel.defaultColour);
        }
        g.draw(getBoundingRect());

    }

    public boolean mouseClicked(MouseEvent event) {
        boolean retVal = super.mouseClicked(event);

        // on event.getClickCount() == 2
        if (event.getClickCount() % 2 == 0) {
            String newClock;        // specified clock
            boolean keepGoing = true;    // force another iteration if problems

            // loop to change clock string as many times as necessary (until everything is valid)
            while (keepGoing) {
                // get a new string - if INVALID, keep going, else null and EXIT
                newClock = JOptionPane.showInputDialog("Please enter a new clock pattern (must be just 1s and 0s) :", clockString);

                // Cleared before checks; each check that fails sets it again so the dialog
                // repeats, while cancel leaves it false and exits.
                keepGoing = false;      // up front

                // if input is null (user cancelled) then keep the current clock
                if (newClock == null) continue;

                // first check length not 0
                if (newClock.length() == 0) {
                    JOptionPane.showMessageDialog (null, "Clock pattern cannot be empty!", "Error", JOptionPane.ERROR_MESSAGE);
                    keepGoing = true;
                    continue;
                }

                // second condition - digits 1 and 0 only
                String tmpClock;
                for (int i=0; i<newClock.length(); i++) {
                    // Every character must be 0 or 1; jumping i to the end stops after the first
                    // bad one.
                    tmpClock = newClock.substring(i, i+1);      // gets ith character
                    if (tmpClock.compareTo("0") != 0 && tmpClock.compareTo("1") != 0) {
                        JOptionPane.showMessageDialog (null, "Clock pattern must be just 1s and 0s!", "Error", JOptionPane.ERROR_MESSAGE);
                        keepGoing = true;
                        i = newClock.length();
                    }
                }

                // if got here, all looks good, keepGoing is false, set the new clock
                if (!keepGoing) {
                    clockString = newClock;
                    // logic_function increments before reading, so -1 makes the next rising edge
                    // output character 0.
                    position = -1;      // forces start from start of clock string
                    retVal = true;      // force visual change
                }

            }
        }

        return retVal;
    }

    public void logic_function(boolean inputs[], boolean outputs[]) {
        super.logic_function(inputs, outputs);

        // modify logic depending upon string current position in the clockString
        if (clockString != null) {
            String tClock = clockString;
            // Wraps to the start; with pattern "110" positions go 0,1,2,0. The pattern must not be
            // empty or the modulo divides by zero.
            position = (position + 1) % tClock.length();                    // increments and loops the position in the clock string
            String digit = tClock.substring(position, position + 1);        // gets the character (either 1 or 0) in string representation

            // change the output
            outputs[0] = (digit.compareTo("1") == 0);   // (returns 0 if equal)
        }
    }

    // overide the updateOutput function because this clock component only steps on a rising edge of its input
    // returns TRUE if VISUALS only change, FALSE (shouldn't) change if no visuals change
    public boolean updateOutput() {
        boolean changed = false;

        // fetch the logic values from the input buffer
        boolean temp[] = (boolean[])inputBuffer.fetch();

        // safely save all the current inputs
        synchronized (this) {
            currentInLogic = temp;      // load up the inputs, no outputs (output logic set via the main logic function)
        }

        // based upon a rising edge, calls the logic function and updates all the outputs
        if (!oldClock && temp[0]) {
            logic_function(temp, currentOutLogic);  // do the logic - outputs now stored in currentOutLogic

            // update output - might not be connected
            if (outputs[0] != null) outputs[0].setInput(currentOutLogic[0]);

        }

        // Stored after the edge test so the next call compares against this input.
        oldClock = temp[0];        // for reference sake

        return changed;
    }

    public Vector outputVectors(Vector components) {
        Vector retVal = super.outputVectors(components);

        // Order is position, pattern, then oldClock; inputVectors must read them back in this same
        // order.
        retVal.addElement(Integer.toString(position));
        retVal.addElement(clockString);
        retVal.addElement(Boolean.toString(oldClock));

        return retVal;
    }
    public void inputVectors(Vector components, Vector stringIn) {
        String read = "";

        super.inputVectors(components, stringIn);

        read = (String) stringIn.firstElement();
        stringIn.removeElementAt(0);
        // A position outside the pattern length is only corrected by the modulo on the next step.
        position = Integer.parseInt(read);

        read = (String) stringIn.firstElement();
        stringIn.removeElementAt(0);
        clockString = read;

        read = (String) stringIn.firstElement();
        stringIn.removeElementAt(0);
        oldClock = read.toLowerCase().compareTo("true") == 0;
    }

    public XMLNode outputXML(Vector components) {
        XMLNode retVal = super.outputXML(components);

        retVal.addTag("oldClock", Boolean.toString(oldClock));
        retVal.addTag("position", Integer.toString(position));
        retVal.addTag("clockString", clockString);

        return retVal;
    }
    public void inputXML(Vector components, XMLNode theNode, Vector IDs) {
        super.inputXML(components, theNode, IDs);

        String tFind;

        tFind = theNode.getTagByName("position");
        if (tFind == null) {
            throw new Error("Component node does not contain tag Position!");
        }
        position = Integer.parseInt(tFind);

        tFind = theNode.getTagByName("clockString");
        if (tFind == null) {
            throw new Error("Component node does not contain tag clockString!");
        }
        // The saved pattern is taken as is, without the 0 and 1 check the dialog applies.
        clockString = tFind;

        tFind = theNode.getTagByName("oldClock");
        if (tFind == null) {
            throw new Error("Component node does not contain tag oldClock!");
        }
        oldClock = tFind.toLowerCase().compareTo("true") == 0;
    }

}
