import java.awt.Graphics2D;

/**
 * Implements a NAND gate.
 * 
 * @see LogicComponent
 */
public class CompNANDGate 
		extends LogicComponent
	{

	/** Constructor creates component with certain specialised parameters */
	public CompNANDGate() {
		// Two inputs then one output, so pins 0 and 1 are A and B and pins[2] is the output pin.
		super( 2, 1 );

		// A NAND gate is 32 * 32 pixels
		setSize( 32.0, 32.0 );

		for ( int i = 0; i < this.numInputs; i++ ) {
			// Inputs sit at the centre of equal bands down the left edge: with height 32, i=0
			// gives y=8 and i=1 gives y=24.
			pins[i].setLocation( 0, (int) ( ( (float) i + 0.5) / (float) 
				numInputs * height ) );
		}

		// Position the output pin on the far right
		pins[ numInputs ].setLocation( width, (int) (height / 2.0) );

		// The output bit is inverted
		this.isNot[ numInputs ] = true;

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
	public synchronized void logic_function( boolean[] pIn, boolean[] pOut ) {
		// Do inversions and so on...
		super.logic_function( pIn, pOut );

		// The inversion flag on the output is set in the constructor, so the base call runs before
		// this NAND value is stored.
		pOut[ 0 ] = !pIn[ 0 ] || !pIn [ 1 ];
	}

	/** Draws the gate on a Graphics2D context */
	public void draw( Graphics2D g ) {
		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw the gate using an ellipse and a line

		java.awt.geom.Ellipse2D ell = new java.awt.geom.Ellipse2D.Double();
		// The ellipse is twice the gate width and starts one width to the left, so the clip leaves
		// only its right half, the D-shaped body.
		ell.setFrame( getBoundingRect().getX()
			- getBoundingRect().getWidth(), getBoundingRect().getY(),
			getBoundingRect().getWidth() * 2.0,
			getBoundingRect().getHeight() - 1.0 );

		// The flat back of the D shape runs down the left edge of the bounds.
		java.awt.geom.Line2D line = new java.awt.geom.Line2D.Double();
		line.setLine( getBoundingRect().getX(), getBoundingRect().getY(),
			getBoundingRect().getX(), getBoundingRect().getMaxY() );

		// The clip is restored afterwards so later drawing on the shared context is not cut off.
		java.awt.Shape oldClip = g.getClip();
		g.setClip( intRect( getBoundingRect() ) );

		g.draw( ell );
		g.draw( line );

		g.setClip( oldClip );
	}
}
