import java.awt.Graphics2D;

/**
 * A Point component for vector graphics.<br/>
 * The position of its connections is determined dynamically
 * by the position of the components it is connected to.
 * 
 * @see LogicComponent
 */
public class CompPoint
		extends LogicComponent
	{

	/** Radius of the dot in pixels */
	private final int Radius = 8;

	CompPoint() {
		// The input and output pins both start at the dot's centre; draw moves them to its edge.
		super( 1, 1 );
		setSize( 2*Radius, 2*Radius );
		pins[ 0 ].setLocation( Radius, Radius );
		pins[ 1 ].setLocation( Radius, Radius );
		this.currentOutLogic[ 0 ] = this.currentInLogic[ 0 ];

		// XML Tags
		XMLTagPins[ 0 ] = "I";
		XMLTagPins[ 1 ] = "O";
	}
	
	protected void logic_function( boolean[] pIn, boolean[] pOut ) {
		super.logic_function( pIn, pOut );
		pOut[ 0 ] = pIn[ 0 ];
	}

	public void draw( Graphics2D g ) {
		// Work out the connecting pins
		// Input first

		// Find the pin connected to the input -
		// we only really need to know the position!
		int outPin = -1;
		// Search the outputs of the driving component for the one wired to this point, to learn
		// where its pin is.
		if (inputComponent[0] != null) {
			for (int j = 0; j < inputComponent[0].numOutputs; j++) {
				int tmpInt = inputComponent[0].outputs[j].connectedTo.size();
				for ( int i = 0; i < tmpInt; i++ ) {
					if ( this ==
						( (ConnectDetails) inputComponent[0].outputs[j].connectedTo.elementAt( i ) ).component ) {
						outPin = j;
						// Setting both loop counters past their limits ends both loops at the
						// first match.
						i = tmpInt;
						j = inputComponent[0].numOutputs;
					}
				}
			}
	
			// If no driving pin links back here, nothing is drawn for this frame.
			if ( outPin == -1 ) {
				System.out.println("Point - input component pin not found!");
				return;
			}
	
			// Pin locations are relative to a component's top-left corner, so the corner is added
			// to get the absolute position.
			double FromX = inputComponent[0].topLeft.getX() +
				inputComponent[0].pins[inputComponent[0].numInputs + outPin].getX();
			double FromY = inputComponent[0].topLeft.getY() +
				inputComponent[0].pins[inputComponent[0].numInputs + outPin].getY();
	
			// Offset from the centre of the dot to the pin of the previous component
			double DiffX = FromX - (this.topLeft.getX() + Radius);
			double DiffY = FromY - (this.topLeft.getY() + Radius);
			double Length = Math.sqrt( 
			(DiffX * DiffX) + (DiffY * DiffY) );
	
			// A pin exactly on the centre has no direction, and dividing by zero length would give
			// NaN.
			if ( Length == 0.0 ) {
				pins[0].setLocation(Radius, Radius);
				
			} else { 
				// Constrain the length to the radius of the dot
				float Multiplier = ((float) Radius) / (float) Length;
	
				// Scales the offset to the radius: an offset of (16, 12) has length 20, giving
				// multiplier 0.4 and pin (14.4, 12.8).
				double PinX = Multiplier * DiffX + Radius;
				double PinY = Multiplier * DiffY + Radius;
	
				// Set the input pin position
				pins[0].setLocation( PinX, PinY );
			}
			
		} else {
			pins[ 0 ].setLocation( Radius, Radius );
		}

		// The output pin is only moved toward a single target; with none or several it stays at
		// the centre.
		if ( outputs[ 0 ].connectedTo.size() == 1 ) {
			// Find the pin of the next component
			LogicComponent compTo = ( (ConnectDetails) outputs[ 0 ].connectedTo.elementAt( 0 ) ).component;
			int inPin = ( (ConnectDetails) outputs[ 0 ].connectedTo.elementAt( 0 ) ).pin;
			double FromX = compTo.topLeft.getX() + compTo.pins[ inPin ].getX();
			double FromY = compTo.topLeft.getY() + compTo.pins[ inPin ].getY();

			// Offset from the centre of the dot to the pin of the next component
			double DiffX = FromX - ( this.topLeft.getX() + Radius );
			double DiffY = FromY - ( this.topLeft.getY() + Radius );
			double Length = Math.sqrt( 
				(DiffX * DiffX) + (DiffY * DiffY) );

			if ( Length == 0.0 ) {
				pins[1].setLocation(Radius, Radius);
			} else { 

				// Constrain the length to the radius of the dot
				float Multiplier = ( (float) Radius) / (float) Length;

				double PinX = Multiplier * DiffX + Radius;
				double PinY = Multiplier * DiffY + Radius;

				// Set the output pin position
				pins[ 1 ].setLocation( PinX, PinY );
			}
		} else {
			pins[ 1 ].setLocation( Radius, Radius );
		}

		java.awt.geom.Ellipse2D ell = new java.awt.geom.Ellipse2D.Double();

		ell.setFrame( getBoundingRect() );

		// If the input is ON, colour the dot
		if ( currentInLogic[0] ) {
			// The fill comes before the outline, so the outline stays visible on top.
			g.setPaint( CircuitDisplayPanel.highlightColour );
			g.fill( ell );
		}

		if ( selected ) {
			g.setPaint( CircuitDisplayPanel.selectedColour );
		}
		else {
			g.setPaint( CircuitDisplayPanel.defaultColour );
		}

		// Draw the dot
		g.draw( ell );
	}
}
