/**
 * One connection of an output pin: the component it drives and that component's input pin.
 */
class ConnectDetails {
	/**
	 * Set field by field; a new one has a null component and pin 0.
	 */
	public LogicComponent component;
	public int pin;
}
