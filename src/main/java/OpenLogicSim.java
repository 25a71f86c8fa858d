import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Starts the program, and holds what every part shares: icons, the unknown error box and the
 * text format in which circuits, the clipboard, the undo history and the settings file are kept.
 */
public class OpenLogicSim {
	
	/**
	 * Every packed string starts with this line, then holds one line per string, with backslash,
	 * line feed and carriage return escaped by a backslash.
	 */
	private static final String formatStart = "OLS\n";
	
	public static void main(String[] args) {
		// Sorts the component table and fills in the class names before anything looks them up.
		new Classes();
		LogicSimFrame frame = new LogicSimFrame();
		frame.setVisible(true);
	}
	
	public static ImageIcon LoadIcon(String name) {
		return new ImageIcon(OpenLogicSim.class.getResource(name));
	}
	
	public static void showUnknownErrorBox(Component parent) {
		JOptionPane.showMessageDialog(parent, "An unknown error has occurred (see stderr for details).", "Unknown Error!", JOptionPane.ERROR_MESSAGE);
	}
	
	public static String stringVectorToString(Vector strings) {
		StringBuffer out = new StringBuffer(formatStart);
		for (int i=0; i<strings.size(); i++) {
			String s = (String)strings.elementAt(i);
			// Backslashes are doubled first; done later, the backslashes just added for line feeds
			// and carriage returns would be doubled too.
			out.append(s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")).append('\n');
		}
		return out.toString();
	}
	
	/**
	 * Gives back the strings that stringVectorToString packed; text that is not in that form gives
	 * an empty vector.
	 */
	public static Vector stringToStringVector(String in) {
		Vector out = new Vector();
		// Text that lacks the final line feed is refused as a whole, even when it starts
		// correctly.
		if (!stringStartsCorrectly(in) || !in.endsWith("\n")) return out;
		// The limit of -1 keeps trailing empty lines, so an empty string packed last is not
		// dropped.
		String[] lines = in.substring(formatStart.length()).split("\n", -1);
		// The last line is the empty text after the final line feed.
		for (int i=0; i<lines.length-1; i++) {
			StringBuffer s = new StringBuffer();
			for (int j=0; j<lines[i].length(); j++) {
				char c = lines[i].charAt(j);
				// A backslash at the very end of a line is kept as it is; any escaped character
				// other than n or r stands for itself, so a doubled backslash gives one.
				if (c=='\\' && j+1<lines[i].length()) {
					c = lines[i].charAt(++j);
					if (c=='n') c = '\n';
					else if (c=='r') c = '\r';
				}
				s.append(c);
			}
			out.addElement(s.toString());
		}
		return out;
	}
	
	public static boolean stringStartsCorrectly(String in) {
		return in.startsWith(formatStart);
	}
}
