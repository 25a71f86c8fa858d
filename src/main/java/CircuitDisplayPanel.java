/*
 * Shows the circuit on a Swing panel with a grid, and lets the user select, drag, wire, cut, copy,
 * paste, group and delete components with the mouse and the Edit actions; it also saves, loads,
 * exports and prints the circuit. All components live in one shared Vector, and most edits change
 * or rebuild it and then call modified. modified turns the whole circuit into text with
 * componentsToString and pushes that text onto undoVector, so undo, copy and paste all work by
 * serialising the circuit and parsing it back with stringToComponents. The mouse handlers set mode
 * flags (connecting, cut-wire, drag box, dragging) that paintComponent reads to draw a pending
 * wire or a selection box. setTheSize recomputes the panel extent from the component bounds after
 * each change, so scrolling, image export and printing follow the circuit.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.StreamCorruptedException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**Panel that displays and edits the circuit, and handles printing, saving
and loading of it.*/

public class CircuitDisplayPanel extends JPanel implements Printable, Pageable
{
	//variables for enableing/disabeling menu items
	public MenuItemEnabler enableCut;
	/**
	 * Each enabler, like enableCut above, wraps one Action in two menu items, one for the menu bar
	 * and one for the popup, so a single setEnabled call keeps both in step. They are built in the
	 * constructor and are null until it has run.
	 */
	public MenuItemEnabler enableCopy;
	public MenuItemEnabler enablePaste;
	public MenuItemEnabler enableDelete;
	public MenuItemEnabler enableGroup;
	public MenuItemEnabler enableUnGroup;
	public MenuItemEnabler enableUndo;
	
	/**
	 * When true, a press cuts the wire under the pointer instead of selecting or connecting, and
	 * the cursor shows the cutter. popupTrigger leaves this mode through the frame.
	 */
	public boolean bCutWireMode = false;
	/**
	 * Grid spacing in pixels, shared by every panel. paintComponent rounds the panel extent up to
	 * a multiple of it, so with 16 a width of 100 becomes 112.
	 */
	public static double gridDiff = 16;

	//the components making up the circuit
	public Vector components;
	//saved circuit states, the last one is the current state
	public Vector undoVector;
	/**
	 * These colours are static and shared by all panels. In this class only selectedColour is
	 * reassigned, by setComponentsLocked.
	 */
	public static Color highlightColour;
	public static Color defaultColour;
	public static Color actualSelectedColour;
	public static Color inputColour;
	public static Color outputColour;
	public static Color gridColour;
	public static Color backgroundColour;
	public static Color selectedColour;

	/**
	 * Built in the constructor from image resources. Each one falls back to the default cursor if
	 * loading or creating it throws.
	 */
	protected Cursor wireCutterCursor;
	protected Cursor wireNoCutCursor;
	protected Cursor pointAdderCursor;

	/**
	 * Pointer position from the last move or press. While a wire is being connected,
	 * paintComponent draws the pending line up to this point.
	 */
	protected Point2D lastMousePoint;
	
	/**
	 * Print sizes in points at 72 per inch: an A4 sheet of 8.27 by 11.69 inches with one-inch
	 * margins gives a printable area of about 451.44 by 697.68 points.
	 */
	protected double INCH = 72;
	protected double paperGap = INCH;
	protected double paperWidth = 8.27*INCH;
	protected double paperHeight = 11.69*INCH;
	protected double printableWidth = paperWidth-2*paperGap;
	protected double printableHeight = paperHeight-2*paperGap;

	/**
	 * Lower bound used by setTheSize, so an empty circuit still gives an 80 by 80 panel.
	 */
	protected double minWidth = 80;
	protected double minHeight = 80;

	/**
	 * Current circuit extent in pixels. setTheSize sets it, and paintComponent may round it up to
	 * the grid. Image export, XML output, printing and the page counts read it.
	 */
	protected double imageableWidth;
	protected double imageableHeight;

	protected LogicSimFrame theFrame;

	/**
	 * Set by modified when a new undo entry is pushed, and cleared by resetModified after a save
	 * or open.
	 */
	private boolean bModified = false;
	
	/**
	 * While true, mouseDragged returns before moving anything and the move cursor is not shown.
	 */
	private boolean bComponentsLocked;
	/**
	 * Text form of the last copy, in the componentsToString format. It is null until the first
	 * copy, so canPaste is false until then.
	 */
	private String clipboard;

	/**
	 * Wire-drawing state. It is set when a press lands on an output pin, holding the source
	 * component's index in components and the press point. It is cleared when the wire ends on an
	 * input pin, when a press lands off any pin, or on a popup trigger.
	 */
	private boolean connectingMode = false;
	private int connectingComponentNum = -1;
	private Point2D connectingStartPoint;

	private Point popupPoint;
	
	/**
	 * Points to the most recently constructed panel, which getCircuitPanel returns.
	 */
	private static CircuitDisplayPanel theCircuitPanel=null;
	
	/**
	 * Set by a press that leaves the pressed component selected, so that the release records the
	 * whole move as one undo step.
	 */
	private boolean bDragging = false;
	
	/**
	 * Rubber-band selection. The origin is the press point on empty space and the end point
	 * follows the drag. On release, components lying wholly inside the box are selected.
	 */
	private boolean bDragBox = false;
	private Point2D theDragBoxOrigin = new Point2D.Double();
	private Point2D theDragBoxTo = new Point2D.Double();
    
    /**
     * drawGrid is the user setting. drawNextGrid turns off the grid for a single paint (export,
     * print), and paintComponent sets it back to true after each paint.
     */
    private boolean drawGrid = true;
    private boolean drawNextGrid = true;

	/**
	 * Sizes the panel, seeds the undo history with the empty circuit, loads the three custom
	 * cursors, attaches the mouse listeners and builds the Edit actions with icons, mnemonics and
	 * Ctrl shortcuts.
	 */
	CircuitDisplayPanel(LogicSimFrame lFrame)
	{
		super(true);
		theFrame = lFrame;
		
		// imageableWidth and imageableHeight are still zero at this point, so this scrolls to an
		// empty rectangle at the origin.
		Rectangle r = new Rectangle( 0, 0, (int)imageableWidth, (int)imageableHeight );
		scrollRectToVisible(r); // scrolls window to upper-left corner

		setTheSize();
		
		setBackground( Color.white );
		components = new Vector();
		
		// Must come before anything that calls modified or setEnabled, since both read undoVector.
		clearUndo();

		try
		{
			Image image = Toolkit.getDefaultToolkit().getImage(
				OpenLogicSim.class.getResource("WireCutter.gif"));
			// The Point is the hotspot, the pixel in the image that counts as the pointer's
			// position.
			wireCutterCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(6,8), "Wire Cutter");
		}catch(Exception e)
		{
			System.err.println("Couldn't load wire cutter cursor!");
			wireCutterCursor = Cursor.getDefaultCursor();
		}

