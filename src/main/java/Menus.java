/*
 * Builds the menu bar and wires each item to one shared Menus instance. Items made through item()
 * report to actionPerformed, which picks the frame call by command string and sends any unmatched
 * command on to chooseColour. The Edit items from the panel's enable objects are not registered
 * here. makeMenus fills several frame fields (editWireCutter, viewLock, grids, lafi, LAF). It
 * reads frame.cutterButton and frame.grids, so both must exist before it runs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/**
 * Builds the menu bar; every item is handled by actionPerformed through its text, except the grid
 * items, which apply their grid whenever they become selected, even through clickGrids.
 */
class Menus implements ActionListener, ItemListener {
	/**
	 * Position i must match frame.grids[i], because itemStateChanged passes that index to
	 * gridEvent. There must also be at least frame.grids.length names.
	 */
	private static final String[] gridNames = { "Grid 16", "Grid 8", "Grid 4", "No Grid" };
	/**
	 * These strings are both the item texts and the commands chooseColour compares by index, so
	 * reordering them changes which colour each item edits.
	 */
	private static final String[] colourNames = { "Highlight Colour", "Default Colour", "Selection Colour",
		"Input Pin Colour", "Output Pin Colour", "Grid Colour", "Background Colour" };
	
	private LogicSimFrame frame;
	private CircuitDisplayPanel panel;
	/**
	 * Kept so actionPerformed can read the box's state after the click has already toggled it.
	 */
	private JCheckBoxMenuItem recordTrace;
	
	/**
	 * Only makeMenus creates an instance, one per menu bar.
	 */
	private Menus(LogicSimFrame frame, CircuitDisplayPanel panel) {
		this.frame = frame;
		this.panel = panel;
	}
	
	static JMenuBar makeMenus(LogicSimFrame frame, CircuitDisplayPanel panel) {
		Menus menus = new Menus(frame, panel);
		JMenuBar bar = new JMenuBar();
		
		JMenu file = menus.menu(bar, "File", KeyEvent.VK_F);
		String[] fileNames = { "New", "Open", "Save", "Save As", "Import", "Export", "Print", "Exit" };
		for (int i=0; i<fileNames.length; i++) {
			// The indexes point into fileNames, putting separators before Import, Print and Exit;
			// inserting a name shifts them.
			if (i==4 || i==6 || i==7) file.addSeparator();
			file.add(menus.item(new JMenuItem(fileNames[i])));
		}
		
		JMenu edit = menus.menu(bar, "Edit", KeyEvent.VK_E);
		// These come ready-made from the panel and are not passed through item(), so
		// actionPerformed never sees them.
		edit.add(panel.enableCut.getMenuItem());
		edit.add(panel.enableCopy.getMenuItem());
		edit.add(panel.enablePaste.getMenuItem());
		edit.add(panel.enableDelete.getMenuItem());
		edit.addSeparator();
		edit.add(panel.enableGroup.getMenuItem());
		edit.add(panel.enableUnGroup.getMenuItem());
		edit.addSeparator();
		edit.add(panel.enableUndo.getMenuItem());
		edit.addSeparator();
		edit.add(menus.item(new JMenuItem("Select All")));
		// item returns the same object it was given, so the cast back to JCheckBoxMenuItem holds.
		frame.editWireCutter = (JCheckBoxMenuItem)menus.item(new JCheckBoxMenuItem("Wire Cutter"));
		edit.add(frame.editWireCutter);
		// doCutter keeps the toolbar button in step with the mode, and the button this item.
		frame.cutterButton.addItemListener(menus);
		edit.add(menus.item(new JMenuItem("Mass Add")));
		
		JMenu view = menus.menu(bar, "View", KeyEvent.VK_V);
		frame.viewLock = (JCheckBoxMenuItem)menus.item(new JCheckBoxMenuItem("Lock Components"));
		view.add(frame.viewLock);
		view.addSeparator();
		ButtonGroup gridGroup = new ButtonGroup();
		// Grid items get an item listener instead of an action listener. This way a selection made
		// in code also applies its grid.
		for (int i=0; i<frame.grids.length; i++) {
			frame.grids[i] = new JRadioButtonMenuItem(gridNames[i]);
			frame.grids[i].addItemListener(menus);
			gridGroup.add(frame.grids[i]);
			view.add(frame.grids[i]);
		}
		view.addSeparator();
		JMenu lookAndFeel = new JMenu("Look and Feel");
		view.add(lookAndFeel);
		// LAF[i] is built from lafi[i], so the two arrays share indexes.
		frame.lafi = UIManager.getInstalledLookAndFeels();
		frame.LAF = new JRadioButtonMenuItem[frame.lafi.length];
		ButtonGroup lafGroup = new ButtonGroup();
		for (int i=0; i<frame.lafi.length; i++) {
			frame.LAF[i] = new JRadioButtonMenuItem(frame.lafi[i].getName());
			// All look-and-feel items share one command, so actionPerformed tells them apart by
			// the item's text, which is the look-and-feel name.
			frame.LAF[i].setActionCommand("Look and Feel");
			lafGroup.add(frame.LAF[i]);
			lookAndFeel.add(menus.item(frame.LAF[i]));
		}
		JMenu colours = new JMenu("Colours");
		view.add(colours);
		for (int i=0; i<colourNames.length; i++)
			colours.add(menus.item(new JMenuItem(colourNames[i])));
		colours.addSeparator();
		colours.add(menus.item(new JMenuItem("Reset Colours")));
		view.addSeparator();
		menus.recordTrace = (JCheckBoxMenuItem)menus.item(new JCheckBoxMenuItem("Record Trace"));
		view.add(menus.recordTrace);
		
		JMenu help = menus.menu(bar, "Help", KeyEvent.VK_H);
		help.add(menus.item(new JMenuItem("About")));
		help.add(menus.item(new JMenuItem("License")));
		return bar;
	}
	
