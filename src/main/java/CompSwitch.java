import java.awt.event.MouseEvent;

/**
 * Represents a simple ON/OFF switch.
 * The output state of the switch can be toggled by
 * double-clicking on the component.
 * 
 * @see LogicComponent
 */
public class CompSwitch
		extends LogicComponent
	{

	public CompSwitch() {
		// No inputs, one output; the state lives in currentOutLogic[0].
		super(0, 1);
		setSize( WidHgt, WidHgt );
		pins[ 0 ].setLocation( width, (int) ( (float) height / 2.0F ) );
		// XML Tags for i/o
		XMLTagPins[ 0 ] = "O";
	}

	public void draw( java.awt.Graphics2D g ) {
		// 'S' Character inside switch
		// Whole switch is tinted if ON

		// Use the highlight colour if switch is ON
		if ( currentOutLogic[ 0 ] ) {
			g.setPaint( CircuitDisplayPanel.highlightColour );
			g.fill( getBoundingRect() );
		}

		g.setPaint( CircuitDisplayPanel.defaultColour );

		// Centres the "S": half of 16 is 8, giving 4 pixels in from the left and 12 pixels down to
		// the baseline.
		g.drawString( "S",
			(int) ( (float) width / 2.0F ) + (float) getBoundingRect().getX() - 4.0F,
			(int) ( (float) height / 2.0F ) + (float) getBoundingRect().getY() + 4.0F );

		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}

		g.draw( getBoundingRect() );
	}

	public boolean mouseClicked( MouseEvent event ) {
		// Keep original functionality
		boolean retVal = super.mouseClicked( event );

		// On a double click
		if ( event.getClickCount() % 2 == 0 ) {
			// Invert current state
			currentOutLogic[ 0 ] = !currentOutLogic[ 0 ];
			// The new state is pushed straight to the output link, as no logic pass runs for a
			// switch.
			outputs[ 0 ].setInput( currentOutLogic[ 0 ] );
			// A double click counts as handled even when the superclass did not handle the click.
			retVal = true;
		}
		return retVal;
	}

	public void run() {
		// Component's thread doesn't need to do anything
	}
}
