import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/** The general class for any component - AND,OR,NOT etc.
 * Abstract because each component has its own draw() method */

public abstract class LogicComponent implements Runnable
{
  //pins are graded: 0,1,...numInputs-1,numInputs,numInputs+1...numInputs+numOutputs-1
  protected static final int WidHgt = 16; //this is both the width and the height
  protected static final int NoGroup = -1;

  protected boolean[] currentInLogic; //inputs
  protected LogicComponent[] inputComponent;
  protected Vector wires;
  protected boolean selected = false; //by default
  protected boolean[] currentOutLogic;
  protected LogicComponentOutput[] outputs;
  protected String[] XMLTagPins; //names of the pins used when loading/saving
  protected Thread theThread; //the thread
  protected Buffer inputBuffer; //the input buffer

  ///////////////Position info//////////////
  protected Rectangle2D boundingRect; //bounding box
  protected Point2D.Double[] pins; //pin locations (inputs & outputs)
  ////////////////////////////////////////
  protected Point2D.Double topLeft; //top left corner location

  ///////////////Info that saved works should have to recreate the component//////////
  protected boolean alive;
  protected int numInputs;
  protected int numOutputs;
  protected int groupNum;
  public int iCutWire = -1; //index of the wire found by isNearWire()
  private Point2D dragDiff;

  protected boolean[] isNot; //pins that have NOT bubbles
  //defaults to all false

  protected double width = 0, height = 0;

  public static LogicSimFrame theFrame;

  //CONSTRUCTOR

  LogicComponent()
  { //constructor
    numInputs = numOutputs = 0;
    init();
  }

  LogicComponent(int inputs, int outputs)
  {
    numInputs = inputs;
    numOutputs = outputs;
    init();
  }

  /**
   * The counts must be set before this runs, because every array here is sized from numInputs and
   * numOutputs. Since it runs inside the constructor, a subclass override of logic_function is
   * called before that subclass's own fields are initialised.
   */
  private void init() {
    dragDiff = new Point2D.Double();
    boundingRect = new Rectangle2D.Double();
    topLeft = new Point2D.Double(boundingRect.getMinX(),boundingRect.getMinY());
    outputs = new LogicComponentOutput[numOutputs];
    for(int i=0; i<numOutputs; i++) outputs[i] = new LogicComponentOutput(); //fill it up
    currentOutLogic = new boolean[numOutputs];
    currentInLogic = new boolean[numInputs];
    // Unconnected inputs start high, the same value (FLOATING) an input gets when its driver is
    // removed.
    for(int i=0; i<numInputs; i++) currentInLogic[i]=true;
    inputComponent = new LogicComponent[numInputs];
    wires = new Vector();
    pins = new Point2D.Double[numInputs+numOutputs];
    for(int i=0;i<pins.length;i++) pins[i] = new Point2D.Double();
    logic_function(currentInLogic, currentOutLogic);
    isNot = new boolean[numInputs+numOutputs];
    for(int i=0; i<numInputs+numOutputs; i++) isNot[i]=false;
    XMLTagPins = new String[numInputs+numOutputs];
    for(int i=0;i<XMLTagPins.length;i++) XMLTagPins[i]="P"+i; //default pin names
    groupNum = NoGroup; alive = true;
    // This is the last step, so the thread only starts once every array it reads exists.
    startThread();
  }

  /** Draws the component. */
  public abstract void draw(Graphics2D g2);

  public void drawWires(Graphics2D g)
  {
    for(int i=0;i<numInputs;i++) drawPin(g, i, true);
    for(int i=0;i<numOutputs;i++) drawPin(g, i+numInputs, false);
    for(int i=0; i<wires.size(); i++) ((Wire)(wires.elementAt(i))).draw(g);
  }

  protected void drawPin(Graphics2D g, int pinNum, boolean inNotOut) //inNotOut==input
  {
    if(pins[pinNum]==null) return;
    Ellipse2D pin = new Ellipse2D.Double();
    Rectangle2D rect = getBoundingRect();

    // The pin is a 6x6 circle centred on its offset from the bounding box. For a box at (32,48)
    // and a pin at (0,8), the frame is (29,53,6,6).
    pin.setFrame(rect.getX()+pins[pinNum].getX()-3,rect.getY()+pins[pinNum].getY()-3,6,6);
    // A NOT pin is drawn hollow: white fill with a coloured outline.
    if(!isNot[pinNum])
    {
      if(inNotOut)
        g.setPaint(CircuitDisplayPanel.inputColour);
      else
        g.setPaint(CircuitDisplayPanel.outputColour);
      g.fill(pin);
    }
    else
    {
      g.setPaint(Color.white);
      g.fill(pin);
      if(inNotOut)
        g.setPaint(CircuitDisplayPanel.inputColour);
      else
        g.setPaint(CircuitDisplayPanel.outputColour);
      g.draw(pin);
    }
  }

