import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

/*  class CompClockSimple
 *  Component to represent a simple ON OFF LOGIC device.
 */

public class CompClockSimple extends LogicComponent {

    // ** FIELDS **
    long PERIOD = 1000;
    /**
     * Set nowhere in this class, so updateOutput returns false unless another class sets it.
     */
    boolean needsRedraw = false;

    // ** CONSTRUCTORS **
    CompClockSimple() {
        // No inputs; the output is driven only by run.
        super(0, 1);        // no enables

        setSize(WidHgt, WidHgt);                                            // default size
        pins[0].setLocation(width, (int) ((float) height / 2));             // right hand side center point

        // XML Tags - something for each pin
        XMLTagPins[0] = "O";
    }

    // ** METHODS **
    // draw method
    public void draw(Graphics2D g) {

        // if a is ON, highlight
        if (currentOutLogic[0]) {
            g.setPaint(CircuitDisplayPanel.highlightColour);
            g.fill(getBoundingRect());
        }

        // draw the description
        g.setPaint(CircuitDisplayPanel.defaultColour);
        g.drawString("C", (int) getBoundingRect().getX() + 3, (int) getBoundingRect().getY() + 12);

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
            String newPeriod;       // specified period
            boolean keepGoing = true;    // force another iteration if problems

            // loop to change this period string as many times as necessary (until everything is valid)
            while (keepGoing) {
                // get a new string - if INVALID, keep going, else null and EXIT
                newPeriod = JOptionPane.showInputDialog("Please enter a new period (100 - 10000) :", Long.toString(PERIOD));

                // Cleared before checks; each failing check sets it again so the dialog repeats,
                // while cancel leaves it false and exits.
                keepGoing = false;      // up front

                // if input is null (user cancelled) then keep the current period
                if (newPeriod == null) continue;

                // first check length not 0
                if (newPeriod.length() == 0) {
                    JOptionPane.showMessageDialog (null, "Clock period cannot be empty!", "Error", JOptionPane.ERROR_MESSAGE);
                    keepGoing = true;
                    continue;
                }

                // second condition - must be long and in range
                long tmpPeriod;
                try {
                    tmpPeriod = Long.parseLong(newPeriod);      // trys to convert to long
                    // The period is accepted only from 100 to 10000 inclusive, in milliseconds as
                    // passed to sleep.
                    if (tmpPeriod < 100 || tmpPeriod > 10000) {
                        JOptionPane.showMessageDialog (null, "Clock period must be between 100 and 10000!", "Error", JOptionPane.ERROR_MESSAGE);
                        keepGoing = true;
                        continue;
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog (null, "Clock period must be a number!", "Error", JOptionPane.ERROR_MESSAGE);
                    keepGoing = true;
                    continue;
                }

                // if got here, all looks good, keepGoing is false, set the new period
                PERIOD = tmpPeriod;
                retVal = true;      // force visual change

            }
        }

        return retVal;
    }

    // outputs are handled by the thread - update output is only used to force repaint
    public boolean updateOutput() {
        super.updateOutput();   // inputs (there are none), outputs are done by the thread
        if (needsRedraw) {
            needsRedraw = false;
            return true;
        } else {
            return false;
        }
    }

    // need thread to alter outputs according to the period
    public void run() {
        // Runs until alive is cleared, toggling the output once per PERIOD, so a full cycle takes
        // 2*PERIOD.
        alive = true;
        while (alive) {
            // flip the outputs and set them - if connected
            currentOutLogic[0] = !currentOutLogic[0];   // loaded up outputs
            if (outputs[0] != null) outputs[0].setInput(currentOutLogic[0]);    // output set
            CircuitDisplayPanel.getCircuitPanel().repaint();    // for the green highlights

            // delay for the clock period
            try {
                // PERIOD is read each iteration, so a new value applies after the current sleep
                // ends.
                theThread.sleep(PERIOD);       // specified by field value
            } catch (InterruptedException exception) {}
        }

    }

    // have to describe new field values
    public Vector outputVectors(Vector components) {
        Vector retVal = super.outputVectors(components);

        retVal.addElement(Long.toString(PERIOD));

        return retVal;
    }

    // read back the period
    public void inputVectors(Vector components, Vector stringIn) {
        String read = "";
        super.inputVectors(components, stringIn);

        read = (String) stringIn.firstElement();
        stringIn.removeElementAt(0);
        // Read as an int, so a saved period beyond the int range fails to load.
        PERIOD = Integer.parseInt(read);
    }

    // have to describe new field values
    public XMLNode outputXML(Vector components) {
        XMLNode retVal = super.outputXML(components);

        retVal.addTag("Period", Long.toString(PERIOD));

        return retVal;
    }

    // read back the period only
    public void inputXML(Vector components, XMLNode theNode, Vector IDs) {
        super.inputXML(components, theNode, IDs);

        String tFind;

        tFind = theNode.getTagByName("Period");
        if (tFind == null) {
            throw new Error("Component node does not contain tag Period!");
        }
        // Not range-checked here, unlike the dialog, so a saved file can set any period.
        PERIOD = Integer.parseInt(tFind);
    }

}
