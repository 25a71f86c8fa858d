import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Implements an Inverter.
 * 
 * @see LogicComponent
 */
public class CompNOTGate 
		extends LogicComponent
	{

	/** Constructor creates component with certain specialised parameters */
	public CompNOTGate() {
		// One input and one output, so pins[1] is the output.
		super( 1, 1 );

		// A NOT gate is 16 * 16 pixels
		setSize( WidHgt, WidHgt );

		// Both pins sit at mid-height, y=8 for height 16.
		pins[ 0 ].setLocation( 0, (int) ( (float) height / 2.0 ) );
		pins[ 1 ].setLocation( width, (int) ( (float) height / 2.0 ) );

		// The output bit is inverted
		isNot[ 1 ] = true;

		// Initial logic
		logic_function( this.currentInLogic, this.currentOutLogic );

		// XML Tag names for I/O
		XMLTagPins[ 0 ] = "I";
		XMLTagPins[ 1 ] = "O";
	}

	/** Draws the gate on a Graphics2D context */
	public void draw( Graphics2D g ) {
		// Select correct colour
		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw a triangle
		g.draw( new Line2D.Double( getBoundingRect().getMinX(),
			getBoundingRect().getMinY(), getBoundingRect().getMaxX() - 3.0,
			getBoundingRect().getMinY() + getBoundingRect().getHeight() / 2.0 ) );

		// Second side of the triangle, meeting the first 3 pixels short of the right edge.
		g.draw( new Line2D.Double( getBoundingRect().getMinX(),
			getBoundingRect().getMaxY(), getBoundingRect().getMaxX() - 3.0,
			getBoundingRect().getMinY() + getBoundingRect().getHeight() / 2.0 ) );

		// The triangle's back edge along the left side of the bounds.
		g.draw( new Line2D.Double( getBoundingRect().getMinX(),
			getBoundingRect().getMinY(), getBoundingRect().getMinX(),
			getBoundingRect().getMaxY() ) );
	}

	/** Tests the inputs and sets the outputs.
	  * 
	  * @param pIn Array of input bits
	  * @param pOut Array of output bits
	  */
	public void logic_function( boolean[] pIn, boolean[] pOut ) {
		// Do inversions etc...
		super.logic_function( pIn, pOut );
		pOut[ 0 ] = !pIn[ 0 ];
	}

}