  public boolean isSelected() {
    return(selected);
  }

  public void setSelected(boolean newSel) {
    selected = newSel;
  }

  public boolean containsPoint(Point2D p)
  {
    return getBoundingRect().contains(p);
  }

  public boolean mouseClicked(MouseEvent event) {
    return false;
  }

  /**
   * Stores the grab offset so dragging keeps the same point under the mouse. Pressing at (40,50)
   * on a box at (32,48) stores (8,2), so a drag to (100,100) moves to (92,98) before grid
   * snapping.
   */
  public void doDragDiff(double X, double Y)
  {
    dragDiff.setLocation(X-getBoundingRect().getX(), Y-getBoundingRect().getY());
  }

  public void mouseDragged(MouseEvent event) {
    doMouseDragged(event.getPoint().getX(), event.getPoint().getY());
  }

  public void doMouseDragged(double X, double Y)
  {
    // Only selected components move, and their wires are refitted after the move.
    if(selected) {
      move(X-dragDiff.getX(), Y-dragDiff.getY());
      for(int i=0; i<wires.size(); i++)
        ((Wire)(wires.elementAt(i))).update();
    }
  }

  public boolean mousePressed(MouseEvent event) {
    return(mouseClicked(event));
  }

  /**
   * The buffer is fetched before taking the lock, so no lock is held while waiting for the next
   * input state. The fetched array then becomes currentInLogic itself.
   */
  public boolean updateOutput()
  {
    //update the outputs from the next buffered input state
    boolean changed = false;
    boolean[] cache = new boolean[numOutputs];
    boolean[] tempInput = (boolean[])inputBuffer.fetch();

    synchronized(this)
    {
        currentInLogic=tempInput;
        // The old outputs are copied so only changed outputs are pushed on. Pushing unchanged
        // values would deposit a fresh state into each neighbour and keep their threads busy.
        for(int i = 0;i<numOutputs;i++) cache[i]=currentOutLogic[i];
        logic_function(currentInLogic, currentOutLogic);
        theFrame.compRun(this);
    }

    //only propagate outputs that changed
    for(int i=0; i<numOutputs; i++) {
      if(outputs[i]==null) continue;
      if(currentOutLogic[i] != cache[i]) {
        outputs[i].setInput(currentOutLogic[i]);
      }
    }
    return changed;
  }

  /**
   * Any pending, not yet fetched state is edited in place and deposited again. Several pin changes
   * arriving before the thread wakes therefore merge into one state. Pins outside 0..numInputs-1
   * throw an Error.
   */
  public boolean setInput(int inputpin, boolean value)
  { //returns the previous value of the pin
    if(inputpin<0 || inputpin >= numInputs)
      throw new Error("Invalid input number: "+inputpin);

    boolean[] tempi=(boolean[]) inputBuffer.peek(); if(tempi==null) tempi=currentInLogic;
    boolean retval=tempi[inputpin];
    tempi[inputpin]=value;
    inputBuffer.deposit(tempi);
    return retval;
  }

  /**
   * Overrides must write into the given outputs array in place, because updateOutput detects
   * changes by comparing that array with its copy.
   */
  protected void logic_function(boolean[] inputs, boolean[] outputs)
  {
    //given inputs, update all outputs with function
    //this base version only checks the array sizes
    if(inputs.length!=numInputs) throw new Error("Wrong number of inputs: "+inputs.length);
    if(outputs.length!=numOutputs) throw new Error("Wrong number of outputs: "+outputs.length);
  }

  /**
   * Each input pin takes at most one driver.
   */
  public boolean canAddInput(int inputNum)
  {
    return(inputComponent[inputNum]==null);
  }

