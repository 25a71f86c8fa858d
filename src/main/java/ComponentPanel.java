import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The column of component types left of the circuit, in the order of Classes.classObjects. Each
 * sample is drawn by its own draw, moved there by the graphics rather than by move, which would
 * scroll the circuit canvas. Clicking a sample adds that component to the circuit.
 */
class ComponentPanel extends JPanel {
	private static final int gap = 8, textHeight = 16, columnWidth = 160;
	
	private LogicComponent[] samples;
	private int[] tops;
	
	public ComponentPanel(LogicSimFrame frame, final CircuitDisplayPanel panel) {
		samples = new LogicComponent[Classes.classObjects.length];
		// tops holds one entry more than samples: sample i fills tops[i] up to tops[i+1], so the
		// last entry is the panel's full height.
		tops = new int[samples.length + 1];
		tops[0] = gap;
		for (int i=0; i<samples.length; i++) {
			try {
				samples[i] = (LogicComponent)Classes.classObjects[i].newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				OpenLogicSim.showUnknownErrorBox(frame);
				return;
			}
			// Example: a sample 32 high starting at 8 puts the next one at 8 + 32 + 16 + 8 = 64.
			tops[i+1] = tops[i] + (int)samples[i].height + textHeight + gap;
		}
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press anywhere from tops[i] up to tops[i+1], label and gap included, picks
				// sample i; presses below the last sample do nothing.
				for (int i=0; i<samples.length; i++)
					if (e.getY()>=tops[i] && e.getY()<tops[i+1])
						panel.addComponentFromClass(Classes.classObjects[i], panel.components, true);
			}
		});
	}
	
	/** Wide enough for every description in the font of the look and feel in use. */
	public Dimension getPreferredSize() {
		FontMetrics metrics = getFontMetrics(getFont());
		int width = columnWidth;
		for (int i=0; i<Classes.classDescriptions.length; i++)
			width = Math.max(width, metrics.stringWidth(Classes.classDescriptions[i]) + 2*gap);
		return new Dimension(width, tops[samples.length]);
	}
	
	public void paintComponent(Graphics g) {
		// Set before super.paintComponent, which fills the panel with the background colour.
		setBackground(CircuitDisplayPanel.backgroundColour);
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		for (int i=0; i<samples.length; i++) {
			int x = (getWidth() - (int)samples[i].width) / 2;
			g2.translate(x, tops[i]);
			samples[i].draw(g2);
			samples[i].drawWires(g2);
			// Undone before the label, which is placed in panel coordinates.
			g2.translate(-x, -tops[i]);
			g2.setPaint(CircuitDisplayPanel.defaultColour);
			// The baseline sits 2 pixels above the bottom of the text row under the sample.
			g2.drawString(Classes.classDescriptions[i], gap, tops[i] + (int)samples[i].height + textHeight - 2);
		}
	}
}