	private JMenu menu(JMenuBar bar, String text, int mnemonic) {
		JMenu menu = new JMenu(text);
		menu.setMnemonic(mnemonic);
		bar.add(menu);
		return menu;
	}
	
	/**
	 * Registers this instance as the action listener and returns the item, so it can be added
	 * inline.
	 */
	private JMenuItem item(JMenuItem item) {
		item.addActionListener(this);
		return item;
	}
	
	/**
	 * A JMenuItem with no command set reports its text. So "Save As", for example, arrives as
	 * "Save As", and renaming an item breaks its branch.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("New")) frame.newEvent();
		else if (command.equals("Open")) frame.openEvent();
		else if (command.equals("Save")) frame.saveEvent();
		else if (command.equals("Save As")) frame.saveAsEvent();
		else if (command.equals("Import")) frame.importEvent();
		else if (command.equals("Export")) frame.exportEvent();
		else if (command.equals("Print")) frame.printEvent();
		else if (command.equals("Exit")) frame.exitEvent();
		else if (command.equals("Select All")) frame.selectAllEvent();
		else if (command.equals("Wire Cutter")) frame.doCutter(frame.editWireCutter.getState());
		else if (command.equals("Mass Add")) frame.massAddDialog.setVisible(true);
		else if (command.equals("Lock Components")) frame.lockComponentsEvent();
		else if (command.equals("Look and Feel")) frame.clickLAF(((JMenuItem)e.getSource()).getText());
		else if (command.equals("Reset Colours")) frame.resetColours();
		else if (command.equals("Record Trace")) {
			// The state has already flipped when the action fires, so a ticked box means tracing
			// should start.
			if (recordTrace.getState()) frame.startTD(); else frame.stopTD();
		}
		else if (command.equals("About")) frame.aboutDialog.setVisible(true);
		else if (command.equals("License")) frame.licenseDialog.setVisible(true);
		else chooseColour(command);
	}
	
	/**
	 * At most one comparison matches. chooseColourEvent gets the current colour and its result
	 * replaces the static field. A command that matches none still reaches the final call.
	 */
	private void chooseColour(String command) {
		if (command.equals(colourNames[0])) CircuitDisplayPanel.highlightColour = frame.chooseColourEvent(CircuitDisplayPanel.highlightColour);
		if (command.equals(colourNames[1])) CircuitDisplayPanel.defaultColour = frame.chooseColourEvent(CircuitDisplayPanel.defaultColour);
		if (command.equals(colourNames[2])) CircuitDisplayPanel.actualSelectedColour = frame.chooseColourEvent(CircuitDisplayPanel.actualSelectedColour);
		if (command.equals(colourNames[3])) CircuitDisplayPanel.inputColour = frame.chooseColourEvent(CircuitDisplayPanel.inputColour);
		if (command.equals(colourNames[4])) CircuitDisplayPanel.outputColour = frame.chooseColourEvent(CircuitDisplayPanel.outputColour);
		if (command.equals(colourNames[5])) CircuitDisplayPanel.gridColour = frame.chooseColourEvent(CircuitDisplayPanel.gridColour);
		if (command.equals(colourNames[6])) CircuitDisplayPanel.backgroundColour = frame.chooseColourEvent(CircuitDisplayPanel.backgroundColour);
		// Puts a new selection colour in use, unless locked, and repaints the canvas and the
		// component panel.
		panel.setComponentsLocked(frame.viewLock.getState());
	}
	
	/**
	 * ItemListener for both the toolbar cutter button and the grid radio items.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Mirrors the button into the menu item. setState fires no action event, so doCutter is
		// not called again from here.
		if (e.getSource()==frame.cutterButton) {
			frame.editWireCutter.setState(frame.cutterButton.isSelected());
			return;
		}
		// A ButtonGroup also fires DESELECTED for the item losing the selection, so only SELECTED
		// applies a grid.
		for (int i=0; i<frame.grids.length; i++)
			if (e.getSource()==frame.grids[i] && e.getStateChange()==ItemEvent.SELECTED)
				frame.gridEvent(i);
	}
}
