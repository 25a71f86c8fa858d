import java.awt.event.MouseEvent;

/**
 * Represents a simple ON/OFF switch.
 * The output state of the switch can be toggled by
 * double-clicking on the component.<br/>
 * This class is identical to <i>CompSwitch</i>, except that
 * it has dimensions of 32x32 pixels.
 * 
 * @see CompSwitch
 * @see LogicComponent
 */
public class CompSwitchLarge
		extends LogicComponent
	{

	public CompSwitchLarge() {
		// No inputs, one output, like the small switch, but 32 pixels square.
		super( 0, 1 );
		setSize( 32.0, 32.0 );
		this.pins[ 0 ].setLocation( width, (int) ( (float) height / 2.0F ) );
		XMLTagPins[ 0 ] = "O";
	}

	/**
	 * Draws the switch onto Graphics2D context. The switch
	 * is highlighted when it is ON.
	 */
	public void draw( java.awt.Graphics2D g ) {
		// 'S' Character inside switch

		if ( this.currentOutLogic[ 0 ] ) {
			g.setPaint( CircuitDisplayPanel.highlightColour );
			g.fill( getBoundingRect() );
		}

		g.setPaint( CircuitDisplayPanel.defaultColour );

		// The offsets of 4 and 4 are fixed, so in this larger box the "S" sits at the centre, 16
		// in and 20 down.
		g.drawString( "S",
			(int) ( (float) width / 2.0F ) + (float) getBoundingRect().getX() - 4.0F,
			(int) ( (float) height / 2.0F ) + (float) getBoundingRect().getY() + 4.0F );

		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}

		g.draw( getBoundingRect() );
	}

	/**
	 * If there is a double click, switch the state of the
	 * switch.
	 * 
	 * @see LogicComponent#mouseClicked
	 */
	public boolean mouseClicked( MouseEvent event ) {
		boolean retVal = super.mouseClicked( event );

		// On a double click
		if ( event.getClickCount() % 2 == 0 ) {
			// Every even click count toggles, so a quadruple click toggles twice over its events.
			currentOutLogic[ 0 ] = !currentOutLogic[ 0 ];
			// The new state goes straight to the output link.
			outputs[ 0 ].setInput( currentOutLogic[ 0 ] );
			// A double click counts as handled whatever the superclass returned.
			retVal = true;
		}
		return retVal;
	}

	public void run() {
		// Component's thread doesn't need to do anything
	}
}
