import javax.swing.JFrame;

/**
 * Shows the text of License.txt, laid out as the About dialog.
 */
class LicenseDialog extends AboutDialog {
	public LicenseDialog(JFrame owner) {
		// Only the title and file name are given; the layout is AboutDialog's.
		super(owner,"OpenLogicSim License","License.txt");
	}
}
