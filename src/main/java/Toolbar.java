/*
 * Builds the fixed toolbar and stores its cutter button and component combo on the frame.
 * Menus.makeMenus adds a listener to frame.cutterButton, so this must run first.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

class Toolbar {
	static JToolBar makeToolbar(final LogicSimFrame frame, final CircuitDisplayPanel panel) {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		
		frame.cutterButton = new JToggleButton("Wire Cutter", OpenLogicSim.LoadIcon("WireCutter.gif"));
		frame.cutterButton.setToolTipText("Cut wires by clicking them");
		frame.cutterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes the button's new selected state, already toggled by the click, to
				// doCutter.
				frame.doCutter(frame.cutterButton.isSelected());
			}
		});
		toolbar.add(frame.cutterButton);
		toolbar.addSeparator();
		
		// Choosing a component, even the one already shown, adds it to the circuit.
		frame.componentCombo = new ComponentSelector();
		frame.componentCombo.setToolTipText("Add a component");
		frame.componentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The combo's action listener fires on each choice and adds a component of the
				// selected class at once.
				panel.addComponentFromClass(frame.componentCombo.getSelectedClass(), panel.components, true);
			}
		});
		toolbar.add(frame.componentCombo);
		return toolbar;
	}
}
