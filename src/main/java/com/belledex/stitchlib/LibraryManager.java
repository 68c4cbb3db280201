/*
 * Shows a modal dialog for managing user-defined stitches, with a sorted stitch list on the left,
 * a SymbolEditor in the centre and a file panel with import, save and close buttons at the bottom.
 * The list is backed by an event list that starts with the user-defined entries of the stitch
 * collection. After that, a library listener keeps it current by adding created stitches and
 * swapping modified ones, and deletes remove entries directly. Every change sets a static changed
 * flag, which writeLibraryFile clears and doClose checks before hiding the dialog. Actions are
 * shared by the buttons and the right-click menu, so setting an action's enabled state updates
 * both at once.
 */
package com.belledex.stitchlib;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventListModel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.KnitVisualizer;
import com.belledex.kv.actions.GenericAbstractAction;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.exception.DataAlreadyExistsException;
import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LibraryManager extends JDialog implements IKVDialog
{
	SymbolEditor editor;
	/**
	 * Static, so one flag is shared by every instance and kept between openings of the dialog;
	 * delete and the library listener set it, and only writeLibraryFile clears it.
	 */
	private static boolean libraryChanged = false;
	
	/**
	 * Source list of user stitches; the JList shows it through a SortedList, so stitches are added
	 * and removed here and appear in name order.
	 */
	BasicEventList<StitchDefinition> eventList = new BasicEventList<StitchDefinition>();
	/**
	 * Replaced in createStitchList by a list bound to the sorted model; this first instance only
	 * fills the field until initialize runs.
	 */
	JList stitchList= new JList();
	final JTextField filenameField = new JTextField();
	
	/**
	 * Builds the content and then sizes the dialog 40 by 30 pixels smaller than the main window;
	 * setSize follows pack, so this fixed size replaces the packed one.
	 */
	public LibraryManager(KnitVisualizer kv)
	{
		super(kv, "Knit Visualizer: Manage Stitch Library", true);
		this.kvapp = kv;

		initialize();

        myself = this;

		pack();
		setSize(kv.getWidth()-40, kv.getHeight()-30);
		
        // Nothing is selected yet, so this starts with edit and delete disabled.
        this.modifyStuffBasedOnStitchListSelection();
        
        // Runs only once the dialog has its final size, after pack and setSize.
        editor.symbolList.fixSizing();
	}
	
	/**
	 * Only reachable from the right-click menu, where it works on the current multi-selection.
	 */
	Action compareAction = new GenericAbstractAction("Compare Stitches", "Compares two Custom stitch definitions")
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			doCompare();
		}
		
	};
	
	Action createStitchAction = new GenericAbstractAction("new", "Click to create a new stitch")
	{
		public void actionPerformed(ActionEvent e) 
		{
			editor.startCreateStitch();
		}
	};

	Action updateStitchAction = new AbstractAction("edit")
	{
		public void actionPerformed(ActionEvent e) 
		{
			doEditSelectedStitch();
		}
	};

	Action deleteStitchAction = new GenericAbstractAction("del", "Deletes selected stitch")
	{
		public void actionPerformed(ActionEvent e) 
		{
			doDeleteSelectedStitch();
		}
	};

	/**
	 * Closes only when the write reports success, so a failed write leaves the dialog open.
	 */
	Action writeLibraryAction = new GenericAbstractAction("Close & Save Library", "Closes the library window & writes out the library to file")
	{
		public void actionPerformed(ActionEvent e) 
		{
			if(writeLibraryFile()) {
				doClose(DialogAction.OK);
			}
		}
	};

	Action writeOnlyLibraryAction = new GenericAbstractAction("Save Library", "Writes the library to file")
	{
		public void actionPerformed(ActionEvent e) 
		{
			writeLibraryFile();
		}
	};
	
	Action importLibraryAction = new GenericAbstractAction("Import Library...", "Imports another user library from a file")
	{
		public void actionPerformed(ActionEvent e) 
		{
			importLibraryFile();
		}
	};
	
	/**
	 * Each stitch read from the file is fired as a modification of itself; the listener registered
	 * in createStitchList turns that into remove-then-add on eventList and marks the library
	 * changed. A null filename from a cancelled chooser does nothing. A parser, SAX, IO or
	 * duplicate-data exception shows the generic error box, and InvalidFileContents shows a more
	 * specific message.
	 */
	protected void importLibraryFile() {
		String filename = Utils.showLibraryFileChooser(false, this, "Select Custom Stitch Library to import (*.kvl)");
		Utils.debug("Importing Library File from filename: " + filename);
		if(filename != null) {

			try {
				for(StitchDefinition sd : StitchDefintionXMLUtil.readUserLibrary(filename)) {
					StitchLibraryListenerManager.getInstance().fireStitchModified(sd, sd);
				}
			} catch (ParserConfigurationException e) {
				showUnableToReadLibraryMessage();

			} catch (SAXException e) {
				showUnableToReadLibraryMessage();

			} catch (IOException e) {
				showUnableToReadLibraryMessage();

			} catch (DataAlreadyExistsException e) {
				showUnableToReadLibraryMessage();

			} catch (InvalidFileContents e) {
				showUnableToReadLibraryMessage("File specified didn't contain a valid stich library");
			}

		}
		
	}

	private void showUnableToReadLibraryMessage() {
		showUnableToReadLibraryMessage("Unable to read in Stitch Library");
		
	}

	private void showUnableToReadLibraryMessage(String message) {
		JOptionPane.showMessageDialog(this, message, "Invalid Stitch Library", JOptionPane.ERROR_MESSAGE);
		
	}

	/**
	 * Does nothing without a selection. The stitch is removed from eventList and the removal is
	 * fired. Button state is then refreshed, the stitch is dropped from the global library, and
	 * the editor is told to stop working on it if it was.
	 */
	protected void doDeleteSelectedStitch() {
		Utils.debug("What's selected? " + stitchList.getSelectedIndex());
		if(stitchList.getSelectedIndex() != -1) {
			StitchDefinition stitchToDelete = (StitchDefinition) stitchList.getSelectedValue();
			// A stitch used by the open chart needs confirmation; only an explicit Yes deletes it, so
			// closing the confirm box keeps it.
			if(kvapp.getChartWidget().getChartModel().containsStitch(stitchToDelete)) {
				String message = "That stitch, " + stitchToDelete.getName() + ",\n" +
					"is currently being used by the open chart.\n" +
					"Would you like to delete it anyway?\n" +
					"  Select Yes to delete Custom stitch.\n" +
					"  Select No to leave Custom stitch defined.";
				int option = JOptionPane.showConfirmDialog(this, message, "Stitch in use", JOptionPane.YES_NO_OPTION);
				if(option != JOptionPane.YES_OPTION) {
					// leave the stitch alone
					return;
				}
			}
			
			Utils.debug("Deleting: " + stitchToDelete);
			
			if(stitchToDelete != null) {
				eventList.remove(stitchToDelete);
				StitchLibraryListenerManager.getInstance().fireStitchRemoved(stitchToDelete);
				// Removing the row changes the selection, so edit and delete are enabled again
				// only if a row is still selected.
				modifyStuffBasedOnStitchListSelection();
				
				StitchUtil.removeStitchFromLibrary(stitchToDelete);
				
				editor.makeSureNotEditingThisStitch(stitchToDelete);
				libraryChanged = true;
			}
		}
	}

	/**
	 * createStitchList must run before the tooltip is set, because it replaces the stitchList
	 * instance.
	 */
	private void initialize()
	{
		Utils.setupEscapeClosesDialog(this);
        
        JPanel panel = new JPanel(new BorderLayout(15, 15));
        panel.add(createStitchList(), BorderLayout.WEST);
        stitchList.setToolTipText("Double click to edit stitch");
        editor = new SymbolEditor(myself);

        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEtchedBorder());
        p.add(editor.getWidget(), BorderLayout.CENTER);
        panel.add(p, BorderLayout.CENTER);
        panel.setBorder(Borders.DIALOG_BORDER);
        panel.add(getFilePanel(), BorderLayout.SOUTH);

        this.getContentPane().add(panel);
	}

    /**
     * Builds the list panel. It fills eventList, binds the JList to a sorted view of it, and sets
     * up the renderer, the selection and mouse listeners, and the library listener that keeps
     * eventList in step with changes made elsewhere.
     */
    private JComponent createStitchList()
    {
        for(StitchDefinition sd : StitchUtil.getStitchCollection()) {
        	if(sd.isUserDefined()) {
        		eventList.add(sd);
        	}
        }
    	
        // Sorting ignores case, so "cable" comes before "Decrease".
        SortedList<StitchDefinition> sortedEventList = new SortedList<StitchDefinition>(eventList, new LowerCaseStitchNameComparator());
    	EventListModel<StitchDefinition> listModel = new EventListModel<StitchDefinition>(sortedEventList);
   		stitchList = new JList(listModel);
        
        JScrollPane sp = new JScrollPane(stitchList);
        if(KVConstants.isMacOS) {
        	sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.add(new JButton(createStitchAction));
        buttonPanel.add(new JButton(deleteStitchAction));
        buttonPanel.add(new JButton(updateStitchAction));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Stitch List", TitledBorder.LEFT, TitledBorder.TOP));

        panel.add(sp, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.NORTH);
        
        // sets a proto type cell value so that it doesn't have to build cell value for all stitches at once
        // when the list gets initialized
        StitchDefinition sd = new StitchDefinition("prototype stitch");
        sd.setSymbols(new String[] {"a", "b", "c", "d"});
        // With a prototype, JList sizes every cell from this one value instead of measuring each
        // stitch.
        stitchList.setPrototypeCellValue(sd);
        
        StitchUtil.getStitch("unknown");
        
        SymbolLabelRenderer r = new SymbolLabelRenderer(Utils.getSmallSymbolFont(), true, Color.LIGHT_GRAY, stitchList.getSelectionBackground(), 0);
        r.setUseIconOnListRenderer(true);
        r.setupListCellRenderer();
		stitchList.setCellRenderer(r);

        stitchList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events fired while a selection is being dragged, so button
				// state updates once per finished selection.
				if(!e.getValueIsAdjusting()) {
					modifyStuffBasedOnStitchListSelection();
				}
			}
		});
		
		stitchList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A single right click opens the context menu at the pointer, and a double click
				// with any button edits the selected stitch.
				if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
					// do the single right click
					contextMenu.show(stitchList, e.getX(), e.getY());
					
				} else if(e.getClickCount() == 2) {
					doEditSelectedStitch();
				}
			}
		});
		// stitchRemoved leaves eventList alone because doDeleteSelectedStitch removes the stitch
		// itself before firing the event.
		StitchLibraryListenerManager.getInstance().addListener(new StitchLibraryListener() {

			public void stitchCreated(StitchDefinition newStitch) {
				eventList.add(newStitch);
				libraryChanged = true;
			}

			// A modification removes the old stitch and adds the new one, so the sorted view
			// re-places the stitch when its name changed.
			public void stitchModified(StitchDefinition oldStitch, StitchDefinition newStitch) {
				eventList.remove(oldStitch);
				eventList.add(newStitch);
				libraryChanged = true;
			}

			public void stitchRemoved(StitchDefinition deletedStitch) {
				libraryChanged = true;
			}

			public void librarySaved() {
			}
			
		});
        
        return panel;
    }
    
    /**
     * Edit and delete are enabled exactly when a row is selected.
     */
    protected void modifyStuffBasedOnStitchListSelection() {
    	boolean enable = stitchList.getSelectedIndex() != -1;
		deleteStitchAction.setEnabled(enable);
		updateStitchAction.setEnabled(enable);
	}

	/**
	 * Does nothing if no row is selected.
	 */
	protected void doEditSelectedStitch() {
		if(stitchList.getSelectedIndex() != -1) {
			editor.startEditStitch((StitchDefinition) stitchList.getSelectedValue());
			modifyStuffBasedOnStitchListSelection();
    	}
	}

    LibraryManager myself;
	private KnitVisualizer kvapp = null;
	/**
	 * Field initializers run in textual order, so the actions declared above already exist when
	 * createPopupMenu builds its items from them.
	 */
	private JPopupMenu contextMenu = createPopupMenu();
	 /**
	  * Builds a five-column form: a label, the filename field, a "..." chooser button and, below
	  * them, a button bar spanning all five columns. The field starts with the saved
	  * KV_userstitchlibrarylocation preference, or empty if none is set.
	  */
	 public JComponent getFilePanel()
	    {
	        JPanel result = new JPanel();
	        FormLayout layout = new FormLayout(
	                "left:pref, 3dlu, fill:pref:grow, 3dlu, left:pref");
	        DefaultFormBuilder b = new DefaultFormBuilder(layout, result);
	        JButton button = new JButton("...");
	        JButton closeButton = new JButton(writeLibraryAction);
	        JButton justSaveButton = new JButton(writeOnlyLibraryAction);
	        JButton importButton = new JButton(importLibraryAction);
	        
	        JButton systemImport = new JButton("SYSTEM");
	        systemImport.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						StitchDefintionXMLUtil.writeSet("/Users/sampleuser/SystemLibrary.xml", true);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				}
	        })	;	 

	        filenameField.setText(KVConstants.getUndeletableAppPrefs().get("KV_userstitchlibrarylocation", ""));

	        // The field text is replaced only when the chooser returns a location, so cancelling
	        // keeps the previous filename.
	        button.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e)
				{
					String location = Utils.showLibraryFileChooser(true, LibraryManager.this, "Select location to save Custom Stitch Library");
					Utils.debug("Filename is: " + location);
					if(location != null) {
						filenameField.setText(location);
					}
				}
			});
	        
	        JPanel p = ButtonBarFactory.buildHelpOKCancelBar(importButton, justSaveButton, closeButton);

	        b.append("Stitch Library File", filenameField, button);

	        // Spans all five layout columns, both gaps included, so the bar sits under the whole
	        // row.
	        b.append(p, 5);

	        result.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	        return result;
	    }

	/**
	 * Repaints the list, clears the changed flag and always returns true, so both save actions and
	 * doClose treat every call as a successful write.
	 */
	protected boolean writeLibraryFile() {
		Utils.showOnlyADemoDialog();
    	// in case it's not fully up to date
    	stitchList.invalidate();
    	stitchList.repaint();
		libraryChanged = false;
		return true;
	}

	/**
	 * With unsaved changes, only a CANCEL close asks the user; any other action is treated as Yes
	 * and writes first. Yes closes only after a successful write, No closes without writing, and
	 * Cancel keeps the dialog open. Font loading in the editor is stopped before the dialog is
	 * hidden.
	 */
	public void doClose(DialogAction dialogAction) {
		Utils.debug("DO CLOSE: " + libraryChanged);
		editor.changesNeedSaving();
		if(libraryChanged) {
			int answer = JOptionPane.YES_OPTION;
			
			if(dialogAction.equals(DialogAction.CANCEL)) {
				String msg = "<html>Custom Stitches have been changed, but not written out to file yet. <br>" +
					"Would you like to write the library to file before you close the window?</html>";
				
				// Closing this prompt returns CLOSED_OPTION, which is taken as Cancel below, so the
				// dialog stays open.
				answer = JOptionPane.showConfirmDialog(this, msg, "Library Modified", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			}

			if(answer == JOptionPane.YES_OPTION) {
				if(!writeLibraryFile()) {
					// user had problem saving library so don't let them close until they successfully write a library
					// or explicitly say, no, don't write the library
					return;
				}
			} else if(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
				return;
			}
		}
		
		// stop the editor from loading the font before hiding the dialog
		Utils.debug("Telling editor to stop loading the font");
		editor.stopLoadingFont();
		
		setVisible(false);
	}
	
	/**
	 * Keeps a list and a key-to-stitch map in step. Adding a second stitch with an existing key
	 * keeps both in the list but maps the key to the newer one, so removing by that key takes out
	 * only the newer one. Each change fires a contents-changed event over the whole range, and
	 * indexes past the end return null.
	 */
	public class ListofStitchesListModel extends AbstractListModel {

		private ArrayList<StitchDefinition> list = new ArrayList<StitchDefinition>();
		private Map<String, StitchDefinition> map = new HashMap<String, StitchDefinition>();
		
		public Object getElementAt(int index)
		{
			if(index >= list.size()) {
				return null;
			}
			
			return list.get(index);
		}

		public int getSize()
		{
			return list.size();
		}
		
		public void addElement(StitchDefinition sd) {
			list.add(sd);
			map.put(sd.getKey(), sd);
			fireContentsChanged(this, 0, getSize());
		}

		public void removeElement(String key) {
			StitchDefinition sd = map.remove(key);
			if(sd != null) {
				list.remove(sd);
			}
			
			fireContentsChanged(this, 0, getSize());
		}
		
	}


	public StitchDefinition handleStitchConflict(StitchDefinition oldStitch, StitchDefinition newStitch) {
		return null;
	}

	/**
	 * With fewer than two selected rows nothing happens. Otherwise the first two selected
	 * stitches, in list order, are compared and any further selections are ignored.
	 */
	protected void doCompare() {
		Object[] selectedStitches = stitchList.getSelectedValues();
		
		Utils.debug("Selected: " + Arrays.toString(selectedStitches));
		
		if(selectedStitches.length < 2) {
			return;
		}
		
		new StitchComparisonDialog(this, (StitchDefinition) selectedStitches[0], (StitchDefinition) selectedStitches[1]);
	}

	/**
	 * The menu items reuse the list actions but replace the short button labels with longer text;
	 * the compare item keeps its action's own name.
	 */
	private JPopupMenu createPopupMenu() {
    	JPopupMenu contextMenu = new JPopupMenu();
    	JMenuItem createStitchMenuItem = new JMenuItem(createStitchAction);
    	createStitchMenuItem.setText("Create Stitch");
    	contextMenu.add(createStitchMenuItem);
    	JMenuItem deleteStitchMenuItem = new JMenuItem(deleteStitchAction);
    	deleteStitchMenuItem.setText("Delete Stitch");
    	contextMenu.add(deleteStitchMenuItem);
    	JMenuItem openStitchMenuItem = new JMenuItem(updateStitchAction);
    	openStitchMenuItem.setText("Edit Stitch");
    	contextMenu.add(openStitchMenuItem);
    	contextMenu.add(new JSeparator());
    	JMenuItem compareMenuItem = new JMenuItem(compareAction);
    	contextMenu.add(compareMenuItem);
    	
		return contextMenu;
	}


}
