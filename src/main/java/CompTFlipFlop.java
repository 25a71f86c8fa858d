import java.util.Vector;

/**
 * A component that is like a JK flip-flop
 * where the J and K inputs are always tied high
 * (i.e. T toggle flip-flop).
 */
public class CompTFlipFlop
		extends LogicComponent
	{

	/** Previous state of clock */
	private boolean oldClock = false;
	/**
	 * Constructor creates component with certain specialised parameters
	 */
	public CompTFlipFlop() {
		// Pins 0 and 1 are the T and Clk inputs, and pins 2 and 3 the Q and Q' outputs.
		super( 2, 2 );

		// The flip-flop is 48 * 48 pixels
		setSize( 48.0, 48.0 );

		// Position inputs and outputs accordingly
		pins[ 0 ].setLocation( 0, (int) ( ( (float) height / 2.0 ) * 0.5 ) );
		// The pins sit at a quarter and three quarters of the height: y=12 and y=36 for height 48.
		pins[ 1 ].setLocation( 0, (int) ( ( (float) height / 2.0 ) * 1.5 ) );
		pins[ 2 ].setLocation( width, (int) ( ( (float) height / 2.0 ) * 0.5 ) );
		pins[ 3 ].setLocation( width, (int) ( ( (float) height / 2.0 ) * 1.5 ) );

		// XML Tag names for i/o
		XMLTagPins[ 0 ] = "T";
		XMLTagPins[ 1 ] = "Clk";
		XMLTagPins[ 2 ] = "Q";
		XMLTagPins[ 3 ] = "Q'";
	}
	
	/**
	 * Sets outputs however will not use inputs. If called with new inputs,
	 * it <i>WILL</i> trigger internal stored value!
	 */
	public void logic_function( boolean[] pIn, boolean[] pOut ) {
		// Ignore inputs
		super.logic_function( pIn, pOut );

		// Set outputs
		pOut[ 0 ] = !pOut[ 0 ];
		// Q' is computed from Q after Q has been toggled, so the two stay opposite.
		pOut[ 1 ] = !pOut[ 0 ];
	}

	/** Draws the flip flop on a Graphics2D context */
	public void draw( java.awt.Graphics2D g ) {
		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw a simple rectangle
		g.draw( getBoundingRect() );
		g.setPaint( CircuitDisplayPanel.defaultColour );
		g.drawString( "T", (float) pins[ 0 ].getX() +
			(float) getBoundingRect().getX() + 4.0F,
			(float) pins[ 0 ].getY()
				+ (float) getBoundingRect().getY() + 4.0F );
		g.drawString( "Clk", (float) pins[ 1 ].getX() +
			(float) getBoundingRect().getX() + 4.0F, (float) pins[ 1 ].getY()
			+ (float) getBoundingRect().getY() + 4.0F );
		g.drawString( "Q", (float) pins[ 2 ].getX() +
			(float) getBoundingRect().getX() - 14.0F, (float) pins[ 2 ].getY()
			+ (float) getBoundingRect().getY() + 4.0F );
		g.drawString( "Q'", (float) pins[ 3 ].getX() +
			(float) getBoundingRect().getX() - 17.0F, (float) pins[ 3 ].getY()
			+ (float) getBoundingRect().getY() + 4.0F );
	}

	/**
	 * Sets the outputs and detects transitions in the clock input.
	 * @return Always false
	 */
	public boolean updateOutput() {
		// As this component has two outputs, overloaded version of updateOutput
		boolean changed = false;
		// The whole input set is fetched once, so the clock edge test and the logic work on the
		// same snapshot.
		boolean[] savedi = (boolean[])inputBuffer.fetch();
		synchronized( this ) {
			currentInLogic = savedi;
		}
		// Toggles only on a rising clock edge (last clock low, now high) while T is high.
		if ( ( !oldClock && savedi[ 1 ] ) && savedi[ 0 ] ) {
			logic_function( savedi, currentOutLogic );
			try {
				// Sleeping before driving the outputs delays the new state by about 50 ms; an
				// interrupt skips the rest of the delay.
				Thread.sleep( 50 );
				} catch ( InterruptedException e ) {}
			for ( int i = 0; i < numOutputs; i++ ) {
				if ( outputs[ i ] != null ) {
					outputs[ i ].setInput( currentOutLogic[ i ] );
				}
			}
		}
		// The clock is stored on every call, edge or not, so a held-high clock does not toggle
		// again.
		oldClock = savedi[ 1 ];
		// Never set to true, so callers always get false.
		return changed;
	}
	
	/**
	 * Outputs basic details of this component. Used to fill a vector to
	 * be written out.<br/>
	 * Components are retrieved from the provided group.
	 * @param components Group of components.
	 * @return Vector containing formatted data (using Strings).
	 */
	public Vector outputVectors( Vector components ) {
		// oldClock is appended after the superclass fields, so inputVectors must read it after
		// them in the same order.
		Vector retVal = super.outputVectors( components );
		retVal.addElement( Boolean.toString( oldClock ) );
		return retVal;
	}
	
	/**
	 * Inputs basic details about this component. Data is read
	 * one Object of vector at a time.<br/>Components are retrieved
	 * from the provided group.
	 * @param components Group of components.
	 * @param stringIn Vector of formatted data (Strings).
	 */
	public void inputVectors( Vector components, Vector stringIn ) {
		// Read super's details first
		String read = "";
		// The superclass consumes its own elements first, leaving oldClock at the front.
		super.inputVectors( components, stringIn );
		
		// oldClock
		read = (String) stringIn.firstElement();
		stringIn.removeElementAt( 0 );
		// Exact match only: any other text, such as "TRUE", reads as false.
		oldClock = ( read.compareTo( "true" ) == 0 );
	}
	
	/**
	 * Outputs basic details of the components. Used as the <i>component</i>
	 * node of an XML file.
	 * @param components Group of components.
	 * @return Start XML node (tag).
	 */
	public XMLNode outputXML( Vector components ) {
		XMLNode retVal = super.outputXML( components );
		retVal.addTag( "oldClock", Boolean.toString( oldClock ) );
		return retVal;
	}

	/**
	 * Reads in the data (i.e. clock state) from an XML file.
	 * Assumes the IO details have <i>already</i> been read in.
	 * @param components Group of components.
	 * @param theNode Start XML node (tag).
	 * @param IDs Vector containing IDs as retrieved from XML file.
	 */
	public void inputXML( Vector components, XMLNode theNode, Vector IDs ) {
		super.inputXML( components, theNode, IDs );
		// A missing oldClock tag stops loading with an Error instead of using a default.
		String tFind = theNode.getTagByName( "oldClock" );
		if ( tFind == null ) {
			throw new Error( "Component node does not contain tag oldClock!" );
		}
		// Lower-cased first, so "TRUE" also reads as true here.
		oldClock = ( tFind.toLowerCase().compareTo( "true" ) == 0 );
	}

}
