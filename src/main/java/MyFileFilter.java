/*
 * Filters a file chooser to directories and files whose names end in a dot plus the extension,
 * comparing both sides in lower case. The description gains the pattern only after
 * setExtensionListInDescription(true).
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and the files with one extension, in any case.
 */
class MyFileFilter extends FileFilter {
	private String extension;
	private String description;
	private boolean extensionListInDescription = false;
	
	public MyFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}
	
	public void setExtensionListInDescription(boolean b) {
		extensionListInDescription = b;
	}
	
	public boolean accept(File f) {
		// With extension "xml", "A.XML" passes and "xml" alone does not, as the dot is required.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}
	
	public String getDescription() {
		if (extensionListInDescription)
			return description + " (*." + extension + ")";
		return description;
	}
}
