/**
 * Implements a bit with a value of zero.
 * 
 * @see LogicComponent
 */
public class CompZero
		extends LogicComponent
	{

	/**
	 * Takes no inputs and one output pin on the right edge at half height; the output is set false
	 * explicitly so the pin reads zero from creation.
	 */
	CompZero() {
		super( 0, 1 );
		this.setSize( WidHgt, WidHgt );
		this.pins[0].setLocation( width, (int) ( (float) height / 2.0 ) );
		this.currentOutLogic[ 0 ] = false;
		XMLTagPins[ 0 ] = "O";
	}

	protected void logic_function( boolean[] pIn, boolean pOut[] ) {
		// The base handling runs first, then the output is overwritten with false whatever the
		// inputs.
		super.logic_function( pIn, pOut );
		pOut[ 0 ] = false;
	}

	public void draw( java.awt.Graphics2D g ) {
		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		g.draw( getBoundingRect() );
		g.setPaint( CircuitDisplayPanel.defaultColour );
		g.drawString( "0", (int) getBoundingRect().getX() + 5,
			(int) getBoundingRect().getY() + 12 );
	}

}
