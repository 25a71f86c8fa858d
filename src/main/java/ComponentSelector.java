import javax.swing.JComboBox;

/**
 * A combo box of the component descriptions, in the order of Classes.classDescriptions.
 */
class ComponentSelector extends JComboBox {
	public ComponentSelector() {
		super(Classes.classDescriptions);
		setMaximumRowCount(16);
	}
	
	/**
	 * The selected index is used in Classes.classObjects, so both tables must keep the same order.
	 */
	public Class getSelectedClass() {
		return Classes.classObjects[getSelectedIndex()];
	}
}