  /**
   * Uses the same 6x6 circle as drawPin, and the first matching pin wins. Output pin i maps to
   * output number i-numInputs. Either point missing its pin throws an Error.
   */
  public void connectTo(Point2D outputPoint, LogicComponent destComponent, Point2D inputPoint)
  {
    //finds the pins under the given points, then forwards to connectTo(pin,pin)
    int outputPin=-1, inputPin=-1;
    Ellipse2D op = new Ellipse2D.Double();
    for(int i=0;i<destComponent.numInputs;i++)
    {
      op.setFrame(destComponent.getBoundingRect().getX()+destComponent.pins[i].getX()-3, destComponent.getBoundingRect().getY()+destComponent.pins[i].getY()-3, 6, 6);
      if(op.contains(inputPoint)) { inputPin=i; break; }
    }
    for(int i=numInputs;i<numOutputs+numInputs;i++)
    {
      op.setFrame(getBoundingRect().getX()+pins[i].getX()-3, getBoundingRect().getY()+pins[i].getY()-3, 6, 6);
      if(op.contains(outputPoint)) { outputPin=i-numInputs; break; }
    }
    if(outputPin==-1) throw new Error("Invalid output pin number in connectTo(point)");
    if(inputPin==-1) throw new Error("Invalid input pin number in connectTo(point)");

    connectTo(outputPin, destComponent, inputPin);
  } //end of connectTo(x,y)

  public void connectTo(int thisOutputNum, LogicComponent destComponent, int destInputNum)
  {
    if(thisOutputNum<0 || thisOutputNum>=numOutputs)
      throw new Error("Invalid output pin: "+thisOutputNum);
    // An input that is already driven is ignored without error.
    if(!destComponent.canAddInput(destInputNum)) return;

    outputs[thisOutputNum].addOutput(destComponent, destInputNum);
    Wire tempWire = new Wire();
    tempWire.connect(destComponent, destInputNum, this, thisOutputNum+numInputs);//output pins are numbered after the inputs
    wires.addElement(tempWire);
    destComponent.inputComponent[destInputNum]=this;
    // The current value is pushed right away, because updateOutput only sends values that change
    // later.
    outputs[thisOutputNum].setInput(currentOutLogic[thisOutputNum]);
  }

  public void setSize(double width, double height)
  {
    getBoundingRect().setRect(boundingRect.getX(),boundingRect.getY(),width,height);
    this.width = width;
	this.height = height;
  }

  /**
   * Clamps to zero and snaps to the nearest grid point, with an exact half rounding down. With
   * gridDiff 10: 14 gives 10, 15 gives 10, 16 gives 20, -3 gives 0.
   */
  public void move(double x, double y) { //FLOATING POINT MOVE
    double normalisedx = (x<0) ? 0 : x; //NORMALISE COORDINATES (no neg)
	double normalisedy = (y<0) ? 0 : y;
	double gridDiff = CircuitDisplayPanel.gridDiff; //how many pixels between grid locations
	double diffX = normalisedx % gridDiff;
	double diffY = normalisedy % gridDiff;
	normalisedx-=diffX; normalisedy-=diffY; //remove offs (round down)
	if(diffX > (float)gridDiff/2) normalisedx += gridDiff; //if greater than 1/2, round up
	if(diffY > (float)gridDiff/2) normalisedy += gridDiff;

	getBoundingRect().setRect(normalisedx,normalisedy,boundingRect.getWidth(),boundingRect.getHeight());
    // This makes a new object on every move, and equals compares topLeft by reference.
    topLeft = new Point2D.Double(boundingRect.getMinX(),boundingRect.getMinY());
	CircuitDisplayPanel.getCircuitPanel().setTheSize();
	CircuitDisplayPanel.getCircuitPanel().scrollRectToVisible(intRect(getBoundingRect()));
  }
  protected Rectangle intRect(Rectangle2D r) { //for scrolling
  	return new Rectangle((int)r.getX(),(int)r.getY(),(int)r.getWidth(),(int)r.getHeight());
  }

  public Point2D.Double getPinLocation(int pinNum) {
    if(pinNum<0 || pinNum>=numInputs+numOutputs) {
      System.err.println(this);
      throw new Error("Invalid pin number: "+pinNum);
    }
    return pins[pinNum];
  }

