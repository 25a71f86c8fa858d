/*
 * Main application window. It builds the component palette, the circuit canvas, the toolbar and
 * the menus around one shared CircuitDisplayPanel, then restores preferences from an INI file
 * before clamping its size and position to the screen. File commands (new, open, save, save as,
 * import, export, print and exit) go through JFileChooser dialogs that share lastDir and hand the
 * reading and writing to the panel; new, open and exit first offer to save unsaved changes through
 * confirmSave. iniSave and iniOpen write and read the same fields in a fixed order, so the two
 * must change together. Between startTD and stopTD, compRun appends the class name of each
 * component it is given to a trace file.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class LogicSimFrame extends JFrame
{
  /**
   * Static and mutable: these start as defaults, iniOpen may overwrite them with saved values, and
   * the constructor then clamps them to the screen, so the values last until the next frame is
   * built.
   */
  private static int WIDTH = 500;
  private static int HEIGHT = 550;
  private static int INITIALX = 32;
  private static int INITIALY = 32;	
  /**
   * Fixed path used by both iniSave and iniOpen, and shown in their error messages.
   */
  private static final String iniFile = "C:\\OLS.ini";

  protected JCheckBoxMenuItem viewLock;
  protected JCheckBoxMenuItem editWireCutter;
  protected JRadioButtonMenuItem[] grids;
  /**
   * Used alongside lafi: clickLAF finds a menu item by its text and uses that same index to take
   * the class name from lafi.
   */
  protected JRadioButtonMenuItem[] LAF;
  protected UIManager.LookAndFeelInfo[] lafi;
  protected ComponentSelector componentCombo;
  protected JToggleButton cutterButton;

  protected String filename;
  protected JFileChooser fileDialog;
  protected JFileChooser exportDialog;
  protected JFileChooser importDialog;
  protected File lastDir;
  private MyFileFilter myFileFilter;
  private MyFileFilter exportFileFilterJPG;
  private MyFileFilter exportFileFilterPNG;
  private MyFileFilter myFileFilterXML;

  protected AboutDialog aboutDialog;
  protected LicenseDialog licenseDialog;
  protected MassAddDialog massAddDialog;

  private CircuitDisplayPanel panel;
  protected ComponentPanel CP;

  /**
   * True only while outTD is open for the trace; compRun checks it before every write.
   */
  private boolean recordingTD;
  FileOutputStream outTD = null;
  String filenameTD;

  LogicSimFrame()
  {
    // The static frame reference is set first, so it already points here while the panels,
    // toolbar, menus and listeners below are built.
    LogicComponent.theFrame = this;

    // Four grid choices, one for each gridEvent index from 0 to 3; every entry must be filled
    // before iniOpen calls clickGrids.
    grids = new JRadioButtonMenuItem[4];
    filenameTD = "TD.dat";
    filename = "";
    recordingTD = false;

    Container contentPane = getContentPane();
    panel = new CircuitDisplayPanel(this);
    CP = new ComponentPanel(this, panel);
    JScrollPane scrollPaneCP = new JScrollPane(CP);
    contentPane.add(scrollPaneCP, BorderLayout.WEST);
    scrollPaneCP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPaneCP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    CP.repaint();
    JScrollPane scrollPane = new JScrollPane(panel);
    contentPane.add(scrollPane, BorderLayout.CENTER);
    contentPane.add(Toolbar.makeToolbar(this, panel), BorderLayout.NORTH);
    setJMenuBar(Menus.makeMenus(this, panel));
    Listeners.addListeners(this, panel);
    // iniOpen reads grids, LAF and viewLock, and this class does not fill them itself, so it has
    // to run after the toolbar and menus are made. It may also replace WIDTH, HEIGHT, INITIALX and
    // INITIALY before the clamping below.
    iniOpen();
    doSetTitle();
    setResizable(true);
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Rectangle mwb = ge.getMaximumWindowBounds();
    // Example on a 1280 by 800 working area with a saved size of 500 by 900: HEIGHT becomes 800. A
    // saved INITIALX of 1000 then exceeds 1280 - 500 = 780, so it becomes 780, and any negative
    // result is raised to 0.
    if (WIDTH > mwb.getWidth())
      WIDTH = (int) mwb.getWidth();
    if (HEIGHT > mwb.getHeight())
      HEIGHT = (int) mwb.getHeight();
    setSize(WIDTH, HEIGHT);
    if (INITIALX > mwb.getWidth() - WIDTH)
      INITIALX = (int) mwb.getWidth() - WIDTH;
    if (INITIALX < 0)
      INITIALX = 0;
    if (INITIALY > mwb.getHeight() - HEIGHT)
      INITIALY = (int) mwb.getHeight() - HEIGHT;
    if (INITIALY < 0)
      INITIALY = 0;
    setLocation(INITIALX, INITIALY);
    try
    {
      // A missing or unreadable icon is only logged, so the window still opens.
      setIconImage(Toolkit.getDefaultToolkit().getImage(OpenLogicSim.class.getResource("AppIcon.gif")));
    }
    catch (Exception e)
    {
      System.out.println("Application icon loading failed");
    }
    // The dialogs are made last, so while iniOpen runs clickLAF above, aboutDialog is still null
    // and clickLAF skips updating them.
    makeDialogs();
  }

  public void doCutter()
  {
    // Toggles wire-cutting mode by passing the opposite of the panel's current flag.
    doCutter(!panel.bCutWireMode);
  }

  public void doCutter(boolean b)
  {
    panel.bCutWireMode = b;
    if (panel.bCutWireMode)
    {
      boolean setDefaultCursor = true;
      // Looks for the first component with a wire near the last mouse point and stops the loop by
      // setting i to the size. If there is no match, or no mouse point yet, the no-cut cursor is
      // shown.
      for (int i = 0; i < panel.components.size(); i++)
      {
        if (panel.lastMousePoint != null && ((LogicComponent) panel.components.elementAt(i)).isNearWire(new Point((int) panel.lastMousePoint.getX(), (int) panel.lastMousePoint.getY())))
        {
          panel.setCursor(panel.wireCutterCursor);
          setDefaultCursor = false;
          i = panel.components.size();
        }
      }
      if (setDefaultCursor)
        panel.setCursor(panel.wireNoCutCursor);
    }
    else
      panel.setCursor(Cursor.getDefaultCursor());
    // Keeps the toolbar toggle in step with the mode whichever caller changed it; cutterButton
    // must already be set.
    cutterButton.setSelected(panel.bCutWireMode);
  }

  private void makeDialogs()
  {
    fileDialog = new JFileChooser();
    // Filter for the native circuit format used by open, save and save as.
    myFileFilter = new MyFileFilter("ols", "Open Logic Sim Files");
    myFileFilter.setExtensionListInDescription(true);
    fileDialog.addChoosableFileFilter(myFileFilter);

    importDialog = new JFileChooser();
    importDialog.setAcceptAllFileFilterUsed(true);
    // One XML filter object is shared by the import and export dialogs; exportEvent only compares
    // against the JPG and PNG filters.
    myFileFilterXML = new MyFileFilter("xml", "XML files");
    myFileFilterXML.setExtensionListInDescription(true);
    importDialog.addChoosableFileFilter(myFileFilterXML);
    importDialog.setApproveButtonText("Import");
    importDialog.setDialogTitle("Import");

    exportDialog = new JFileChooser();
    // With accept-all turned off, the export filter is always JPG, PNG or XML, and exportEvent
    // relies on this when it treats any other filter as XML.
    exportDialog.setAcceptAllFileFilterUsed(false);
    exportFileFilterJPG = new MyFileFilter("jpg", "JPG files");
    exportFileFilterJPG.setExtensionListInDescription(true);
    exportDialog.addChoosableFileFilter(exportFileFilterJPG);
    exportFileFilterPNG = new MyFileFilter("png", "PNG files");
    exportFileFilterPNG.setExtensionListInDescription(true);
    exportDialog.addChoosableFileFilter(exportFileFilterPNG);
    exportDialog.addChoosableFileFilter(myFileFilterXML);
    exportDialog.setFileFilter(exportFileFilterJPG);
    exportDialog.setApproveButtonText("Export");
    exportDialog.setDialogTitle("Export");

    // The shared directory starts as the chooser's default and is then updated after every
    // approved open, save, import or export.
    lastDir = fileDialog.getCurrentDirectory();

    licenseDialog = new LicenseDialog(this);
    aboutDialog = new AboutDialog(this);

    massAddDialog = new MassAddDialog(this, panel);
  }

  public void clickGrids(int index)
  {
    // Selects only the item at index. An index outside 0 to 3, for example from an edited INI
    // file, leaves every grid item unselected.
    for (int i = 0; i < grids.length; i++)
    {
      grids[i].setSelected(i == index);
    }
  }

  protected void clickLAF(String LAFText)
  {
    int index = -1;
    // Exact text match; once found, setting i to the length ends the loop early.
    for (int i = 0; i < LAF.length; i++)
    {
      if (LAF[i].getText().compareTo(LAFText) == 0)
      {
        index = i;
        i = LAF.length;
      }
    }
    // An unknown name shows an error and changes neither the menu selection nor the look and feel.
    if (index == -1)
    {
      JOptionPane.showMessageDialog(null, "Look and feel not found - " + LAFText, "Internal Error!", JOptionPane.ERROR_MESSAGE);
      return;
    }
    for (int i = 0; i < LAF.length; i++)
    {
      LAF[i].setSelected(i == index);
    }
    try
    {
      UIManager.setLookAndFeel(lafi[index].getClassName());
      SwingUtilities.updateComponentTreeUI(this);
      // The dialogs do not exist yet during the constructor's call through iniOpen, so they are
      // refreshed only after makeDialogs has run.
      if (aboutDialog != null)
      {
        SwingUtilities.updateComponentTreeUI(aboutDialog);
        SwingUtilities.updateComponentTreeUI(licenseDialog);
        SwingUtilities.updateComponentTreeUI(massAddDialog);
      }
    }
    catch (UnsupportedLookAndFeelException e)
    {
      JOptionPane.showMessageDialog(this, "Sorry, the look-and-feel that you have selected is not supported on your platform", "Look And Feel Not Supported", JOptionPane.WARNING_MESSAGE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      OpenLogicSim.showUnknownErrorBox(this);
    }
  }

  // returns true if the changes were saved or discarded, false if saving failed or was cancelled
  public boolean confirmSave()
  {
    // YES leads to saveEvent, which may itself prompt for a name; NO discards. Cancel and closing
    // the dialog both fall to default and stop the caller.
    switch (JOptionPane.showConfirmDialog(panel, "Do you want to save the changes you made?", "Save OpenLogicSim Circuit?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE))
    {
      case JOptionPane.YES_OPTION :
        return saveEvent();
      case JOptionPane.NO_OPTION :
        return true;
      default :
        return false;
    }
  }

  // returns false if cancelled, otherwise whether the export succeeded
  protected boolean exportEvent()
  {
    exportDialog.setCurrentDirectory(lastDir);
    int iResult = exportDialog.showDialog(this, "Export");
    if (iResult != JFileChooser.APPROVE_OPTION)
      return false;
    lastDir = exportDialog.getCurrentDirectory();
    String file = exportDialog.getSelectedFile().getPath();
    String exten = "";
    // The extension comes from the chosen filter, not from the typed name: a file named "out.png"
    // saved with the JPG filter selected is still exported as "jpg".
    if (exportDialog.getFileFilter().equals(exportFileFilterJPG))
    {
      exten = "jpg";
    }
    else if (exportDialog.getFileFilter().equals(exportFileFilterPNG))
    {
      exten = "png";
    }
    else
    {
      return panel.exportXML(file);
    }
    return panel.exportImage(file, exten);
  }

  // returns false if cancelled, otherwise whether the import succeeded
  protected boolean importEvent()
  {
    importDialog.setCurrentDirectory(lastDir);
    int iResult = importDialog.showDialog(this, "Import");
    if (iResult != JFileChooser.APPROVE_OPTION)
      return false;
    lastDir = importDialog.getCurrentDirectory();
    String file = importDialog.getSelectedFile().getPath();
    // The selected path is used whether or not it ends in .xml, since the dialog also accepts all
    // files.
    return panel.importXML(file);
  }

  // returns false if cancelled, otherwise whether the save succeeded
  protected boolean saveEvent()
  {
    String file;
    // An empty filename means the circuit has never been saved, so the user is asked for a path;
    // otherwise the current file is overwritten without a prompt.
    if (filename.length() == 0)
    {
      fileDialog.setCurrentDirectory(lastDir);
      int iResult = fileDialog.showSaveDialog(this);
      if (iResult != JFileChooser.APPROVE_OPTION)
        return false;
      lastDir = fileDialog.getCurrentDirectory();
      file = fileDialog.getSelectedFile().getPath();
    }
    else
      file = filename;
    // The check ignores case: "adder" becomes "adder.ols", while "ADDER.OLS" is left as it is.
    if (!(file.toLowerCase().endsWith(".ols")))
      file += ".ols";
    // filename and the title change only when the panel reports a successful save, so a failed
    // save keeps the previous name.
    if (panel.fileSave(file))
    {
      filename = file;
      doSetTitle();
      return true;
    }
    return false;
  }

  void doSetTitle()
  {
    if ((filename == null) || (filename.length() == 0))
    {
      setTitle("OpenLogicSim V2 - (untitled)");
    }
    else
    {
      String tmpFile = filename;
      // Only a backslash counts as a separator: "C:\work\adder.ols" shows as "adder.ols", while a
      // path with no backslash is shown whole.
      int lastSeparator = tmpFile.lastIndexOf("\\");
      if (lastSeparator != -1)
        tmpFile = filename.substring(lastSeparator + 1);
      setTitle("OpenLogicSim V2 - " + tmpFile);
    }
  }

  public boolean iniSave()
  {
    FileOutputStream out = null;
	
    try
    {
      out = new FileOutputStream(iniFile);
      // The field order is the header, the grid index, the look-and-feel name, seven colours,
      // width, height, x, y and the maximised flag; iniOpen reads them back in exactly this order.
      Vector outputVector = new Vector();
      outputVector.addElement("OLSINI");
      for (int i = 0; i < grids.length; i++)
      {
        if (grids[i].isSelected())
        {
          outputVector.addElement(Integer.toString(i));
          i = grids.length;
        }
      }
      for (int i = 0; i < LAF.length; i++)
      {
        if (LAF[i].isSelected())
        {
          outputVector.addElement(LAF[i].getText());
          i = LAF.length;
        }
      }
      // getRGB includes the alpha byte, so opaque colours are stored as negative numbers (red is
      // -65536); Color.decode in iniOpen reads the lower 24 bits back as an opaque colour.
      outputVector.addElement(Integer.toString(panel.highlightColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.defaultColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.actualSelectedColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.inputColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.outputColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.gridColour.getRGB()));
      outputVector.addElement(Integer.toString(panel.backgroundColour.getRGB()));
      // The window counts as maximised if it is maximised in either direction.
      boolean max = (((getExtendedState() & JFrame.MAXIMIZED_VERT) != 0) || ((getExtendedState() & JFrame.MAXIMIZED_HORIZ) != 0));
      // Restoring the normal state before reading the bounds records the unmaximised size and
      // position; the window itself is left restored as a side effect.
      setExtendedState(JFrame.NORMAL);
      outputVector.addElement(Integer.toString(getWidth()));
      outputVector.addElement(Integer.toString(getHeight()));
      outputVector.addElement(Integer.toString(getX()));
      outputVector.addElement(Integer.toString(getY()));
      outputVector.addElement(Boolean.toString(max));
      // The whole field list goes through one shared helper, so iniOpen must split the text with
      // the matching helper.
      out.write(OpenLogicSim.stringVectorToString(outputVector).getBytes());
      out.close();
      return true;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + iniFile + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE);
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (Exception ee)
        {
        }
      }
      return false;
    }
    catch (Exception e)
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (Exception ee)
        {
        }
      }
      e.printStackTrace();
      OpenLogicSim.showUnknownErrorBox(this);
      return false;
    }
  }

  public boolean iniOpen()
  {
    FileInputStream in = null;
    String tmpString;
    // Defaults are applied first, so a missing, malformed or short file still leaves grid 0, the
    // first look and feel and the default colours.
    clickGrids(0);
    clickLAF(LAF[0].getText());
    resetColours();
    try
    {
      in = new FileInputStream(iniFile);
      // The buffer is sized from available() and filled with a single read.
      byte theBytes[] = new byte[in.available()];
      in.read(theBytes);
      Vector inputVector = OpenLogicSim.stringToStringVector(new String(theBytes));
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      // A wrong header stops loading after the defaults have been applied, with only a console
      // message.
      if (tmpString.compareTo("OLSINI") != 0)
      {
        System.out.println("OLS INI file did not start correctly!");
        in.close();
        return false;
      }
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      // This only changes which grid menu item is selected; clickGrids does not call gridEvent. A
      // non-numeric value throws, and the general handler below reports it.
      clickGrids(Integer.parseInt(tmpString));
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      // Errors raised while switching the look and feel are printed, but loading goes on with the
      // colours and geometry.
      try
      {
        clickLAF(tmpString);
      }
      catch (java.lang.Error e)
      {
        e.printStackTrace();
      }
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.highlightColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.defaultColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.actualSelectedColour = Color.decode(tmpString);
      // The loaded selection colour is copied to both actualSelectedColour and selectedColour.
      panel.selectedColour = panel.actualSelectedColour;
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.inputColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.outputColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.gridColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      panel.backgroundColour = Color.decode(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      // Geometry goes into the statics that the constructor clamps and applies after this method
      // returns.
      WIDTH = Integer.parseInt(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      HEIGHT = Integer.parseInt(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      INITIALX = Integer.parseInt(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      INITIALY = Integer.parseInt(tmpString);
      tmpString = (String) inputVector.elementAt(0);
      inputVector.removeElementAt(0);
      // Any case of "true" maximises the window in both directions.
      if (tmpString.toLowerCase().compareTo("true") == 0)
        setExtendedState(JFrame.MAXIMIZED_BOTH);
      in.close();
      return true;
    }
    catch (FileNotFoundException e)
    {
      JOptionPane.showMessageDialog(this, "OLS initialisation file (" + iniFile + ") not found.\nThis is probably the first time you have used OLS\nWelcome! Please refer to help for information.", "INI File Not Found", JOptionPane.INFORMATION_MESSAGE);
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (Exception ee)
        {
        }
      }
      return false;
    }
    catch (Exception e)
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (Exception ee)
        {
        }
      }
      e.printStackTrace();
      OpenLogicSim.showUnknownErrorBox(this);
      return false;
    }
  }
  
  /**
   * Restores the seven built-in colours; it also reapplies the lock state from viewLock and
   * repaints the palette, so viewLock must exist before this runs.
   */
  protected void resetColours()
  {
    panel.highlightColour = Color.red;
    panel.defaultColour = Color.black;
    panel.actualSelectedColour = Color.magenta;
    panel.inputColour = Color.green;
    panel.outputColour = Color.blue;
    panel.gridColour = Color.cyan;
    panel.backgroundColour = Color.white;
	
	panel.setComponentsLocked(viewLock.getState());
    CP.repaint();
  }

  // Event handlers

  public void newEvent()
  {
    // A cancelled prompt or a failed save leaves the current circuit untouched.
    if (panel.getModified())
    {
      if (!confirmSave())
        return;
    }
    // Clearing the components, the undo history, the file name and the modified flag gives an
    // untitled, unmodified circuit.
    panel.components.removeAllElements();
    panel.clearUndo();
    filename = "";
    doSetTitle();
    panel.resetModified();
    panel.setTheSize();
    repaint();
  }

  public void openEvent()
  {
    if (panel.getModified())
    {
      if (!confirmSave())
        return;
    }
    fileDialog.setCurrentDirectory(lastDir);
    int iResult = fileDialog.showOpenDialog(this);
    if (iResult != JFileChooser.APPROVE_OPTION)
      return;
    lastDir = fileDialog.getCurrentDirectory();
    String file = fileDialog.getSelectedFile().getPath();
    // The name and title change only if the panel loads the file; on failure the previous name
    // stays.
    if (panel.fileOpen(file))
    {
      filename = file;
      doSetTitle();
    }
  }

  public void saveAsEvent()
  {
    // Blanking filename makes saveEvent show the dialog. It sets the name only on success, so a
    // cancelled or failed save leaves it empty and the old name is put back.
    String backFilename = filename;
    filename = "";
    saveEvent();
    if (filename.length() == 0)
      filename = backFilename;
  }

  public void printEvent()
  {
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    // The panel supplies the pages, and print errors are only written to standard error.
    printerJob.setPageable(panel);
    if (printerJob.printDialog())
    {
      try
      {
        printerJob.print();
      }
      catch (PrinterException exception)
      {
        System.err.println("Printing error: " + exception);
      }
    }
  }

  public void exitEvent()
  {
    // Exiting stops if the user cancels or the save fails. Preferences are not saved here; iniSave
    // is a separate public call.
    if (panel.getModified())
    {
      if (!confirmSave())
        return;
    }
    dispose();
  }

  // refColour is the reference colour the chooser starts with
  public Color chooseColourEvent(Color refColour)
  {
    // Cancelling returns the reference colour, so callers can assign the result without a null
    // check.
    Color tmpColour = JColorChooser.showDialog(panel, "", refColour);
    if (tmpColour != null)
    {
      // null is returned when the dialog is cancelled
      return tmpColour;
    }
    return refColour;
  }

  public void gridEvent(int index)
  {
    // Index to spacing: 0 gives 16, 1 gives 8, 2 gives 4, and 3 gives 1 with the grid hidden. Any
    // other index turns drawing on and keeps the current spacing.
    panel.setDrawGrid(true);
    if (index == 0)
      panel.gridDiff = 16F;
    if (index == 1)
      panel.gridDiff = 8F;
    if (index == 2)
      panel.gridDiff = 4F;
    if (index == 3)
    {
      panel.gridDiff = 1F;
      panel.setDrawGrid(false);
	  }
    repaint();
  }

  public void selectAllEvent()
  {
    panel.setSelected(true);
  }

  public void lockComponentsEvent()
  {
    // The lock follows the current state of the View menu check box.
    panel.setComponentsLocked(viewLock.getState());
  }

  public void startTD()
  {
    try
    {
      // Opens TD.dat relative to the working directory and replaces any earlier content; on
      // failure recording stays off.
      outTD = new FileOutputStream(filenameTD);
      recordingTD = true;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + filenameTD + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE);
      if (outTD != null)
      {
        try
        {
          outTD.close();
        }
        catch (Exception ee)
        {
        }
      }
      recordingTD = false;
    }
    catch (Exception e)
    {
      if (outTD != null)
      {
        try
        {
          outTD.close();
        }
        catch (Exception ee)
        {
        }
      }
      e.printStackTrace();
      OpenLogicSim.showUnknownErrorBox(this);
      recordingTD = false;
    }
  }

  public void stopTD()
  {
    try
    {
      // Closes the trace stream, reporting any failure in a dialog.
      outTD.close();
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + filenameTD + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE);
      if (outTD != null)
      {
        try
        {
          outTD.close();
        }
        catch (Exception ee)
        {
        }
      }
    }
    catch (Exception e)
    {
      if (outTD != null)
      {
        try
        {
          outTD.close();
        }
        catch (Exception ee)
        {
        }
      }
      e.printStackTrace();
      OpenLogicSim.showUnknownErrorBox(this);
    }
    // Recording ends whether or not the close succeeded.
    recordingTD = false;
  }

  public void compRun(LogicComponent compRun)
  {
    if (recordingTD)
    {
      try
      {
        // Each call adds one line holding the component's fully qualified class name, so the file
        // lists the order in which compRun was called.
        outTD.write((compRun.getClass().getName() + "\n").getBytes());
      }
      catch (IOException e)
      {
        // A write failure closes the stream and turns recording off, so later calls write nothing
        // until startTD runs again.
        JOptionPane.showMessageDialog(this, "Couldn't write to file \"" + filenameTD + "\"", "Write Failed", JOptionPane.ERROR_MESSAGE);
        if (outTD != null)
        {
          try
          {
            outTD.close();
          }
          catch (Exception ee)
          {
          }
        }
        recordingTD = false;
      }
      catch (Exception e)
      {
        if (outTD != null)
        {
          try
          {
            outTD.close();
          }
          catch (Exception ee)
          {
          }
        }
        e.printStackTrace();
        OpenLogicSim.showUnknownErrorBox(this);
        recordingTD = false;
      }
    }
  }
}
