import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds a number of components of one type at once, set out in rows of eight from the top left of
 * the visible part of the circuit, as one undoable edit.
 */
class MassAddDialog extends JDialog {
	private static final int perRow = 8;
	
	private CircuitDisplayPanel panel;
	protected ComponentSelector selector = new ComponentSelector();
	protected JTextField number = new JTextField("1", 6);
	
	public MassAddDialog(LogicSimFrame owner, CircuitDisplayPanel panel) {
		super(owner, "Mass Add", true);
		this.panel = panel;
		
		Container contentPane = getContentPane();
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel("Component:"));
		fields.add(selector);
		fields.add(new JLabel("Number:"));
		fields.add(number);
		contentPane.add(fields, "Center");
		
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With an invalid number the dialog stays open for another try.
				if (addComponents()) setVisible(false);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		contentPane.add(buttons, "South");
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}
	
	// Returns false, after an error message, when the number is not a whole number of at least 1.
	boolean addComponents() {
		int count;
		try {
			count = Integer.parseInt(number.getText().trim());
		} catch (NumberFormatException e) {
			// Text that is no number, empty text included, becomes 0 and so meets the error below.
			count = 0;
		}
		if (count < 1) {
			JOptionPane.showMessageDialog(this, "Please enter a number of components of at least 1.", "Mass Add", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Example: the twelfth component, i = 11, goes to column 11 % 8 = 3 of row 11 / 8 = 1.
		double left = panel.getVisibleRect().getX(), top = panel.getVisibleRect().getY();
		for (int i=0; i<count; i++) {
			int added = panel.addComponentFromClass(selector.getSelectedClass(), panel.components, false);
			// -1 ends the loop early; the components already added stay and are still recorded
			// below.
			if (added == -1) break;
			LogicComponent comp = (LogicComponent)panel.components.elementAt(added);
			// Sizes are whole grid blocks, so a gap of one block keeps them apart after snapping.
			comp.move(left + (i % perRow) * (comp.width + LogicComponent.WidHgt), top + (i / perRow) * (comp.height + LogicComponent.WidHgt));
		}
		// Called once after the loop, even after an early break, so the batch is one undoable
		// step.
		panel.modified("MassAddDialog");
		// Called after the moves, so the canvas size covers where the components now are.
		panel.setTheSize();
		panel.repaint();
		return true;
	}
}