  public boolean isOutputPin(Point2D point)
  {
    Ellipse2D op = new Ellipse2D.Double();
    for(int i=numInputs;i<pins.length;i++)
    {
      op.setFrame(getBoundingRect().getX()+pins[i].getX()-3, getBoundingRect().getY()+pins[i].getY()-3, 6, 6);
      if(op.contains(point)) return true;
    }
    return false;
  }

  public boolean isInputPin(Point2D point)
  {
    Ellipse2D op = new Ellipse2D.Double();
    for(int i=0;i<numInputs;i++)
    {
      op.setFrame(getBoundingRect().getX()+pins[i].getX()-3, getBoundingRect().getY()+pins[i].getY()-3, 6, 6);
      // Only free inputs count, so a driven input is not offered as a target.
      if(inputComponent[i]==null && op.contains(point)) return true;
    }
    return false;
  }

  public Point2D.Double getLocation() {
    return topLeft;
  }

  protected Rectangle2D getBoundingRect() {
    return(boundingRect);
  }

  /**
   * The index is kept in iCutWire for deleteWire, which must follow a true result before the wire
   * list changes.
   */
  public boolean isNearWire(Point p) {
    iCutWire = -1;
    for(int i=0; i<wires.size(); i++) {
      if(((Wire)(wires.elementAt(i))).isNear(p)) {
        iCutWire = i;
        return(true);
      }
    }
    return(false);
  }

  public void deleteWire() {
    Wire wire = ((Wire)(wires.elementAt(iCutWire)));

    // An output pin number minus numInputs gives the output index. A negative result means this
    // end is an input, so there is no output list to update.
    int pin = wire.getPin(this)-numInputs;
    if(pin>=0)
      outputs[pin].removeElement(wire.getOtherComp(this),wire.getOtherPin(this,pin));
    wires.removeElementAt(iCutWire);
  }

  /**
   * alive is cleared before the deposit, so the woken thread sees it and leaves its loop.
   * Destination inputs are floated and freed before the lists are cleared.
   */
  public void delete() { //like a destructorOrFinalizer() but not run from the GC
    //kill thread
	  alive = false;
	  if(inputBuffer!=null) inputBuffer.deposit(currentInLogic); //wakes the thread so it can exit
	  //any comps that I input to
    for(int i=0;i<outputs.length; i++)
    	if(outputs[i] != null)
    	{
    		outputs[i].inputNotTaken();
    		outputs[i].removeAll();
    	}
    //wires from my outputs
	  wires.removeAllElements();
  }

  public void deleteNotify(LogicComponent c)
  {
    for(int i=0; i<wires.size(); i++) {
      if(((Wire)(wires.elementAt(i))).getOtherComp(this) == c) {
        wires.removeElementAt(i);
        // Steps back so the element shifted into slot i is also checked.
        i--;
      }
    }
   	// The other component is going away, so its inputs are not floated here.
   	for(int i=0;i<numOutputs;i++) outputs[i].removeElement(c);
  }

  /**
   * call this before drawing anything to speed up, true indicates the component has to be drawn
   */
  public boolean needsDrawing(Rectangle r) {
    // A null region means draw everything.
    if(r==null) return(true);
    return(r.intersects(this.getBoundingRect()));
  }

  public void run()
  {
      while(alive)
      {
          try{
            updateOutput();
            CircuitDisplayPanel.getCircuitPanel().repaint();
          }
          catch(Exception e){
          	e.printStackTrace(); System.err.println("Thread quitting to prevent error occurring again. Save work immediately (in a different file) and restart");
          	OpenLogicSim.showUnknownErrorBox(CircuitDisplayPanel.getCircuitPanel());
          	alive=false;
          }
      }
  }

  public void startThread()
  {
    if(theThread==null)
    {
      theThread = new Thread(this, getClass().getName()); //thread named after the component class
      // The buffer is created before start(), so run() never sees it null. The null check keeps a
      // second call from starting another thread.
      inputBuffer=new Buffer();
      theThread.start();
    }
  }

  public boolean equals(Object obj)
  {
    //just check classes first
    if(obj.getClass()!=getClass()) return false;
    LogicComponent comp = (LogicComponent)obj;
    // Reference comparison, so distinct components are equal only if they share the same Point2D
    // object.
    if(comp.topLeft!=topLeft) return false;
    return true;
  }

