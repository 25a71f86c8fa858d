import java.awt.Graphics2D;

/**
 * Implements a NOR gate.
 * 
 * @see LogicComponent
 */
public class CompNORGate 
		extends LogicComponent
	{
		
	/** Constructor creates component with certain specialised parameters */
	public CompNORGate() {
		// Pins 0 and 1 are inputs, pins[2] is the output.
		super( 2, 1 );

		// A NOR gate is 48 * 32 pixels
		setSize( 48.0, 32.0 );

		for ( int i = 0; i < this.numInputs; i++ ) {
			// Inputs sit 13 pixels in, on the curved back; with height 32 they land at y=8 and
			// y=24.
			pins[i].setLocation( 13, (int) ( ((float) i + 0.5) / (float) 
				this.numInputs * this.height ) );
		}

		// Position the output pin on the far right
		pins[ numInputs ].setLocation( this.width, (int) ( this.height / 2.0 ) );

		// The output bit is inverted
		this.isNot[ this.numInputs ] = true;

		// XML Tags for this component
		this.XMLTagPins[ 0 ] = "A";
		this.XMLTagPins[ 1 ] = "B";
		this.XMLTagPins[ 2 ] = "O";
	}

	/** Tests the inputs and sets the outputs.
	  * 
	  * @param pIn Array of input bits
	  * @param pOut Array of output bits
	  */
	public void logic_function( boolean[] pIn, boolean[] pOut ) {
		// Perform inversions etc...
		super.logic_function( pIn, pOut );

		// Computed from the raw inputs even though the output is flagged as inverted.
		pOut[ 0 ] = !( pIn[ 0 ] | pIn [ 1 ] );
	}

	/** Draws the gate on a Graphics2D context */
	public void draw( Graphics2D g ) {
		java.awt.geom.Ellipse2D ell = new java.awt.geom.Ellipse2D.Double();
		// The back curve: an ellipse one width wide, shifted left by two thirds of it, so only its
		// right third shows inside the clip (32 of 48 pixels shifted).
		ell.setFrame( getBoundingRect().getX()
			- ( getBoundingRect().getWidth() * 2.0 / 3.0 ),
			getBoundingRect().getY(),
			getBoundingRect().getWidth(),
			getBoundingRect().getHeight() );

		// The old clip is kept and put back, since every arc here depends on clipping to the
		// bounds.
		java.awt.Shape oldClip = g.getClip();
		g.setClip( intRect( getBoundingRect() ) );

		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw an arc - this is the OR bit
		g.draw( ell );

		// The front curve is a double-width ellipse whose right half forms the pointed front.
		ell.setFrame( getBoundingRect().getX()
			- getBoundingRect().getWidth(),
			getBoundingRect().getY(),
			getBoundingRect().getWidth() * 2.0,
			getBoundingRect().getHeight() - 1.0 );

		// This is the bit which makes this a NOR, rather than OR
		g.draw( ell );

		g.setClip( oldClip );
	}
}
