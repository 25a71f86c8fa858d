/**
 * Implements a bit with a value of one.
 * 
 * @see LogicComponent
 */
public class CompOne
		extends LogicComponent
	{

	/**
	 * Takes no inputs and one output pin on the right edge at half height; the output starts true
	 * so the pin reads one before logic_function first runs.
	 */
	CompOne() {
		super( 0, 1 );
		setSize( WidHgt, WidHgt );
		pins[ 0 ].setLocation( width, (int) ( (float) height / 2.0 ) );
		this.currentOutLogic[ 0 ] = true;
		XMLTagPins[ 0 ] = "O";
	}

	protected void logic_function( boolean[] pIn, boolean pOut[] ) {
		super.logic_function( pIn, pOut );
		pOut[ 0 ] = true;
	}

	public void draw( java.awt.Graphics2D g ) {
		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		g.draw( getBoundingRect() );
		// Only the outline shows selection; the "1" label always uses the default colour.
		g.setPaint( CircuitDisplayPanel.defaultColour );

		g.drawString( "1", (int) getBoundingRect().getX() + 5,
			(int) getBoundingRect().getY() + 12 );
	}

}
