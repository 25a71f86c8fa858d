import java.util.Vector;

/**
 * The connections from a single output pin of a component.
 */

class LogicComponentOutput {

  /**
   * The value an input takes once its driver is removed.
   */
  public static final boolean FLOATING = true;
  public Vector connectedTo; //contains ConnectDetails: {component, pin}

  public LogicComponentOutput() {
    connectedTo = new Vector();
  }

  /**
   * No value is pushed here, unlike connectTo.
   */
  public LogicComponentOutput(LogicComponent connectingTo, int connectingOnPin) {
    connectedTo = new Vector();
    addOutput(connectingTo, connectingOnPin);
    //doesn't use setInput();
  }

  public void addOutput(LogicComponent connectingTo, int connectingOnPin) {
    // the component is connected via the pin, e.g. it can have setInput(true|false) called
    ConnectDetails conn = new ConnectDetails();
    conn.component = connectingTo;
    conn.pin = connectingOnPin;
    connectedTo.addElement(conn);
  }

  /**
   * Each call deposits a new input state into that destination's buffer.
   */
  public void setInput(boolean value) {
    ConnectDetails conn;
    for(int i=0; i<connectedTo.size(); i++) {
      conn = (ConnectDetails)connectedTo.elementAt(i);
      conn.component.setInput(conn.pin, value);
    }
  }

  /**
   * The list is kept; the caller clears it afterwards.
   */
  public void inputNotTaken() {
    ConnectDetails conn;
    for(int i=0; i<connectedTo.size(); i++) {
      conn = (ConnectDetails)connectedTo.elementAt(i);
      conn.component.setInput(conn.pin, FLOATING);
      conn.component.inputComponent[conn.pin] = null; //this tells anyone who asks that that input is free
    }
  }

  public void removeAll() {
    connectedTo.removeAllElements();
  }

  public void removeElement(LogicComponent comp, int pin) {
    ConnectDetails conn;
    for(int i=0; i<connectedTo.size(); i++) {
      conn = (ConnectDetails)connectedTo.elementAt(i);
      // Every matching entry is floated, freed and removed, including duplicates.
      if(conn.component==comp && conn.pin==pin) {
        conn.component.setInput(pin, FLOATING);
        conn.component.inputComponent[pin] = null; //this tells anyone who asks that that input is free
        connectedTo.removeElementAt(i);
        i--;
      }
    }
  }

  /**
   * Removes entries only, without floating or freeing those inputs.
   */
  public void removeElement(LogicComponent comp) {
    for(int i=0; i<connectedTo.size(); i++)
      if(((ConnectDetails)connectedTo.elementAt(i)).component==comp) {
        connectedTo.removeElementAt(i);
        i--;
      }
  }
}