  //saving and loading
  public XMLNode outputXML(Vector components)
  {  //output to XML
          XMLNode retVal = new XMLNode("Component");
          // IDs are indexes in the components vector, and inputXML maps them back through
          // XMLIDList.
          retVal.addTag("ID",Integer.toString(components.indexOf(this)));
          retVal.addTag("X",Double.toString(topLeft.getX()));
          retVal.addTag("Y",Double.toString(topLeft.getY()));

          for(int i=0; i<numOutputs;i++)
          {
          if(outputs[i].connectedTo.size()!=0)
          { //for each connected output
          		// The name is looked up by output number, and inputXML turns it back into that
          		// output number through getPointNum. Both sides must keep this indexing.
          		XMLNode tmpNode = new XMLNode("Point");tmpNode.addTag("Name",XMLTagPins[i]); //point name defaults to PX, e.g."P2"
                for(int j=0; j<outputs[i].connectedTo.size(); j++)
                 {
                 	ConnectDetails theConn = (ConnectDetails)outputs[i].connectedTo.elementAt(j);
                 	XMLNode tmpNode2 = new XMLNode("Connection");
                 	tmpNode2.addTag("ToID",Integer.toString(components.indexOf(theConn.component)));
                    tmpNode2.addTag("ToPoint",theConn.component.XMLTagPins[theConn.pin]);
                 	tmpNode.addNode(tmpNode2);
                 }
                retVal.addNode(tmpNode);
           }}
          return(retVal);
  }

