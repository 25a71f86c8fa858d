/*
 * Builds a modal dialog with a fixed heading over a scrolling, read-only text area filled from a
 * text resource, and an Ok button below. The constructor reads the whole resource once, at build
 * time, and falls back to an error note if reading throws. Ok, Escape and Enter only hide the
 * dialog, so the same dialog can be shown again, and show() returns the view to the top first.
 */
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class AboutDialog extends JDialog {
	
	private static final String helpFile = "Help.txt";
	
	/**
	 * Kept as a field so show() can reset its viewport on every showing.
	 */
	private JScrollPane scroll;
	
	public AboutDialog(JFrame owner) {
		this(owner,"About OpenLogicSim",helpFile);
	}
	
	// Shows the text of the resource textFile, found beside OpenLogicSim.
	protected AboutDialog(JFrame owner, String dialogTitle, String textFile) {
		// The true flag makes the dialog modal, so it blocks input to the owner frame while it is
		// open.
		super(owner,dialogTitle,true);
		setSize(420,300);
		Toolkit kit = Toolkit.getDefaultToolkit();
		// Centres the dialog on screen: on a 1920 by 1080 screen, x = (1920-420)/2 = 750 and y =
		// (1080-300)/2 = 390.
		int x = (int)(kit.getScreenSize().getWidth()-getWidth())/2;
		int y = (int)(kit.getScreenSize().getHeight()-getHeight())/2;
		setLocation(x,y);
		
		Container contentPane = getContentPane();
		
		JLabel title = new JLabel("OpenLogicSim V2");
		// Keeps the label's current font family and only changes it to bold at 16 points.
		title.setFont(new Font(title.getFont().getFontName(),Font.BOLD,16));
		contentPane.add(title,"North");
		
		JPanel panel = new JPanel();
		JTextArea help = new JTextArea(8,30);
		help.setFont(new Font("Monospaced",Font.PLAIN,12));
		help.setEditable(false);
		
		// Generate main help text to display by loading contents of helpFile.
		String helpText = "OpenLogicSim V2\n";
		// Underlines the heading with one '=' per character, which is 15 here.
		for (int i=0; i<"OpenLogicSim V2".length(); i++)
			helpText=helpText+"=";
		helpText=helpText+"\n\n";
		try {
			// textFile is resolved relative to the OpenLogicSim class.
			URL url = OpenLogicSim.class.getResource(textFile);
			// A missing resource makes getResource return null, so openStream throws and the catch
			// branch appends the failure note instead.
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line;
			while ((line=br.readLine())!=null)
				helpText=helpText+line + "\n";
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			helpText=helpText+"Help text failed to load (see stderr for details).\nPlease "+
				"go to http://logicsim.example/ for details of how to redownload this file.";
		}
		help.setText(helpText);
		// Puts the caret at the start so the area opens at the first line of the text.
		help.setCaretPosition(0);
		scroll = new JScrollPane(help);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		JButton ok = new JButton("Ok");
		// Escape or Enter closes the dialog
		KeyListener closeKeys = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ESCAPE || e.getKeyCode()==KeyEvent.VK_ENTER)
					setVisible(false);
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		};
		// Added to the text area and the button as well, since keys go to whichever has the focus.
		addKeyListener(closeKeys); help.addKeyListener(closeKeys); ok.addKeyListener(closeKeys);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		contentPane.add(scroll,"Center");
		panel.add(ok);
		contentPane.add(panel,"South");
		scroll.getViewport().setViewPosition(new Point(0,0));
	}
	
	public void show() {
		scroll.getViewport().setViewPosition(new Point(0,0));
		super.show();
	}
}