		try
		{
			Image image = Toolkit.getDefaultToolkit().getImage(
				OpenLogicSim.class.getResource("WireCutterClosed.gif") );
			wireNoCutCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(1,12), "Wire Cutter No Cut");
		}catch(Exception e)
		{
			System.err.println("Couldn't load wire cutter NoCut cursor!");
			wireNoCutCursor = Cursor.getDefaultCursor();
		}

		try
		{
			Image image = Toolkit.getDefaultToolkit().getImage(
				OpenLogicSim.class.getResource( "PointAdder.gif" ) );
			pointAdderCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(5,5), "Point Adder");
		}catch(Exception e)
		{
			System.err.println("Couldn't load point adder cursor!");
			pointAdderCursor = Cursor.getDefaultCursor();
		}
		
		addMouseMotionListener( new MouseMotionHandler() );

		addMouseListener( new MouseHandler(this) );
		
		theCircuitPanel = this;
		
		// The accelerator goes only on the menu-bar item from getMenuItem; the popup item built
		// from the same Action gets no shortcut.
		Action actEditCut = new AbstractAction("Cut") { public void actionPerformed( ActionEvent e ) { cutSelected(); }};
		actEditCut.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditCut.gif") );
		actEditCut.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T) );
		enableCut = new MenuItemEnabler(actEditCut);
		enableCut.getMenuItem().setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK) );

		Action actEditCopy = new AbstractAction("Copy") { public void actionPerformed( ActionEvent e ) { copySelected(); }};
		actEditCopy.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditCopy.gif") );
		actEditCopy.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C) );
		enableCopy = new MenuItemEnabler(actEditCopy);
		enableCopy.getMenuItem().setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK) );
		
		Action actEditPaste = new AbstractAction("Paste") { public void actionPerformed( ActionEvent e ) { pasteSelected(); }};
		actEditPaste.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditPaste.gif") );
		actEditPaste.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P) );
		enablePaste = new MenuItemEnabler(actEditPaste);
		enablePaste.getMenuItem().setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK) );

		// Delete removes the selected components from the panel's own Vector, then resets the
		// cursor, which may still be the move cursor shown over the removed selection.
		Action actEditDelete = new AbstractAction("Delete") { public void actionPerformed( ActionEvent e ) { deleteComponents(components); setCursor(Cursor.getDefaultCursor()); }};
		actEditDelete.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditDelete.gif") );
		actEditDelete.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D) );
		enableDelete = new MenuItemEnabler(actEditDelete);
		enableDelete.getMenuItem().setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0) );

		Action actEditGroup = new AbstractAction("Group") { public void actionPerformed( ActionEvent e ) { groupSelected(); }};
		actEditGroup.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditGroup.gif") );
		actEditGroup.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_G) );
		enableGroup = new MenuItemEnabler(actEditGroup);
		enableGroup.getMenuItem().setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK) );
		
		Action actEditUnGroup = new AbstractAction("Ungroup") { public void actionPerformed( ActionEvent e ) { unGroupSelected(); }};
		actEditUnGroup.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditUngroup.gif") );
		actEditUnGroup.putValue( Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U) );
		enableUnGroup = new MenuItemEnabler(actEditUnGroup);
		enableUnGroup.getMenuItem().setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_U, InputEvent.CTRL_MASK) );

		Action actEditUndo = new AbstractAction("Undo") { public void actionPerformed( ActionEvent e ) { doUndo(); }};
		actEditUndo.putValue( Action.SMALL_ICON, OpenLogicSim.LoadIcon("EditUndo.gif") );
		actEditUndo.putValue( Action.MNEMONIC_KEY, new Integer(100) );
		enableUndo = new MenuItemEnabler(actEditUndo);
		enableUndo.getMenuItem().setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_MASK) );				
	}

    /**
     * Makes only the next paintComponent call skip the grid lines and draw a border instead. Call
     * it directly before painting into an image or a printer page.
     */
    public void dontDrawNextGrid()
    {
        drawNextGrid = false;
    }
    
	/**
	 * Paints the background, grid or border, the components and their wires, and then either the
	 * pending wire or the drag box.
	 */
	public void paintComponent( Graphics g )
	{
		// The colour is set before super.paintComponent, so the background fill uses the current
		// static colour.
		setBackground(backgroundColour);
		
		super.paintComponent( g );

		Graphics2D g2 = (Graphics2D) g;
        Rectangle clipRect = g2.getClipBounds();
        
		double tmpX = 0;
		double tmpY = 0;

        double maxX = imageableWidth;
        double maxY = imageableHeight;

        //round up to nearest grid location.
        if (maxX % gridDiff != 0)
        {
            // Example with grid 16: a width of 100 leaves remainder 4, so maxX becomes 96 + 16 =
            // 112. That value is stored and setTheSize is called.
            maxX = (maxX-(maxX % gridDiff))+gridDiff;
            imageableWidth = maxX;
            setTheSize();
        }
        
        if (maxY % gridDiff != 0)
        {
            maxY = (maxY-(maxY % gridDiff))+gridDiff;
            imageableHeight = maxY;
            setTheSize();
        }
        
        g2.setPaint(gridColour);

        if (drawGrid && drawNextGrid)
        {
            // Lines run from 0 to maxX inclusive in gridDiff steps, so a 112-wide panel with grid
            // 16 gets 8 vertical lines, at 0, 16, …, 112.
            while( tmpX <= maxX )
            {
                g2.drawLine( (int)tmpX,0, (int)tmpX,(int)maxY );
                tmpX += gridDiff;
            }

            while( tmpY <= maxY )
            {
                g2.drawLine( 0,(int)tmpY, (int)maxX,(int)tmpY );
                tmpY+= gridDiff;
            }
        }
        else
            g2.drawRect(0,0,(int)maxX,(int)maxY);

        // Restores grid drawing for the following paints, so dontDrawNextGrid affects exactly one
        // call.
        drawNextGrid = true;

		// Only components whose area meets the clip rectangle are drawn, but wires are drawn for
		// every non-null component regardless of the clip.
		for( int i = 0; i < components.size(); i++ )
		{
            if (components.elementAt( i ) != null)
            {
                //if some component needs drawing
                if (((LogicComponent)components.elementAt( i )).needsDrawing(clipRect))
                    ((LogicComponent)components.elementAt( i )).draw( g2 );
                
                ((LogicComponent)components.elementAt( i )).drawWires( g2 );
            }
		}

		if (connectingMode)
		{
			g2.setPaint( Color.black );
			// The pending wire starts 3 pixels to the right of the press point on the output pin.
			g2.draw( new Line2D.Double( connectingStartPoint.getX()+3,connectingStartPoint.getY(), lastMousePoint.getX(),lastMousePoint.getY() ) );
		} else
		{
			if (bDragBox)
			{
				g2.setPaint( Color.black );
				
				double TLX = theDragBoxOrigin.getX();
				double TLY = theDragBoxOrigin.getY();
				
				double BRX = theDragBoxTo.getX();
				double BRY = theDragBoxTo.getY();
				
				// Corners are swapped so the box has a positive width and height in any drag
				// direction. Origin (50,40) dragged to (10,60) gives a box at (10,40) of size 40
				// by 20.
				if (BRX<TLX) {double dTmp=TLX;TLX=BRX;BRX=dTmp;}
				if (BRY<TLY) {double dTmp=TLY;TLY=BRY;BRY=dTmp;}

				Rectangle2D theDragBox = new Rectangle2D.Double();
				theDragBox.setRect( TLX, TLY, BRX-TLX, BRY-TLY );
				g2.draw( theDragBox );
			}
		}
	}

	/**
	 * Copies the selection by cutting the circuit down in place and then restoring it. It
	 * serialises the whole circuit, inverts the selection, deletes everything that was not
	 * selected, and stores the rest as clipboard. It then rebuilds the full circuit from the saved
	 * text. Afterwards components holds new objects, so any reference to an old component is
	 * stale.
	 */
	final void copySelected()
	{
		if (!isComponentSelected()) return;
		
		// Text of the full circuit, parsed again at the end to bring back the components deleted
		// below.
		String componentString = componentsToString(components);
		
		//remember the selection, then invert it
		boolean[] Selected = new boolean[components.size()];
		for( int i = 0; i < components.size(); i++ )
		{
			Selected[i] = ((LogicComponent)components.elementAt( i )).isSelected();
			((LogicComponent)components.elementAt( i )).setSelected( !((LogicComponent)components.elementAt( i )).isSelected() );
		}
			
		//find what was not selected, and set the inputs to false
		//thus if you cut 1 xor gate, it does not bomb your wires.
		for( int i = (components.size()-1); i >= 0; i-- ) if (((LogicComponent)components.elementAt( i )).isSelected()) deleteComponent( i, components );
		// Runs after the deletions, so it finds inputs whose source was not copied.
		for( int i = 0; i < components.size(); i++ )
		{
			for( int j = 0; j < ((LogicComponent)components.elementAt( i )).numInputs; j++ )
				if (((LogicComponent)components.elementAt( i )).inputComponent[j] == null) ((LogicComponent)components.elementAt( i )).setInput( j, false );
		}
		
		//get the copied string, before new components added.
		clipboard = componentsToString(components);
		//need to add back the other components to the copied components
		components = stringToComponents(componentString);
		// Selection is restored by index. This matches because stringToComponents rebuilds the
		// components in the same order componentsToString wrote them.
		for( int i = 0; i < components.size(); i++ ) ((LogicComponent)components.elementAt( i )).setSelected( Selected[i] );
		setTheSize();
		
		enablePaste.setEnabled( true );
	}

	/**
	 * copySelected leaves components as a rebuilt list that keeps the selection, so the delete
	 * that follows acts on the rebuilt objects. The check first means an empty selection cuts
	 * nothing.
	 */
	final void cutSelected()
	{
		if (!isComponentSelected()) return;
		copySelected();
		deleteComponents( components );
	}

	/**
	 * Parses the clipboard into new components, renumbers their groups to avoid clashes with
	 * groups already on the panel, selects only the pasted components and appends them. It then
	 * calls doDragDiff with the smallest pasted corner and doMouseDragged with the visible
	 * rectangle's corner on every component. Returns false when nothing can be pasted or the
	 * groups cannot be renumbered.
	 */
	final boolean pasteSelected()
	{
		if (!this.canPaste()) return false;
		
		Vector newComps;
		newComps = stringToComponents(clipboard);
		
		if (newComps==null) return false;
		if (newComps.size()==0) return false;
		
		// minX and minY end up as the smallest top-left coordinates among the pasted components;
		// for example, corners (40,90) and (70,30) give (40,30).
		double minX = ((LogicComponent)newComps.elementAt( 0 )).topLeft.getX();
		double minY = ((LogicComponent)newComps.elementAt( 0 )).topLeft.getY();
		
		for( int i = 0; i < newComps.size(); i++ )
		{
			if (((LogicComponent)newComps.elementAt( i )).topLeft.getX() < minX) minX = ((LogicComponent)newComps.elementAt( i )).topLeft.getX();
			if (((LogicComponent)newComps.elementAt( i )).topLeft.getY() < minY) minY = ((LogicComponent)newComps.elementAt( i )).topLeft.getY();
		}
		//we now must see what groups the two components have
		//existing components do not change, therefore if the group numbers conflict
		//we need to change the new numbers.
		boolean[] groupNums = getUsedGroups(components);
		boolean[] NEWgroupNums = getUsedGroups(newComps);
		
		int[] groupTranslate = new int[NEWgroupNums.length];
		for (int i = 0; i < groupTranslate.length; i++) groupTranslate[i]=i;
		
		// The widened array has room past the existing numbers, so clashing pasted groups can be
		// moved there.
		boolean[] COPYgroupNums = new boolean[groupNums.length+NEWgroupNums.length];
		System.arraycopy(groupNums,0,COPYgroupNums,0,groupNums.length);
		groupNums = COPYgroupNums;
		for( int i = 0; i < NEWgroupNums.length; i++ )
		{
			if (NEWgroupNums[i])
			{
				//then it is a group we are using in the new components
				//if it conflicts
				if (groupNums[i])
				{
					//just rewrite.
					int groupUse = -1;
					for( int j = 0; j < groupNums.length; j++ )
					{
						if (groupNums[j]==false)
						{
							groupUse = j;
							j = groupNums.length;
						}
					}
					// The paste stops here before anything has been added to the panel.
					if (groupUse==-1)
					{
						JOptionPane.showMessageDialog(null, "Could not redifine groups when pasting!", "Paste Error!", JOptionPane.ERROR_MESSAGE);
						return false;						
					}
					else
					{
						groupNums[groupUse]=true;
						groupTranslate[i]=groupUse;
					}
				}
			}
		}
		
		//actually change the group numbers
		for( int i = 0; i < newComps.size(); i++ )
		{
			LogicComponent thisComp = (LogicComponent)newComps.elementAt(i);
			thisComp.setSelected(true);
			// NoGroup is kept. Pasted group numbers are always below
			// NEWgroupNums.length, so the lookup stays in range.
			if (thisComp.getGroup()!=LogicComponent.NoGroup)
				thisComp.setGroup(groupTranslate[thisComp.getGroup()]);
		}
		
		//unselect all old components
		for( int i = 0; i < components.size(); i++ ) ((LogicComponent)components.elementAt( i )).setSelected( false );
		
		// The pasted components go after the existing ones, so they are drawn on top and a press
		// finds them first.
		components.addAll( newComps );

		for( int i = 0; i < components.size(); i++ )
		{
			((LogicComponent)components.elementAt( i )).doDragDiff( minX, minY );
			((LogicComponent)components.elementAt( i )).doMouseDragged( getVisibleRect().getX(), getVisibleRect().getY() );
		}
		setTheSize();
		repaint();
		// Records the paste as one undo step.
		modified("pasteSelected");
		
		return true;
	}

	public boolean isComponentSelected()
	{
		for( int i = (components.size()-1); i >= 0; i-- )
		{
			if (((LogicComponent)components.elementAt( i )).isSelected()) return true;
		}
		return false;
	}

	/**
	 * Counts all selected components, including group members that were selected along with a
	 * clicked one.
	 */
	public int numComponentsSelected()
	{
		int retVal = 0;
		for( int i = (components.size()-1); i >= 0; i-- )
		{
			if (((LogicComponent)components.elementAt( i )).isSelected()) retVal++;
		}
		return retVal;
	}

	/**
	 * A clipboard is pasteable only if it is non-null and OpenLogicSim.stringStartsCorrectly
	 * accepts it.
	 */
	public boolean canPaste()
	{
		return ((clipboard!=null) && (OpenLogicSim.stringStartsCorrectly(clipboard)));
	}	

	public static CircuitDisplayPanel getCircuitPanel()
	{
		return theCircuitPanel;
	}
	
	/**
	 * Output format: the component count, then every class name in order, then each component's
	 * own fields from outputVectors. outputVectors receives the whole list so connections can be
	 * written relative to it. Two components give "2", two class names, then their fields. This
	 * text is used for files, the clipboard and undo entries.
	 */
	public String componentsToString(Vector theComps)
	{
		Vector theOutputs = new Vector();

		theOutputs.addElement(Integer.toString(theComps.size()));
		
		for( int i = 0; i < theComps.size(); i++ )
			theOutputs.addElement(((LogicComponent)theComps.elementAt(i)).getClass().getName());

		for( int i = 0; i < theComps.size(); i++ )
			theOutputs.addAll(((LogicComponent)theComps.elementAt( i )).outputVectors(theComps));
			
		return OpenLogicSim.stringVectorToString(theOutputs);
	}

	/**
	 * Reverses componentsToString in two passes. The first pass creates one blank component per
	 * class name, so every component exists before any of them reads links to the others. Shows a
	 * message and returns an empty Vector when the text splits into nothing or a class name is
	 * unknown. A non-numeric count makes Integer.parseInt throw NumberFormatException to the
	 * caller.
	 */
	public Vector stringToComponents(String in)
	{
		Vector stringSplit = OpenLogicSim.stringToStringVector(in);
		if (stringSplit.size() == 0)
		{
			JOptionPane.showMessageDialog(null, "Invalid String Format!", "Error!", JOptionPane.ERROR_MESSAGE);
			return new Vector();
		}
		
		Vector newComps = new Vector();
	
		int numComps = Integer.parseInt((String)stringSplit.firstElement());
		stringSplit.removeElementAt( 0 );
		
		for( int i = 0; i < numComps; i++ )
		{
			String tFind = (String)stringSplit.firstElement();
			Class tClass = Classes.findClassByName(tFind);
			
			if (tClass==null)
			{
				JOptionPane.showMessageDialog(null, "Class not found - " + tFind, "Error!", JOptionPane.ERROR_MESSAGE);
				return new Vector();
			}

			// The header items are removed from the front as they are consumed, so only the field
			// data is left for the second pass.
			stringSplit.removeElementAt( 0 );
			// false means no undo entry is pushed for each created component.
			addComponentFromClass(tClass,newComps,false);
		}

		// Every component reads from the same shrinking list, so the order must match the order in
		// which outputVectors wrote the fields.
		for( int i = 0; i < newComps.size(); i++ )
			((LogicComponent)newComps.elementAt( i )).inputVectors(newComps,stringSplit);

		return newComps;
	}
	
    /**
     * Builds a Circuit node with Width and Height tags. It then adds one PreComponent node per
     * component, giving the component's description and its index as ID, and a TheComponents node
     * holding each component's own XML in the same order.
     */
    public String componentsToXML(Vector theComps)
    {
    	XMLNode theOutputs = new XMLNode("Circuit");
    	
    	theOutputs.addTag("Width",Double.toString(imageableWidth));
    	theOutputs.addTag("Height",Double.toString(imageableHeight));

    	for (int i=0;i<theComps.size();i++)
    	{
			XMLNode tmpNode = new XMLNode("PreComponent");

    		tmpNode.addTag(new XMLTag("Type",Classes.findDescriptionByName(((LogicComponent)theComps.elementAt(i)).getClass().getName())));
    		tmpNode.addTag(new XMLTag("ID",Integer.toString(i)));
    		
    		theOutputs.addNode(tmpNode);
    	}

		XMLNode tmpNode = new XMLNode("TheComponents");

		for( int i = 0; i < theComps.size(); i++ )
			tmpNode.addNode(((LogicComponent)theComps.elementAt( i )).outputXML(theComps));

		theOutputs.addNode(tmpNode);
			
    	return theOutputs.getXML();
    }

	/**
	 * Creates components from the PreComponent nodes in document order, collecting their IDs, then
	 * lets each component read its TheComponents entry by position. Returns null if the text does
	 * not parse, or if a PreComponent lacks an ID or Type or names an unknown description. Returns
	 * an empty Vector after a message if the root or a child node has the wrong name.
	 * TheComponents must follow the PreComponents, since it is applied to the components created
	 * so far.
	 */
	public Vector XMLToComponents(String in)
	{
		Vector retVal = new Vector();
		
		XMLNode theXML = XMLNode.setXML(in);
		
		if (theXML==null) return null;

		if (theXML.getName().compareTo("Circuit")!=0)
		{
			JOptionPane.showMessageDialog(null, "XML opening tag is not Circuit! It is : " + theXML.getName(), "XML File Error!", JOptionPane.ERROR_MESSAGE);
			return new Vector();
		}
		
		Vector subNodes = theXML.getSubNodes();

		Vector IDs = new Vector();
		
		for (int i=0;i<subNodes.size();i++)
		{
			XMLNode thisXML = (XMLNode)subNodes.elementAt(i);
			
			// Child node names are matched without regard to case, while the root must be exactly
			// Circuit.
			if (thisXML.getName().toLowerCase().compareTo("precomponent")==0)
			{
				String ID = thisXML.getTagByName("ID");
				if (ID==null) return null;
				IDs.addElement(ID);
				
				String tFind = thisXML.getTagByName("Type");
				if (tFind==null) return null;
					
				Class tClass = Classes.findClassByDescription(tFind);
			
				if (tClass==null) return null;
	
				addComponentFromClass(tClass,retVal,false);
			}
			else
			if (thisXML.getName().toLowerCase().compareTo("thecomponents")==0)
			{
				Vector subNodes2 = thisXML.getSubNodes();
				if (retVal.size()!=subNodes2.size())
					System.out.println("XMLToComponents - Possible component error : retVal.size()!=subSubNodes.size()");

				int tmpSize = retVal.size();
				for( int j = 0; j < tmpSize; j++ )
					((LogicComponent)retVal.elementAt( j )).inputXML(retVal,(XMLNode)subNodes2.elementAt(j),IDs);
			}
			else
			{
				JOptionPane.showMessageDialog(null, "Node name should be PreComponent or TheComponents, it is " + thisXML.getName(), "XML File Error!", JOptionPane.ERROR_MESSAGE);
				return new Vector();
			}
		}
		
		return retVal;
	}
	
	/**
	 * Paints the circuit without the grid into an RGB image of the current extent and writes it
	 * with ImageIO. The type is appended as an extension when the name does not already end with
	 * it, so "circuit" with "png" becomes "circuit.png". Returns ImageIO.write's result, which is
	 * false when no writer exists for the type.
	 */
	public boolean exportImage(String filename, String filetype)
	{
		BufferedImage image = new BufferedImage( (int)imageableWidth, (int)imageableHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
        dontDrawNextGrid();
		// dontDrawNextGrid is called just before this paint, so only this image loses the grid.
		this.paintComponent(g);
		if (!filename.toLowerCase().endsWith(filetype.toLowerCase())) filename += ("." + filetype);

		File out = null;
		try
		{
			out = new File(filename);
			return ImageIO.write( image, filetype, out );
		}catch( Exception e )
		{
			JOptionPane.showMessageDialog(this, "Couldn't export to file \"" + filename + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE );
			return false;
		}
	}
	
	/**
	 * Writes the XML form of the circuit, adding ".xml" when the name lacks it. After a successful
	 * write it clears the modified flag. Failures show a message and return false.
	 */
	public boolean exportXML(String filename)
	{
		FileOutputStream out = null;

		try
		{
			if (!filename.toLowerCase().endsWith(".xml")) filename += ".xml";
			
			out = new FileOutputStream( filename );
			out.write(componentsToXML(components).getBytes());
			out.close();
			resetModified();
			return true;
		}catch( IOException e )
		{
			JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + filename + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE );
			if (out!=null) try{out.close();}catch(Exception ee){}
			return false;
		}
		catch( Exception e )
		{
			if (out!=null) try{out.close();}catch(Exception ee){}
			e.printStackTrace();
			OpenLogicSim.showUnknownErrorBox(this);
			return false;
		}
	}
	/**
	 * Reads the file's bytes and parses them as XML. If that succeeds, it replaces the circuit,
	 * starts each component's thread, resizes, and records an undo step. Because the undo history
	 * is kept, the import can be undone back to the previous circuit.
	 */
	public boolean importXML(String filename)
	{
		FileInputStream in = null;
		
		try
		{
			in = new FileInputStream( filename );
			
			byte[] theBytes= new byte[in.available()];

			in.read(theBytes);
			Vector imported = XMLToComponents(new String(theBytes));
			// null means the text is not a circuit, and the circuit shown is kept.
			if (imported==null) throw new StreamCorruptedException();
			// Replaced only after parsing returns a Vector, so a rejected file leaves the current
			// circuit in place.
			components = imported;
			in.close();
			
			for( int i = 0; i < components.size(); i++ ) ((LogicComponent)components.elementAt( i )).startThread();
			setTheSize();
			repaint();
			modified("importXML");
			return true;
		}catch( FileNotFoundException e )
		{
			JOptionPane.showMessageDialog(this, "File \"" + filename + "\" not found", "File Not Found", JOptionPane.ERROR_MESSAGE );
			if (in!=null) try{in.close();}catch(Exception ee){}
			return false;
		}
		catch( StreamCorruptedException e )
		{
			JOptionPane.showMessageDialog(this, "Not an OpenLogicSim save file: \"" + filename + "\"", "Invalid File Format", JOptionPane.ERROR_MESSAGE );
			if (in!=null) try{in.close();}catch(Exception ee){}
			return false;
		} catch( InvalidClassException e )
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Incompatible version of saved circuit in file \"" + filename + "\"", "Incompatible File Version", JOptionPane.ERROR_MESSAGE );
			if (in!=null) try{in.close();}catch(Exception ee){}
			return false;
		}
		catch( Exception e )
		{
			if (in!=null) try{in.close();}catch(Exception ee){}
			e.printStackTrace();
			OpenLogicSim.showUnknownErrorBox(this);
			return false;
		}	
	}

	/**
	 * Writes the same text format used for undo entries and the clipboard, then clears the
	 * modified flag. Failures show a message and return false.
	 */
	public boolean fileSave(String filename)
	{
		FileOutputStream out = null;

		try
		{
			out = new FileOutputStream( filename );
			out.write(componentsToString(components).getBytes());
			out.close();
			resetModified();
			return true;
		}catch( IOException e )
		{
			JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + filename + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE );
			if (out!=null) try{out.close();}catch(Exception ee){}
			return false;
		}
		catch( Exception e )
		{
			if (out!=null) try{out.close();}catch(Exception ee){}
			e.printStackTrace();
			OpenLogicSim.showUnknownErrorBox(this);
			return false;
		}
	}

	/**
	 * Loads a file in the text format and restarts the undo history.
	 */
	public boolean fileOpen(String filename)
	{
		FileInputStream in = null;
		try
		{
			// The circuit is emptied first, so if opening or reading fails the panel is left with
			// no components.
			components = new Vector();
			in = new FileInputStream( filename );
			
			byte[] theBytes= new byte[in.available()];

			in.read(theBytes);
			components = stringToComponents(new String(theBytes));
			in.close();
			
			for( int i = 0; i < components.size(); i++ ) ((LogicComponent)components.elementAt( i )).startThread();
			repaint();
			// The history is restarted, modified makes the loaded circuit its only entry, and
			// resetModified removes the flag and title star that modified set. The opened file
			// therefore starts unmodified, with nothing to undo.
			undoVector = new Vector();

			modified("fileOpen");
			resetModified();
			setTheSize();

			return true;
		}catch( FileNotFoundException e )
		{
			JOptionPane.showMessageDialog(this, "File \"" + filename + "\" not found", "File Not Found", JOptionPane.ERROR_MESSAGE );
			if (in!=null) try{in.close();}catch(Exception ee){}
			return false;
		}
		catch( Exception e )
		{
			if (in!=null) try{in.close();}catch(Exception ee){}
			e.printStackTrace();
			OpenLogicSim.showUnknownErrorBox(this);
			return false;
		}
	}

	/**
	 * Walks backward so that removing index i does not shift the indices still to visit. Records a
	 * single undo step, and only when something was removed.
	 */
	public void deleteComponents(Vector deleteFrom)
	{
		boolean anyDel = false;
		for( int i = (components.size()-1); i >= 0; i-- )
		{
			if (((LogicComponent)deleteFrom.elementAt( i )).isSelected())
			{
				deleteComponent(i,deleteFrom);
				anyDel = true;
			}
		}
		if (anyDel)
		{
			modified("deleteComponents");
			setTheSize();
			repaint();
		}
	}

	/**
	 * Tells every component in the list about the removal through deleteNotify, then deletes the
	 * component and drops it from the list. For a CompPoint fed by another component, its source
	 * pin and targets are collected first and reconnected afterwards, so deleting a bend keeps the
	 * wire joined. Source S output 1 → point → A pin 0 and B pin 2 becomes S output 1 → A pin 0
	 * and S output 1 → B pin 2.
	 */
	private void deleteComponent( int component, Vector deleteFrom )
	{
		LogicComponent remove = ((LogicComponent)deleteFrom.elementAt( component ));

		boolean isPoint = false;
		LogicComponent fromComp=null;
		int fromPin=-1;
		LogicComponent[] toComps=null;
		int[] toPins = null;

		//a removed wire point gets its source reconnected to its targets
		if (remove.getClass()==CompPoint.class)
		{
			fromComp = remove.inputComponent[0];
			if (fromComp!=null)
			{
				isPoint=true;
				// Searches the source's outputs for the connection to this point. Setting j and i
				// past their limits ends both loops at the first match.
				for( int i = 0; i < fromComp.numOutputs; i++ )
				{
					int tmpInt = fromComp.outputs[i].connectedTo.size();
					for( int j = 0; j < tmpInt; j++ )
					{
						if (((ConnectDetails)fromComp.outputs[i].connectedTo.elementAt( j )).component==remove)
						{
							fromPin = i;
							j = tmpInt;
							i = fromComp.numOutputs;
						}
					}
				}
				// If the source does not list the point, the method returns without removing
				// anything.
				if (fromPin==-1){System.out.println("DeleteComponent - Connection not found!");return;}
				toComps = new LogicComponent[remove.outputs[0].connectedTo.size()];
				toPins = new int[remove.outputs[0].connectedTo.size()];
				for( int i = 0; i < remove.outputs[0].connectedTo.size(); i++ )
				{
					 toComps[i] = ((ConnectDetails)remove.outputs[0].connectedTo.elementAt(i)).component;
					 toPins[i] = ((ConnectDetails)remove.outputs[0].connectedTo.elementAt(i)).pin;
				}
			}
		}
		for( int i = 0; i < deleteFrom.size(); i++ ) ((LogicComponent)deleteFrom.elementAt( i )).deleteNotify(remove);
		remove.delete();
		remove = null;
		deleteFrom.removeElementAt( component );

		// Reconnection runs after the removal, so the new links go straight from the source to the
		// targets.
		if (isPoint) for( int i = 0; i < toComps.length; i++ ) fromComp.connectTo(fromPin, toComps[i], toPins[i]);
	}

	/**
	 * Locking makes selected components draw in the default colour and blocks dragging. Both this
	 * panel and theFrame.CP are repainted.
	 */
	public void setComponentsLocked(boolean locked)
	{
		bComponentsLocked = locked;
		
		if (locked)
		{
			selectedColour = defaultColour;
		}
		else
		{
			selectedColour = actualSelectedColour;
		}
		
		repaint();
		theFrame.CP.repaint(); 
	}

	/**
	 * Ceiling of the extent over the printable width: 1000 / 451.44 ≈ 2.2 gives 3 pages across.
	 */
	private int pagesX()
	{
		float pagesXF = (float)imageableWidth/(float)printableWidth;
		int pagesX = (int)pagesXF;
		if (pagesX<pagesXF) pagesX++;
		return pagesX;
	}

	private int pagesY()
	{
		float pagesYF = (float)imageableHeight/(float)printableHeight;
		int pagesY = (int)pagesYF;
		if (pagesY<pagesYF) pagesY++;
		return pagesY;
	}

	/**
	 * Fits the whole circuit onto one page. The scale is the smaller of the two fits into the
	 * printable area less half a margin, capped at 1. For a 1000 by 500 circuit, scaleX = (451.44
	 * − 36) / 1000 ≈ 0.415 and scaleY = 661.68 / 500 ≈ 1.32, so 0.415 is used. pageIndex is not
	 * read; the single-page limit comes from getNumberOfPages.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		double scaleX = (printableWidth-0.5*paperGap)/imageableWidth;
		double scaleY = (printableHeight-0.5*paperGap)/imageableHeight;

		double scale;
		if (scaleX>scaleY) scale = scaleY; else scale = scaleX;
		if (scale>1.0) scale =1.0; //never enlarge
		
		Graphics2D g2 = (Graphics2D)graphics;
		// The translate comes before the scale, so the margin stays a full inch whatever the
		// scale.
		g2.translate(paperGap, paperGap);
		g2.scale(scale, scale);

        dontDrawNextGrid();
		paintComponent(graphics);
		
		return Printable.PAGE_EXISTS;
	}

	public int getNumberOfPages()
	{
		return 1;
	}

	/**
	 * Returns a default PageFormat for page 0 and throws for any higher index.
	 */
	public PageFormat getPageFormat(int pageIndex)
	{
		if (pageIndex>getNumberOfPages()-1)
			throw new IndexOutOfBoundsException();
		return new PageFormat();
	}

	public Printable getPrintable(int pageIndex)
	{
		if (pageIndex>getNumberOfPages()-1)
			throw new IndexOutOfBoundsException();
		return this;
	}

	/**
	 * Creates the component through its no-argument constructor, places it at the top-left of the
	 * visible area, appends it to addTo and returns its index. After an error message it returns
	 * -1 instead. Parsers pass setModified false, so building many components does not push an
	 * undo entry for each.
	 */
	int addComponentFromClass(Class componentClass, Vector addTo, boolean setModified)
	{
		Rectangle visRect =  getVisibleRect();
		try
		{
			LogicComponent add;
			add = (LogicComponent) componentClass.newInstance();
			add.move( visRect.getX(),visRect.getY() );
			addTo.addElement(add);
			if (setModified) modified("addComponentFromClass");
			repaint();
			return addTo.size() - 1;
		}catch( Exception e )
		{
			e.printStackTrace();
			OpenLogicSim.showUnknownErrorBox(this);
			return -1;
		}
	}
	
    public boolean getDrawGrid()
    {
        return drawGrid;
    }
    
    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public void setDrawGrid(boolean b)
    {
        drawGrid = b;
    }
    
	/**
	 * Index n is true when some component is in group n; NoGroup is not marked.
	 * Groups {0, 2} give length 4, [true, false, true, false]; with no groups the array is
	 * [false].
	 */
	public boolean[] getUsedGroups(Vector comps)
	{
		int maxNum = -1;
		for( int i = 0; i < comps.size(); i++ )
		{
			LogicComponent thisComp = (LogicComponent)comps.elementAt(i);
			if (maxNum<thisComp.getGroup())
				maxNum=thisComp.getGroup();
		}
		
		//one extra slot, so there is always a free group number
		boolean[] groupNums = new boolean[maxNum+2];
		for (int i = 0; i < comps.size(); i++)
		{
			LogicComponent thisComp = (LogicComponent)comps.elementAt(i);
			if (thisComp.getGroup()!=LogicComponent.NoGroup)
				groupNums[thisComp.getGroup()]=true;
		}
		
		return groupNums;
	}
	
	/**
	 * First takes the selected components out of their groups, then gives them all the lowest
	 * group number that no component uses. For example, groups {0,1} in use give [true,true,false]
	 * and the new group is 2.
	 */
	public void groupSelected()
	{
		unGroupSelected();

		boolean[] groupNums = getUsedGroups(components);

		int groupToUse = -1;
		for (int i = 0; i < groupNums.length; i++)
		{
			if (groupNums[i]==false)
			{
				groupToUse = i;
				i = groupNums.length;
			}
		}

		if (groupToUse==-1)
		{
			JOptionPane.showMessageDialog(null, "Could not find groupnumber to use!", "Group Error!", JOptionPane.ERROR_MESSAGE);
			return;
		}
				
		for( int i = (components.size()-1); i >= 0; i-- )
		{
			if (((LogicComponent)components.elementAt( i )).isSelected())
			{
				((LogicComponent)components.elementAt( i )).setGroup(groupToUse);
			}
		}

		modified("groupSelected");
	}
	
	/**
	 * Records an undo step. modified skips the entry when nothing actually changed.
	 */
	public void unGroupSelected()
	{
		for( int i = (components.size()-1); i >= 0; i-- )
		{
			if (((LogicComponent)components.elementAt( i )).isSelected())
				((LogicComponent)components.elementAt( i )).removeFromGroup();
		}

		modified("unGroupSelected");		
	}
	
	/**
	 * Cut, Copy and Delete need any selection, and Group and Ungroup need at least two selected
	 * components. Undo needs at least two entries, because the last entry is the current state.
	 */
	public void setEnabled()
	{
		boolean TisComponentSelected = isComponentSelected();
		enableCut.setEnabled( TisComponentSelected );
		enableCopy.setEnabled( TisComponentSelected );
		enableDelete.setEnabled( TisComponentSelected );
		
		int TnumComponentsSelected = numComponentsSelected();
		enableGroup.setEnabled( TnumComponentsSelected > 1 );
		enableUnGroup.setEnabled( TnumComponentsSelected > 1 );
		
		enablePaste.setEnabled( canPaste() );
		enableUndo.setEnabled( undoVector.size()>=2 );
	}

	/**
	 * The extent is the farthest right and bottom component edges, but no less than 80 each. A
	 * component at (200,50) that is 40 wide and 30 high gives 240 by 80. revalidate lets an
	 * enclosing scroll pane pick up the new preferred size.
	 */
	public void setTheSize()
	{
		double maxX = minWidth;
		double maxY = minHeight;
		if (components != null)
		{
			for( int i = 0; i < components.size(); i++ )
			{
				LogicComponent thisComp = (LogicComponent)components.elementAt( i );
				if (thisComp!=null)
				{
					if (maxX < (thisComp.topLeft.getX() + thisComp.width)) maxX = (thisComp.topLeft.getX() + thisComp.width);
					if (maxY < (thisComp.topLeft.getY() + thisComp.height)) maxY = (thisComp.topLeft.getY() + thisComp.height);
				}
			}
		}
		imageableWidth = maxX;
		imageableHeight = maxY;
		this.setPreferredSize( new Dimension( (int) imageableWidth, (int) imageableHeight ) );
		this.setMaximumSize( new Dimension( (int) imageableWidth, (int) imageableHeight ) );
		revalidate();
	}

	/**
	 * Also refreshes the Edit items, since they depend on the selection.
	 */
	public void setSelected(boolean b)
	{
		for( int i = 0; i < components.size(); i++ ) ((LogicComponent)components.elementAt( i )).setSelected( b );
		repaint();
		setEnabled();
	}
	
	/**
	 * Records the current circuit as a new undo entry and marks the document modified, adding "*"
	 * to the frame title once. If the serialised circuit equals the last entry nothing happens, so
	 * calls that changed nothing neither grow the history nor set the flag. Either way the Edit
	 * items are then set to match the circuit. The caller argument is not used here.
	 */
	public void modified(String caller)
	{
		String tmpStr = componentsToString(components);
		if ((undoVector.size()==0) || (((String)undoVector.elementAt(undoVector.size()-1)).compareTo(tmpStr)!=0))
		{
			undoVector.add(tmpStr);
			bModified=true;
			if (!theFrame.getTitle().endsWith("*")) theFrame.setTitle(theFrame.getTitle() + "*");
		}
		setEnabled();
	}

	/**
	 * Rebuilds the circuit from the entry before the last and drops the last entry, so the earlier
	 * state becomes current. modified is not called, so the restored state is not pushed again.
	 */
	public void doUndo()
	{
		if (undoVector.size()>=2)
		{
			components = this.stringToComponents((String)undoVector.elementAt(undoVector.size()-2));
			undoVector.removeElementAt(undoVector.size()-1);
			this.setTheSize();
			this.repaint();
		}
	}

	/**
	 * Seeds the history with the text of an empty circuit, so the first edit on a new panel can be
	 * undone back to empty.
	 */
	public void clearUndo()
	{
		undoVector = new Vector();
		undoVector.addElement(componentsToString(new Vector()));
	}
	
	/**
	 * Removes a single trailing "*" that modified added to the frame title.
	 */
	public void resetModified()
	{
		bModified = false;
		if (theFrame.getTitle().endsWith("*"))
			theFrame.setTitle(theFrame.getTitle().substring(0,(theFrame.getTitle().length()-1)));
	}
	public boolean getModified(){return bModified;}
	
	/**
	 * Updates the cursor to show what a press would do and tracks the pointer. Dragging also moves
	 * selected components and stretches the drag box.
	 */
	private class MouseMotionHandler implements MouseMotionListener
	{
		public void mouseMoved( MouseEvent event )
		{
			boolean CtrlDown = (event.getModifiers() & InputEvent.CTRL_MASK) != 0;
			boolean setDefaultCursor = true;

			// With an unlocked selection, any component under the pointer shows the move cursor.
			// Setting i to 0 ends the loop after the first hit.
			if (!bComponentsLocked && isComponentSelected())
			for( int i = (components.size()-1); i >= 0; i-- )
			{
				if (((LogicComponent)components.elementAt( i )).containsPoint( event.getPoint() ))
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					setDefaultCursor = false;
					i = 0;
				}
			}
			
			// Priority order: with Ctrl, the point adder shows over a wire unless connecting or
			// cutting. While connecting, a crosshair shows over an input pin. In cut mode, the
			// cutter shows over a wire. Otherwise a crosshair shows over an output pin. Any of
			// these replaces the move cursor set above.
			for( int i = 0; i < components.size(); i++ )
			{
				if (CtrlDown)
				{
					if ( (!connectingMode) & (!bCutWireMode) )
					{
						if (((LogicComponent)components.elementAt( i )).isNearWire(event.getPoint()))
						{
							setCursor(pointAdderCursor);
							setDefaultCursor = false;
							break;
						}
					}
				}
				else
				{
					if (connectingMode)
					{
						if (((LogicComponent)components.elementAt( i )).isInputPin(event.getPoint()))
						{
							setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
							setDefaultCursor = false;
							break;
						}
					}
					else
					{
						if (bCutWireMode)
						{
							if (((LogicComponent)components.elementAt( i )).isNearWire(event.getPoint()))
							{
								setCursor(wireCutterCursor);
								setDefaultCursor = false;
								break;
							}
						}
						else
						{
							if (((LogicComponent)components.elementAt( i )).isOutputPin(event.getPoint()))
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
								setDefaultCursor = false;
								break;
							}
						}
					}
				}
			}

			if (setDefaultCursor)
			{
				if (bCutWireMode) setCursor(wireNoCutCursor); else setCursor( Cursor.getDefaultCursor() );
			}

			lastMousePoint = event.getPoint();
			// Repaints while connecting so the pending line follows the pointer.
			if (connectingMode) repaint();
		}

		public void mouseDragged( MouseEvent event )
		{
			// mouseMoved also updates lastMousePoint, which the pending line is drawn to.
			mouseMoved(event); //changes cursor

			if (bComponentsLocked) return;
			if (bDragBox)
			{
				theDragBoxTo.setLocation(event.getX(),event.getY());
			}
			// Each selected component moves itself from the event, relative to the reference that
			// doDragDiff recorded at the press.
			if (bDragging)
			for( int i = (components.size()-1); i >= 0; i-- )
			{
				if (components.elementAt( i )!=null)
				{
					if (((LogicComponent)components.elementAt( i )).isSelected())
						((LogicComponent)components.elementAt( i )).mouseDragged( event );
				}
			}
			repaint();
		}
	} // end class MouseMotionHandler

	/**
	 * A static nested class given an explicit panel reference, through which it reads and sets the
	 * panel's private state.
	 */
	private static class MouseHandler extends MouseAdapter
	{
		private MouseHandler(CircuitDisplayPanel panel)
		{
			this.panel = panel;
		}

		public void mouseClicked( MouseEvent event ){}

		/**
		 * Handles a press in priority order: a waypoint while connecting with Ctrl, leaving cut mode
		 * on the popup trigger, cutting a wire in cut mode, splitting a wire with Ctrl, finishing or
		 * starting a connection on a pin, cancelling a connection, and finally selection. Each
		 * earlier case returns before the later ones run.
		 */
		public void mousePressed( MouseEvent event )
		{
			boolean CtrlDown = (event.getModifiers() & InputEvent.CTRL_MASK) != 0;

			panel.lastMousePoint = event.getPoint();
			
			// Ctrl while connecting adds a waypoint: a CompPoint centred on the press joins the
			// pending wire at its pin 0, and the wire continues from its pin 1.
			// connectingComponentNum then points at the new point. A 10 by 10 point pressed at
			// (100,60) is placed at (95,55).
			if (panel.connectingMode&&CtrlDown)
			{
				LogicComponent tmpComp;
				int addedNum = panel.addComponentFromClass(CompPoint.class, panel.components,false);
				if (addedNum!=-1)
				{
					//we put it in the position requested, and put the current component there
					tmpComp=(LogicComponent)panel.components.elementAt(addedNum);
					tmpComp.move(event.getX()-(tmpComp.width/2.0),event.getY()-(tmpComp.height/2.0));

					Point2D.Double inputPoint = new Point2D.Double( tmpComp.topLeft.getX()+tmpComp.getPinLocation( 0 ).getX(),
																	 tmpComp.topLeft.getY()+tmpComp.getPinLocation( 0 ).getY() );
					((LogicComponent)panel.components.elementAt(panel.connectingComponentNum)).connectTo(panel.connectingStartPoint,tmpComp,inputPoint);
					panel.modified("mousePressed");
							
					panel.connectingStartPoint = new Point2D.Double( tmpComp.topLeft.getX()+tmpComp.getPinLocation( 1 ).getX(),
																	 tmpComp.topLeft.getY()+tmpComp.getPinLocation( 1 ).getY() );
					panel.connectingComponentNum = addedNum;
				}
				return;
			}
			
			// In cut mode, the popup trigger leaves the mode instead of cutting.
			if (panel.bCutWireMode && event.isPopupTrigger()) { popupTrigger(event); return; }
			// The first component with a wire near the press has that wire deleted. A press
			// anywhere else in cut mode does nothing.
			if (panel.bCutWireMode)
			{
				for (int i=0;i<panel.components.size();i++)
				{
					if (((LogicComponent)panel.components.elementAt(i)).isNearWire(event.getPoint()))
					{
						((LogicComponent)panel.components.elementAt(i)).deleteWire();
						panel.setCursor(Cursor.getDefaultCursor());
						panel.modified("mousepressed2");
						panel.repaint();
						return;
					}
				}
				return;
			}

			// Ctrl without connecting splits the wire under the pointer by inserting a CompPoint
			// at the press. The old wire is deleted, and new wires run from its source to the
			// point and on to its target.
			if (CtrlDown&!panel.connectingMode)
			{
				for( int i = (panel.components.size()-1); i >= 0; i-- )
				{
					if (((LogicComponent)panel.components.elementAt( i )).isNearWire(event.getPoint()))
					{
						LogicComponent compFrom = (LogicComponent)panel.components.elementAt(i);
						int wireNum = compFrom.iCutWire;
						Wire theWire = (Wire)compFrom.wires.elementAt(wireNum);
						LogicComponent compTo = theWire.getOtherComp(compFrom);
						int pinFrom = theWire.getPin(compFrom);
						int pinTo = theWire.getPin(compTo);
						LogicComponent tmpComp;
						int addedNum = panel.addComponentFromClass(CompPoint.class, panel.components,false);
						if (addedNum!=-1)
						{
							//first, delete the old wire
							compFrom.deleteWire();
							//we put it in the position requested, and put the current component there
							tmpComp=(LogicComponent)panel.components.elementAt(addedNum);
							tmpComp.move(event.getX()-(tmpComp.width/2.0),event.getY()-(tmpComp.height/2.0));

							//route the wire through the new point
							compFrom.connectTo(pinFrom-compFrom.numInputs,tmpComp,0);
							tmpComp.connectTo(0,compTo,pinTo);

							panel.setCursor(Cursor.getDefaultCursor());
							panel.modified("mousePressed3");
							panel.repaint();
							return;
						}
					}
				}
			}

			// While connecting, a press on an input pin completes the wire. Otherwise, a press on
			// an output pin starts a new one from component i.
			for( int i = (panel.components.size()-1); i >= 0; i-- )
			{
				if (panel.connectingMode)
				{
					if (((LogicComponent)panel.components.elementAt( i )).isInputPin(event.getPoint()))
					{
						((LogicComponent)panel.components.elementAt(panel.connectingComponentNum)).connectTo(panel.connectingStartPoint,(LogicComponent)panel.components.elementAt( i ),event.getPoint());
						panel.connectingMode = false;
						panel.modified("mousePressed4");
						return;
					}
				}
				else
				{
					if (((LogicComponent)panel.components.elementAt( i )).isOutputPin(event.getPoint()))
					{
						panel.connectingStartPoint = event.getPoint();
						panel.connectingComponentNum = i;
						panel.connectingMode = true;
						return;
					}
				}
			}

			// A press that hits no pin while connecting cancels the pending wire.
			if (panel.connectingMode)
			{
				panel.connectingMode = false;
				panel.repaint();
				return;
			}

			boolean selected = false;
			LogicComponent insideComp = null;
			int insideNum = -1;
			// Scanning from the end finds the component drawn last, which is the one on top.
			for( int i = (panel.components.size()-1); i >= 0; i-- )
			{
				if (panel.components.elementAt( i ) != null)
				{
					if (((LogicComponent)panel.components.elementAt( i )).containsPoint( event.getPoint() ))
					{
						//we have to remember the last, so as a component placed right on top
						//goes on top.
						insideComp = (LogicComponent)panel.components.elementAt( i );
						insideNum = i;
						i = 0;
					}
				}
			}

			// A press on empty space clears the selection unless Ctrl is held, and starts a drag
			// box whose end point begins 1 pixel from the origin.
			if (insideNum==-1)
			{
				//Clicked on no component, so select nothing
				if (!CtrlDown) for( int i = (panel.components.size()-1); i >= 0; i-- )
					 ((LogicComponent)panel.components.elementAt(i)).setSelected(false);
				panel.bDragBox = true;
				panel.theDragBoxOrigin.setLocation(event.getX(),event.getY());
				panel.theDragBoxTo.setLocation(event.getX()+1,event.getY()+1);
			}
			else
			{
				//Clicked on a component
				if (!CtrlDown)
				{
					//If it is already selected, and we
					//are in select mode, don't do anything.
					if (insideComp.isSelected()==false)
					for( int i = (panel.components.size()-1); i >= 0; i-- )
					{
						if ((LogicComponent)panel.components.elementAt( i ) != insideComp)
							(
								(LogicComponent)panel.components.elementAt( i )
							).setSelected(false);
						else
						{
							//We only select the one we clicked on,
							//because a level of granularity is desired.
							((LogicComponent)panel.components.elementAt( i )).setSelected( true);
						}
					}
				}
				else
				{
					//Holding CTRL
					//toggle selected state
					insideComp.setSelected( !insideComp.isSelected() );
				}

				// Group members take on the clicked component's new state, so groups select and
				// deselect together.
				if (insideComp.getGroup()!=LogicComponent.NoGroup)
					//select all the components in it's group
					for( int i = 0; i < panel.components.size(); i++ )
						if (((LogicComponent)panel.components.elementAt( i )).getGroup()==insideComp.getGroup())
							((LogicComponent)panel.components.elementAt( i )).setSelected(insideComp.isSelected());

				if (insideComp.isSelected()) panel.bDragging = true;
			}

			// If the component's own click handling reports a change, an undo step is recorded. A
			// CompLabel is also resized with the panel's graphics, and the panel extent is
			// recomputed.
			if (insideComp!=null)
			if (insideComp.mouseClicked(event))
			{
				panel.modified("mousePressed5");
				if (insideComp.getClass().getName().compareTo("CompLabel")==0)
				{
					((CompLabel)insideComp).doSetSize((Graphics2D)panel.getGraphics());
					panel.setTheSize();
				}
			}

			// Each selected component records the press point as its drag reference, which
			// mouseDragged then moves relative to.
			for( int i = (panel.components.size()-1); i >= 0; i-- )
			if (((LogicComponent)panel.components.elementAt( i )).isSelected())
				((LogicComponent)panel.components.elementAt( i )).doDragDiff( event.getPoint().getX(), event.getPoint().getY() );

			if ( (selected||panel.isComponentSelected()) && !panel.bComponentsLocked ) panel.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			panel.setEnabled();
			panel.repaint();
			// The popup is checked on both press and release, because platforms differ on which
			// event reports the popup trigger.
			if (event.isPopupTrigger()) popupTrigger(event);
		}
		
		/**
		 * In cut mode this leaves the mode through the frame, and while connecting it cancels the
		 * wire. Otherwise it refreshes the Edit items and shows a popup built from their
		 * popup-side menu items.
		 */
		public void popupTrigger(MouseEvent event)
		{
			if (panel.bCutWireMode)
			{
				panel.theFrame.doCutter(false);
				panel.setCursor(Cursor.getDefaultCursor());
				return;
			}
			
			if (panel.connectingMode)
			{
				panel.connectingMode = false;
				return;
			}

			panel.setEnabled();
			panel.popupPoint = event.getPoint();
			JPopupMenu popup = new JPopupMenu();
			popup.add(panel.enableCut.getPopupMenuItem());
			popup.add(panel.enableCopy.getPopupMenuItem());
			popup.add(panel.enablePaste.getPopupMenuItem());
			popup.add(panel.enableDelete.getPopupMenuItem());
			popup.addSeparator();
			popup.add(panel.enableGroup.getPopupMenuItem());
			popup.add(panel.enableUnGroup.getPopupMenuItem());
			popup.addSeparator();
			popup.add(panel.enableUndo.getPopupMenuItem());
			popup.show(event.getComponent(), event.getX(), event.getY());
		}
		
		/**
		 * Ends a drag box by selecting every unselected component whose bounding rectangle lies
		 * wholly inside it, together with its group members. Ends a drag by recording the whole
		 * move as one undo step.
		 */
		public void mouseReleased(MouseEvent event)
		{
			if (panel.bDragBox)
			{
				panel.bDragBox = false;

				double TLX = panel.theDragBoxOrigin.getX();
				double TLY = panel.theDragBoxOrigin.getY();
				
				double BRX = panel.theDragBoxTo.getX();
				double BRY = panel.theDragBoxTo.getY();

				if (BRX<TLX) {double dTmp=TLX;TLX=BRX;BRX=dTmp;}
				if (BRY<TLY) {double dTmp=TLY;TLY=BRY;BRY=dTmp;}

				Rectangle2D theDragBox = new Rectangle2D.Double();
				theDragBox.setRect( TLX, TLY, BRX-TLX, BRY-TLY );

				Rectangle2D bounds = new Rectangle2D.Double();

				for( int i = 0; i < panel.components.size(); i++ )
				{
					LogicComponent tmpEle = (LogicComponent)(panel.components.elementAt(i));
					if (tmpEle!=null)
					if (!tmpEle.isSelected())
					{
						bounds = tmpEle.getBoundingRect();
						
						// contains with a rectangle is true only when the box fully encloses the
						// bounds; partly covered components stay unselected.
						if (theDragBox.contains( bounds.getMinX(), bounds.getMinY(), bounds.getMaxX()-bounds.getMinX(), bounds.getMaxY()-bounds.getMinY()))
						{
							tmpEle.setSelected( true );
							if (tmpEle.getGroup()!=LogicComponent.NoGroup)
							for (int j=0;j<panel.components.size();j++)
							if (((LogicComponent)panel.components.elementAt(j)).getGroup()==tmpEle.getGroup())
								((LogicComponent)panel.components.elementAt(j)).setSelected( true );
						}
					}
				}
				panel.setEnabled();
				panel.repaint();
			}
			if (panel.bDragging)
			{
				panel.modified("mouseReleased");
				panel.bDragging=false;
			}

			if( event.isPopupTrigger() ) popupTrigger(event);
		}

		final private CircuitDisplayPanel panel;
	} // end class MouseHandler

	/**
	 * Gives one Action two menu items, because a Swing component can sit in only one container at
	 * a time, and the menu bar and the popup each need their own. setEnabled switches both items
	 * together.
	 */
	class MenuItemEnabler 
	{
		private JMenuItem[] items = new JMenuItem[2];

		MenuItemEnabler( Action action )
		{
			items[0] = new JMenuItem( action );
			items[1] = new JMenuItem( action );
		}

		JMenuItem getMenuItem(){return items[0];}
		JMenuItem getPopupMenuItem(){return items[1];}

		void setEnabled( boolean bEnabled )
		{
			for( int i = 0; i < items.length; i++ ) if (items[i]!=null) items[i].setEnabled( bEnabled );
		}
	}
}
