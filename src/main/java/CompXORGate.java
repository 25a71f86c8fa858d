/**
 * Implements a logical XOR gate.
 * 
 * @see LogicComponent
 */
public class CompXORGate
		extends LogicComponent
	{

	/** Constructor creates component with certain specialised parameters */
	public CompXORGate() {
		// Pins 0 and 1 are inputs, pins[2] the output.
		super( 2, 1 );
		setSize( 48.0, 32.0 );

		for ( int i = 0; i < this.numInputs; i++ ) {
			// Inputs sit 11 pixels in, on the inner back curve; with height 32 they land at y=8
			// and y=24.
			pins[ i ].setLocation(
				11, (int) ( ( (float) i + 0.5 ) / (float) this.numInputs * this.height ) );
		}

		// Position the output pin on the far right
		pins[numInputs].setLocation(this.width, (int)((float)this.height/2.0));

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
		// Implement invert flags
		super.logic_function( pIn, pOut );
		
		pOut[ 0 ] = pIn[ 0 ] ^ pIn [ 1 ];
	}

	/** Draws the gate on a Graphics2D context */
	public void draw( java.awt.Graphics2D g ) {
		java.awt.geom.Ellipse2D ell = new java.awt.geom.Ellipse2D.Double();
		// The inner back curve, moved 11 pixels right of the OR back curve and 7 pixels narrower.
		ell.setFrame( getBoundingRect().getX() -
			( getBoundingRect().getWidth() * 2.0 / 3.0 ) + 11,
			getBoundingRect().getY(), getBoundingRect().getWidth() - 7.0,
			getBoundingRect().getHeight() );

		java.awt.Shape oldClip = g.getClip();
		// Clips to a copy of the bounds; the same area as the later clip.
		g.setClip( intRect( new java.awt.geom.Rectangle2D.Double(
				getBoundingRect().getX(), getBoundingRect().getY(),
				getBoundingRect().getWidth(), getBoundingRect().getHeight() ) ) );

		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		g.draw( ell );

		// The front curve sits 3 pixels further left than the OR front curve.
		ell.setFrame( getBoundingRect().getX() -
			getBoundingRect().getWidth() - 3.0,
			getBoundingRect().getY(),
			getBoundingRect().getWidth() * 2.0,
			getBoundingRect().getHeight() - 1.0 );

		g.draw( ell );

		// The outer back curve, 7 pixels left of the inner one, giving XOR its second back line.
		ell.setFrame( getBoundingRect().getX() -
			( getBoundingRect().getWidth() * 2.0 / 3.0 ) + 4.0,
			getBoundingRect().getY(), getBoundingRect().getWidth() - 7.0,
			getBoundingRect().getHeight() );

		// The clip is set again before the last arc, then the saved clip is put back.
		g.setClip( intRect( getBoundingRect() ) );
		g.draw( ell );

		g.setClip( oldClip );
	}

}