  /* XMLIDList allows "ID" fields from the XML to be related to the components in the vector given. */
  public void inputXML(Vector components,XMLNode theNode,Vector XMLIDList)
  {
	// Each error shows a dialog and returns, leaving connections made so far in place.
	if(theNode.getName().toLowerCase().compareTo("component")!=0) { JOptionPane.showMessageDialog(null, "XML component tag expected, found:"+theNode.getName(),"XML Error!",JOptionPane.ERROR_MESSAGE); return; }

  	String tFind;
  	tFind = theNode.getTagByName("X");
  	if(tFind==null) { JOptionPane.showMessageDialog(null, "Component node does not contain tag X!","XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  	double X = Double.parseDouble(tFind);
  	tFind = theNode.getTagByName("Y");
  	if(tFind==null) { JOptionPane.showMessageDialog(null, "Component node does not contain tag Y!","XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  	double Y = Double.parseDouble(tFind);
  	// The position is set before connecting, so new wires start from the loaded place.
  	move(X,Y);

  	Vector tmpVec = theNode.getSubNodes();
  	for(int i=0; i<tmpVec.size(); i++)
  	{//for point tags
  		XMLNode tmpNode = (XMLNode)tmpVec.elementAt(i);
  		if(tmpNode.getName().toLowerCase().compareTo("point")!=0) { JOptionPane.showMessageDialog(null, "XML point tag expected, found:"+tmpNode.getName(),"XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  		tFind = tmpNode.getTagByName("Name"); //1st layer point data
  		if(tFind == null) { JOptionPane.showMessageDialog(null, "Point node did not contain tag Name!","XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  		int fromPoint = getPointNum(tFind);
  		Vector tmpVec2 = tmpNode.getSubNodes();
  		for(int j=0; j<tmpVec2.size(); j++)
  		{	//get detail from single connection node
  			XMLNode tmpNode2 = (XMLNode)tmpVec2.elementAt(j);
  			if(tmpNode2.getName().toLowerCase().compareTo("connection")!=0) { JOptionPane.showMessageDialog(null, "XML connection tag expected, found:"+tmpNode2.getName(),"XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  			tFind = tmpNode2.getTagByName("ToID");
  			if(tFind == null) { JOptionPane.showMessageDialog(null, "Connection node did not contain tag ToID!","XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  			LogicComponent toComp = (LogicComponent)components.elementAt(Integer.parseInt((String)XMLIDList.elementAt(Integer.parseInt(tFind))));
  			tFind = tmpNode2.getTagByName("ToPoint");
  			if(tFind == null) { JOptionPane.showMessageDialog(null, "Connection node did not contain tag ToPoint!","XML Error!",JOptionPane.ERROR_MESSAGE); return; }
  			int toPoint = toComp.getPointNum(tFind);
  			connectTo(fromPoint,toComp,toPoint); //connect the two points together
  		}
  	}

  }

  public Vector outputVectors(Vector components)
  {//NOT the same as outputXML()
    //saves all relevant data to a vector which is loaded by inputVectors()
    //format:
          //x, y, groupNum,
          //input and output logic,
          //for each output: number of connections, then component and pin of each

    Vector retVal = new Vector(); //return value
    retVal.addElement(Double.toString(topLeft.getX()));
    retVal.addElement(Double.toString(topLeft.getY()));

    retVal.addElement(Integer.toString(groupNum));

    //inputs (numInputs is saved in the file)
    for(int i=0; i<numInputs; i++)
      retVal.addElement(Boolean.toString(currentInLogic[i]));

    for(int i=0; i<numOutputs; i++)
      retVal.addElement(Boolean.toString(currentOutLogic[i]));

    for(int i=0; i<numOutputs; i++)
    {
      retVal.addElement(Integer.toString(outputs[i].connectedTo.size())); //connections
      for(int j=0; j<outputs[i].connectedTo.size(); j++) {
      	int foundNum = components.indexOf(((ConnectDetails)outputs[i].connectedTo.elementAt(j)).component);

        if(foundNum == -1) {
          System.err.println("Component not found in compNums!");
          // An unknown destination discards the whole record rather than writing a partial one.
          return(new Vector());
        }
        retVal.addElement(Integer.toString(foundNum)); //compnum
        retVal.addElement(Integer.toString(((ConnectDetails)outputs[i].connectedTo.elementAt(j)).pin)); //pinnum
      }
    }

    return(retVal);
  }

  //: The input is taken in in the same manner as outputVectors() writes it
  public void inputVectors(Vector compNums, Vector stringIn) {
    //take data from a vector

    String read = "";

    // stringIn holds every component's data in turn. Each read removes from the front, so this
    // must consume exactly what outputVectors wrote, leaving the next component's data first.
    read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
    double TX = Double.parseDouble(read);
    read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
    double TY = Double.parseDouble(read);
    move(TX,TY);

    read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
    int gNum = Integer.parseInt(read);
    setGroup(gNum);

    //inputs
    for(int i=0; i<numInputs; i++) {
      read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
      // Any text other than "true" reads as false.
      currentInLogic[i]=(read.compareTo("true")==0);
    }

    for(int i=0; i<numOutputs;i++) //outputs
    {
      read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
      // Restored directly, without a deposit; connectTo below pushes these values to the
      // destinations.
      currentOutLogic[i]=(read.compareTo("true")==0);
    }

    for(int i=0; i<numOutputs; i++) //connections (points)
    {
      read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
      int numConnTo = Integer.parseInt(read); //how many pins I'm connected to
      for(int j=0; j<numConnTo; j++)
      {
        read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
        LogicComponent theComp = (LogicComponent)compNums.elementAt(Integer.parseInt(read));
        read = (String)stringIn.firstElement(); stringIn.removeElementAt(0);
        int thePin =Integer.parseInt(read);
        connectTo(i,theComp,thePin);
      }
    }
  }

  public int getPointNum(String point) { //used in inputXML
  	// Matching ignores case, and the first match wins. An unknown name shows a dialog and then
  	// throws.
  	for(int i=0;i<numInputs+numOutputs;i++) if(point.toLowerCase().compareTo(XMLTagPins[i].toLowerCase())==0) return i; //returns the point number of the point requested
    JOptionPane.showMessageDialog(null, "Point tag not found - "+point,"Internal Error!",JOptionPane.ERROR_MESSAGE);
  	throw new Error("Point tag not found - "+point);
  }

  public void removeFromGroup() {
    groupNum = NoGroup;
  }

  public void setGroup(int gNum) {
    groupNum = gNum;
  }

  public int getGroup() {
    return(groupNum);
  }

  public String toString()
  {
    return "[name="+getClass().getName()+", outputs="+outputs+", numInputs="+numInputs+", numOutputs="+numOutputs+"]";
  }

  public void killThread() {
    // Does nothing if the thread is already stopped. The deposit only wakes it so it can see alive
    // is false.
    if(alive) {
      alive = false;
      if(inputBuffer==null) return;
      //deposit an input so the waiting thread wakes and exits
      boolean[] killIt = new boolean[numInputs];
      for(int i=0; i<killIt.length; i++) killIt[i] = true;
      inputBuffer.deposit(killIt);
    }
  }
}
