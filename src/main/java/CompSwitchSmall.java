import java.awt.event.MouseEvent;

/**
 * Represents a simple ON/OFF switch.
 * The output state of the switch can be toggled by
 * double-clicking on the component.<br/>
 * This class is like <i>CompSwitch</i>, except that the
 * state only toggles when the click was handled by the superclass.
 * 
 * @see CompSwitch
 * @see LogicComponent
 */
public class CompSwitchSmall
		extends LogicComponent
	{

	public CompSwitchSmall() {
		// No inputs, one output; same size and drawing as CompSwitch.
		super(0, 1);
		setSize( WidHgt, WidHgt );
		this.pins[0].setLocation( this.width, (int) ( (float) this.height / 2.0F ) );
		this.XMLTagPins[0] = "O";
	}

	/**
	 * Draws the switch onto Graphics2D context. The switch
	 * is highlighted when it is ON.
	 */
	public void draw( java.awt.Graphics2D g ) {
		// When ON, the whole body is filled before the label and outline are drawn.
		if ( this.currentOutLogic[ 0 ] ) {
			g.setPaint( CircuitDisplayPanel.highlightColour );
			g.fill( getBoundingRect() );
		}

		g.setPaint( CircuitDisplayPanel.defaultColour );

		// Centres the "S" in the 16-pixel box: 4 in and 12 down to the baseline.
		g.drawString( "S",
			(int) (  (float) this.width / 2.0F ) + (float) getBoundingRect().getX() - 4.0F,
			(int) ( (float) this.height / 2.0F ) + (float) getBoundingRect().getY() + 4.0F );

		if ( this.selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}

		g.draw( getBoundingRect() );
	}

	/**
	 * If there is a double click, invert the state of the
	 * switch.
	 * 
	 * @see LogicComponent#mouseClicked
	 */
	public boolean mouseClicked( MouseEvent event ) {
		boolean retval = super.mouseClicked( event );
		// Unlike the other switches, the state toggles only when the superclass handled the click,
		// and its result is returned unchanged.
		if ( retval && event.getClickCount() % 2 == 0 ) {
			// On a double click
			currentOutLogic[ 0 ] = !currentOutLogic[ 0 ];
			// The new state goes straight to the output link.
			outputs[ 0 ].setInput( currentOutLogic[ 0 ] );
		}
		return retval;
	}

	public void run() {
		// Component's thread doesn't need to do anything
	}
}
