import java.awt.Graphics2D;

/**
 * Implements a logical OR gate.
 * 
 * @see LogicComponent
 */
public class CompORGate
		extends LogicComponent
	{

	/** Constructor creates component with certain specialised parameters */
	public CompORGate() {
		// Pins 0 and 1 are inputs and pins[2] the output; unlike NOR no output inversion is set.
		super( 2, 1 );

		// An OR gate is 48 * 32 pixels
		setSize( 48.0, 32.0 );

		for ( int i = 0; i < this.numInputs; i++ ) {
			// Inputs sit 13 pixels in on the curved back; with height 32 they land at y=8 and
			// y=24.
			pins[ i ].setLocation(
				13, (int) ( ( (float) i + 0.5 ) / (float) numInputs * height )
				);
		}

		// Position the output pin on the far right
		pins[ numInputs ].setLocation( width, (int) ( height / 2.0 ) );

		// XML Tags for this component
		XMLTagPins[ 0 ] = "A";
		XMLTagPins[ 1 ] = "B";
		XMLTagPins[ 2 ] = "O";
	}

	/** Tests the inputs and sets the outputs.
	  * 
	  * @param pIn Array of input bits
	  * @param pOut Array of output bits
	  */
	public void logic_function( boolean[] pIn, boolean[] pOut ) {
		// Perform appropriate inversions etc...
		super.logic_function( pIn, pOut );

		pOut[ 0 ] = pIn[ 0 ] | pIn [ 1 ];

	}

	public void draw( Graphics2D g ) {
		java.awt.geom.Ellipse2D ell = new java.awt.geom.Ellipse2D.Double();
		// The back curve is an ellipse one width wide shifted left by two thirds of it, so only
		// its right third falls inside the clip.
		ell.setFrame( getBoundingRect().getX() -
			( getBoundingRect().getWidth() * 2.0 / 3.0 ),
			getBoundingRect().getY(),
			getBoundingRect().getWidth(),
			getBoundingRect().getHeight() );

		// Both arcs rely on clipping to the bounds, so the earlier clip is saved and restored.
		java.awt.Shape oldClip = g.getClip();
		g.setClip( intRect( getBoundingRect() ) );

		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw the bounding arcs using the ellipse
		g.draw( ell );

		// The front curve is a double-width ellipse whose right half shows.
		ell.setFrame( getBoundingRect().getX() -
			getBoundingRect().getWidth(),
			getBoundingRect().getY(),
			getBoundingRect().getWidth() * 2.0,
			getBoundingRect().getHeight() - 1.0 );

		g.draw( ell );

		g.setClip( oldClip );

	}

}
