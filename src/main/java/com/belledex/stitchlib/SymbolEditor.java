/*
 * Drives a Swing panel for creating and editing user-defined stitches. Each stitch has a name, an
 * abbreviation, right-side and wrong-side instructions, colors, a font, a font size offset and an
 * ordered list of glyph symbols. The constructor wires listeners, the enable list and the
 * validation list, then initialize() lays out the form and disables it until startCreateStitch()
 * or startEditStitch() is called. Choosing a font reloads the source grid on a background thread,
 * which streams valid glyphs into the grid's model through the event thread; flags guarded by
 * syncOnMe keep the font from being changed while a load runs. Saving builds a StitchDefinition
 * from the fields, writes it to the library through StitchUtil and fires created or modified
 * events, while stitchChanged() compares the fields with the stitch being edited to decide when to
 * prompt.
 */
package com.belledex.stitchlib;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.belledex.kv.ScrollablePanel;
import com.belledex.kv.color.ColorSelectorDialog;
import com.belledex.kv.exception.DataAlreadyExistsException;
import com.belledex.kv.exception.SystemStitchKeyExists;
import com.belledex.kv.utility.CustomFocusManager;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.GlyphFinderWatcher;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.utility.widgetlist.EnableObjectInterface;
import com.belledex.kv.utility.widgetlist.ThingsThatCanBeEnabledList;
import com.belledex.kv.widgets.AAJLabel;
import com.belledex.kv.widgets.AAJTextArea;
import com.belledex.kv.widgets.FeedbackPanel;
import com.belledex.kv.widgets.ValidatedTextField;
import com.belledex.kv.widgets.ValidationI;
import com.belledex.obj.ColorLabel;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This is the main panel orchestrator/handler for edit stitch and create stitch functionality
 */
public class SymbolEditor {
	/**
	 * Upper bound of the font progress bar: 65535, the largest char value, so progress values are
	 * the glyph indices reported by the scan.
	 */
	private final int maxGlyphIndex = Character.MAX_VALUE;
	/**
	 * Timestamp pattern used only by the debug timing output of buildValidGlyphList.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
	/**
	 * Fonts from FontCache backing the autocomplete combo box; startEditStitch treats a position
	 * in this list as the matching fontBox index.
	 */
	private Vector<Font> fontList = new Vector<Font>();
	/**
	 * Font currently chosen in the editor; setListFonts, bumpfont and startEditStitch each replace
	 * it, sometimes with a sized derivation and sometimes with the unsized base font.
	 */
	private Font selectedFont = Utils.getSymbolFont();
	/**
	 * Base point size; the size actually shown in the symbol list is always fontStaticSize +
	 * fontBumpAmount.
	 */
	float fontStaticSize = Utils.getSymbolFont().getSize2D();
	JComboBox fontBox;
	JPanel fontProgressPanel = new JPanel();
	/**
	 * Grid of the symbols chosen for the stitch; it is also one of the validated components, so
	 * its state affects whether Save is enabled.
	 */
	SymbolGrid symbolList = new SymbolGrid(selectedFont, true);
	/**
	 * Null means create mode. When set, saving reuses this stitch's key and updates the library
	 * entry instead of creating one.
	 */
	StitchDefinition currentStitchBeingEdited;
	boolean hasChanged = false;
	/**
	 * Everything that setEnabled switches on or off together when editing starts or ends.
	 */
	ThingsThatCanBeEnabledList componentList;
	
	/**
	 * Components whose validity gates the save button: the name field, the label field and the
	 * symbol grid.
	 */
	ArrayList<ValidationI> validatedComponentList = new ArrayList();
	/**
	 * Lock for busyLoadingFont and stopLoadingFont, which are shared between the font loader
	 * thread and the event thread.
	 */
	private Object syncOnMe = new Object();
	/**
	 * True from the start of a font load until the loader has queued its final UI restore; while
	 * true, setEnabled leaves fontBox alone and isLoadingFont rejects a different font.
	 */
	private boolean busyLoadingFont = false;
	/**
	 * Stop request read by the scan's keepGoing callback; each new load clears it, so an old
	 * request cannot cancel a later load.
	 */
	private boolean stopLoadingFont = false;
	JProgressBar fontProgressBar = new JProgressBar(0,0,maxGlyphIndex);

	/**
	 * Cursor of the source grid saved before the wait cursor is shown, so it can be put back when
	 * the load ends.
	 */
	Cursor oldCursor = null;
	/**
	 * Registered on each validated component for VALIDATION_VALUE_CHANGED, so any change in
	 * validity recomputes whether Save is enabled.
	 */
	PropertyChangeListener validationPropertyChangeListener = new PropertyChangeListener() {
		public void  propertyChange(java.beans.PropertyChangeEvent  event) {
			Utils.debug("Checking if we are valid");
			updateValidness(event);
		}
	};
	/**
	 * Source grid of every displayable glyph in the selected font; setModelFont is overridden so
	 * that changing the font refills the model on a background thread instead of blocking the UI.
	 */
	SymbolGrid sourceGrid = new SymbolGrid(selectedFont, 4) {
		public boolean setModelFont(Font gridFontToUse) {
			Utils.debug("Set Font in sourceGrid: " + gridFontToUse);
			// When the superclass rejects the font, the existing model contents are kept and no
			// load is started.
			if (!super.setModelFont(gridFontToUse)) {
				return false;
			}
			
			// The model is emptied first so the grid fills progressively as glyphs arrive from the
			// loader thread.
			model.resetModel();
			// Captured in a final local so the callbacks below add glyphs to this model object.
			final SymbolGridListModel gridModel = model;
			
			new Thread() {
				public void run() {
					// Flags change under the lock because the event thread reads them in
					// setEnabled and isLoadingFont.
					synchronized (syncOnMe) {
						busyLoadingFont  = true;
						stopLoadingFont = false;
					}
					// This code runs on the loader thread, so the combo, progress bar and cursor
					// changes are posted to the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (fontBox != null) {
								fontBox.setEnabled(false);
							}

							if (fontProgressBar != null) {
								fontProgressBar.setString("Loading " + gridFontToUse.getFontName() + "...");
								fontProgressBar.setVisible(true);
							}
							if (sourceGrid != null && sourceGrid.getList() != null) {
								oldCursor = sourceGrid.getList().getCursor();
								sourceGrid.getList().setCursor(new Cursor(Cursor.WAIT_CURSOR));
							}
						}
					});
					// FontCache posts the callbacks of a scan to the event thread, but reports its
					// built-in glyph lists on this loader thread; those hits are passed to the event
					// thread here. keepGoing reads stopLoadingFont, which lets stopLoadingFont() end
					// the scan early.
					ArrayList list = FontCache.getInstance().getValidGlyphList(gridFontToUse, new GlyphFinderWatcher() {
						public void foundValidChar(final int glyphIndex) {
							Runnable addGlyph = new Runnable() {
								public void run() {
									fontProgressBar.setValue(glyphIndex);
									gridModel.addGlyph(glyphIndex);
								}
							};
							// Running the update in place on the event thread keeps glyphs in scan
							// order; from any other thread it is queued with invokeLater.
							if (SwingUtilities.isEventDispatchThread()) {
								addGlyph.run();
							} else {
								SwingUtilities.invokeLater(addGlyph);
							}
						}
						public void madeProgress(int glyphIndex) {
							fontProgressBar.setValue(glyphIndex);
						}
						public boolean keepGoing() {
							return !stopLoadingFont;
						}
					});
					Utils.debug("I found " + list.size() + " valid glyphs.  Font thinks " + gridFontToUse.getNumGlyphs());
					
					// invokeLater runs tasks in the order they were posted, so this restore runs
					// after every glyph update this thread queued earlier.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (fontBox != null) {
								// The combo is re-enabled only if the editor is active, judged
								// from nameField, rather than unconditionally.
								fontBox.setEnabled(nameField.isEnabled());
							}

							if (fontProgressBar != null) {
								fontProgressBar.setVisible(false);
							}
							if (oldCursor != null) {
								sourceGrid.getList().setCursor(oldCursor);
							}
						}
					});
					// Cleared only after the restore is queued, so until then setEnabled leaves
					// fontBox disabled.
					synchronized (syncOnMe) {
						busyLoadingFont  = false;
					}
				}
			}.start();
			
			// Returns as soon as the thread starts; the grid keeps filling in the background.
			return true;
		}
	};
	JPanel titledPanel;
	JLabel titleLabel = new AAJLabel("");
	ValidatedTextField nameField = new ValidatedTextField();
	/**
	 * Wraps the field so validation feedback is shown beside it; the same field is passed as both
	 * arguments.
	 */
	FeedbackPanel namePanel = new FeedbackPanel(nameField, nameField);
	ValidatedTextField labelField = new ValidatedTextField();
	FeedbackPanel labelPanel = new FeedbackPanel(labelField, labelField);
	JTextArea rsInstructionField = new AAJTextArea(5,10);
	JTextArea wsInstructionField = new AAJTextArea(5,10);
	/**
	 * Toolbar actions. componentList enables or disables them as a group, while
	 * updateSelectionStatus sets the enabled state of their buttons according to the current
	 * selections.
	 */
	Action plusAction = new AbstractAction("", KVConstants.plusIcon) {
		public void actionPerformed(ActionEvent e) {
			doPlusButton();
		}
	};
	Action minusAction = new AbstractAction("", KVConstants.deleteIcon) {
		public void actionPerformed(ActionEvent e) {
			doMinusButton();
		}
	};
	
	Action leftAction = new AbstractAction("", KVConstants.leftArrowIcon) {
		public void actionPerformed(ActionEvent e) {
			doLeftButton();
		}
	};
	Action rightAction = new AbstractAction("", KVConstants.rightArrowIcon) {
		public void actionPerformed(ActionEvent e) {
			doRightButton();
		}
	};
	
	/**
	 * Each click moves the symbol list's font size by one point through bumpfont.
	 */
	Action bumpFontUpAction = new AbstractAction("", KVConstants.zoomInFontIcon) {
		public void actionPerformed(ActionEvent e) {
			bumpfont(1);
		}
	};
	
	Action bumpFontDownAction = new AbstractAction("", KVConstants.zoomOutFontIcon) {
		public void actionPerformed(ActionEvent e) {
			bumpfont(-1);
		}
	};
	
	JButton plusButton = new JButton(plusAction);
	JButton minusButton = new JButton(minusAction);
	JButton leftButton = new JButton(leftAction);
	JButton rightButton = new JButton(rightAction);
	JButton bumpUpButton = new JButton(bumpFontUpAction);
	JButton bumpDownButton = new JButton(bumpFontDownAction);
	JLabel fontBumpLabel = new AAJLabel("0");
	/**
	 * Point offset added to fontStaticSize and saved with the stitch as its font adjustment
	 * amount.
	 */
	private int fontBumpAmount = 0;
	
	/**
	 * The save button starts out labelled "Create Stitch"; startCreateStitch changes the label to
	 * "Create", and a successful create or startEditStitch changes it to "Update".
	 */
	Action okStitchEditAction = new AbstractAction("Create Stitch") {
		public void actionPerformed(ActionEvent e) {
			doSaveEditedStitch();
		}
	};
	Action cancelAction = new AbstractAction("Cancel Edit") {
		public void actionPerformed(ActionEvent e) {
			doCancel();
		}
	};

	JButton saveButton = new JButton(okStitchEditAction);
	JButton cancelButton = new JButton(cancelAction);
	
	/**
	 * Dialog passed to the constructor, used as the owner of error message dialogs.
	 */
	Container parent;
	/**
	 * Color swatches; the listeners added in initialize push their changes to the symbol list's
	 * foreground and background.
	 */
	ColorLabel fgColor = new ColorLabel(null, ColorSelectorDialog.ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY, KVConstants.DEFAULT_FOREGROUND_COLOR);
	ColorLabel bgColor = new ColorLabel(null, ColorSelectorDialog.ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY, KVConstants.DEFAULT_BACKGROUND_COLOR);
	/**
	 * Help labels made by buildHelpText; the help button toggles them all.
	 */
	ArrayList<JLabel> helpTextList = new ArrayList<JLabel>();
	
	
	/**
	 * Order matters here: the enable list and validation listeners are set up first, then the font
	 * combo and listeners, and initialize() runs last and leaves the editor disabled.
	 */
	public SymbolEditor(JDialog _parent) {
		this.parent = _parent;
		nameField.setName("NAME");
		labelField.setName("LABEL");
		componentList = new ThingsThatCanBeEnabledList();
		componentList.add((EnableObjectInterface) namePanel);
		componentList.add((EnableObjectInterface) labelPanel);
		componentList.add(rsInstructionField);
		componentList.add(wsInstructionField);
		componentList.add((EnableObjectInterface) symbolList);
		componentList.add((EnableObjectInterface) sourceGrid);
		componentList.add(okStitchEditAction);
		componentList.add(minusAction);
		componentList.add(plusAction);
		componentList.add(leftAction);
		componentList.add(rightAction);
		componentList.add(bumpFontDownAction);
		componentList.add(bumpFontUpAction);
		componentList.add(cancelAction);
		componentList.add(fgColor);
		componentList.add(bgColor);
		
		rsInstructionField.setBorder(UIManager.getBorder("TextField.border"));
		wsInstructionField.setBorder(UIManager.getBorder("TextField.border"));

		
		validatedComponentList.add(nameField);
		validatedComponentList.add(labelField);
		validatedComponentList.add(symbolList);
		
		// Each validatable component reports changes under the property name
		// VALIDATION_VALUE_CHANGED.
		for (ValidationI validatable : validatedComponentList) {
			validatable.addPropertyChangeListener("VALIDATION_VALUE_CHANGED", validationPropertyChangeListener);
		}
		ArrayList<Font> allFontsArray = FontCache.getInstance().getAllFontsArray();
		for (Font f : allFontsArray) {
			fontList.add(f);
		}
		EventList eventList = GlazedLists.eventList(fontList);
		// Autocomplete matches typed text against each font's face name.
		TextFilterator textFilterator = new TextFilterator<Font>() {
			public void getFilterStrings(List baseList, Font element) {
				baseList.add(element.getFontName());
			}
		};
		fontBox = new JComboBox();
		fontBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

		AutoCompleteSupport support = AutoCompleteSupport.install(fontBox, eventList, textFilterator, new FontFormat());
		// Non-strict mode accepts text that matches no font, which leaves the selected index at
		// -1; the listener added later ignores that case.
		support.setStrict(false);
		fontBox.setEnabled(false);
		// The action listener is not attached yet, so this selection does not trigger
		// setListFonts; initialize calls it explicitly instead.
		fontBox.setSelectedIndex(0);
		
		
		// One listener serves both grids and ignores adjusting events, so the buttons are
		// refreshed once per finished selection change.
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (!listSelectionEvent.getValueIsAdjusting()) {
					updateSelectionStatus();
				}
			}
		};
		symbolList.getList().addListSelectionListener(listSelectionListener);
		sourceGrid.getList().addListSelectionListener(listSelectionListener);
		sourceGrid.getList().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					//addSymbol
					doSelectSymbolFromSource();
				}
			}
		});

		rsInstructionField.setWrapStyleWord(true);
		rsInstructionField.setLineWrap(true);
		wsInstructionField.setWrapStyleWord(true);
		wsInstructionField.setLineWrap(true);
		CustomFocusManager.setAutoselectOnFocusTransfer(rsInstructionField);
		CustomFocusManager.setAutoselectOnFocusTransfer(wsInstructionField);
		CustomFocusManager.setAutoselectOnFocusTransfer(nameField);
		CustomFocusManager.setAutoselectOnFocusTransfer(labelField);
		//using separate instruction field -- we want TAB to shift focus
		AbstractAction tabAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				((JComponent)e.getSource()).transferFocus();
			}
		};
		// Only the plain Tab keystroke is rebound here, so Tab moves focus instead of the text
		// area's default handling.
		rsInstructionField.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
		        "TAB_TO_NEXT_FIELD");
		rsInstructionField.getActionMap().put("TAB_TO_NEXT_FIELD", tabAction);
		wsInstructionField.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
		        "TAB_TO_NEXT_FIELD");
		wsInstructionField.getActionMap().put("TAB_TO_NEXT_FIELD", tabAction);

		// Picking a font through setListFonts reloads both grids and clears the chosen symbols.
		fontBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fontBox.getSelectedIndex() == -1) {//the autocomplete must have changed
					return;
				}
				Utils.debug("item state changed for drop down");
				setListFonts();
			}
		});
		fontProgressBar.setBorderPainted(false);
		initialize();
	}

	
	/**
	 * Fields are cleared only if the user did not cancel the save prompt; answering Yes saves
	 * first.
	 */
	protected void doCancel() {
		if (tryToSaveChanges()) {
			clearAllFields();
			setEnabled(false);
		}
	}

	/**
	 * Sets the flag that the scan's keepGoing callback checks; the scan ends at its next check.
	 */
	public void stopLoadingFont() {
		synchronized (syncOnMe) {
			Utils.debug("STOP IT");
			stopLoadingFont  = true;
		}
	}
	
	/**
	 * Example: with a static size of 12, two clicks up give a bump of 2 and a 14-point symbol
	 * font. The source grid is only resized, not reloaded, and selectedFont becomes the sized
	 * derivation.
	 */
	protected void bumpfont(int bumpAmount) {
		fontBumpAmount+=bumpAmount;
		fontBumpLabel.setText("" + fontBumpAmount);
		selectedFont = selectedFont.deriveFont(fontStaticSize + fontBumpAmount);
		symbolList.setModelFont(selectedFont);
		sourceGrid.changeFontSize(fontStaticSize + fontBumpAmount);
	}

	protected void doSaveEditedStitch() {
		// The key is reused from the stitch being edited, or generated from the name text for a
		// new stitch. Field validity is not checked here; it is enforced only through the save
		// button's enabled state.
		String setKey = null;
		Utils.debug("TRYING TO SAVE EDITED STITCH");
		if (currentStitchBeingEdited != null) {
			setKey = currentStitchBeingEdited.getKey();
		} else {
			setKey = StitchUtil.generateStitchKey(nameField.getText());
		}
		boolean updating = currentStitchBeingEdited != null;
		
		Utils.debug("UPDATING ? " + updating + " (false means create)");
		
		StitchDefinition stitchToSave  =new StitchDefinition(setKey);
		// The font name saved is taken from the combo box item, not from selectedFont, which may
		// be a sized derivation.
		Font selectedItem = (Font) fontBox.getSelectedItem();

		stitchToSave.setFont(selectedItem.getFontName());
		stitchToSave.setFontAdjustmentAmount(fontBumpAmount);
		stitchToSave.setKey(setKey);
		stitchToSave.setName(nameField.getText().trim());
		stitchToSave.setLabel(labelField.getText().trim());
		stitchToSave.setDescription(rsInstructionField.getText()); // do not trim
		stitchToSave.setWsDescription(wsInstructionField.getText()); // do not trim
		stitchToSave.setFromChart(true);

		// Colors are stored only when they differ from the defaults, so a default color stays null
		// on the definition; startEditStitch maps null back to the default.
		if (!ObjectUtils.equals(KVConstants.DEFAULT_FOREGROUND_COLOR, symbolList.getList().getForeground())) {
			Utils.debug("SETTING COLOR " + symbolList.getList().getForeground());
			stitchToSave.setForegroundColor(symbolList.getList().getForeground());
		}
		if (!ObjectUtils.equals(KVConstants.DEFAULT_BACKGROUND_COLOR, symbolList.getList().getBackground())) {
			stitchToSave.setBackgroundColor(symbolList.getList().getBackground());
			Utils.debug("SETTING BG COLOR: " + symbolList.getList().getBackground());
		}
		// The grid holds the symbols in reverse order (setGylphs)
		stitchToSave.setSymbols((String[]) Utils.reverseList(Arrays.asList(symbolList.getSymbols())).toArray(new String[0]));
		stitchToSave.setUserDefined(true);
		
		Utils.debug("Using key: " + setKey + " for update/create");

		// An update overwrites the library entry. A create can throw, and either exception shows a
		// message and returns before the cache and listener steps, leaving the editor in create
		// mode.
		if (updating) {
			StitchUtil.setStitchInLibrary(stitchToSave);
		} else {
			try {
				StitchUtil.createStitchInLibrary(stitchToSave);
				saveButton.setText("Update");
			} catch (DataAlreadyExistsException e) {
				JOptionPane.showMessageDialog(parent, "For some reason, this stitch already exists in the library\nbut we didn't expect it to.  If this error persists, please contact support@vendor.example\n with what you were doing at the time of the error.", 
						"Error", JOptionPane.ERROR_MESSAGE);
				Utils.error("Tried to create a stitch in the library - but it already exists " + stitchToSave);
				return;
			} catch (SystemStitchKeyExists e) {
				JOptionPane.showMessageDialog(parent, "For some reason, this stitch already exists in the library\nbut we didn't expect it to.  If this error persists, please contact support@vendor.example\n with what you were doing at the time of the error.", 
						"Error", JOptionPane.ERROR_MESSAGE);
				Utils.error("Tried to create a stitch in the library - but it already exists " + stitchToSave);
				return;
			}
		}
		// Registers the base-size font together with the bump amount in FontCache.
		FontCache.getInstance().addFont(selectedItem.deriveFont(fontStaticSize), fontBumpAmount);
		// A modification event carries both the previous definition and the new one.
		if (updating) {
			StitchLibraryListenerManager.getInstance().fireStitchModified(currentStitchBeingEdited, stitchToSave);
		} else {
			StitchLibraryListenerManager.getInstance().fireStitchCreated(stitchToSave);
		}

		titleLabel.setText("Edit stitch: " + stitchToSave.getName());
		// The saved definition becomes the current one, so later saves update it and stitchChanged
		// compares against it.
		currentStitchBeingEdited = stitchToSave;
		hasChanged = false;
	}

	protected void doSelectSymbolFromSource() {
		// The selected value of the source grid is the Integer glyph index; nothing happens when
		// nothing is selected.
		if (sourceGrid.getList().getSelectedIndex() > -1) {
			doAddSymbolToSelectedList((Integer)sourceGrid.getList().getSelectedValue());
		}
	}
	
	/**
	 * Example: with 3 symbols and index 2 selected, left is enabled and right is disabled, because
	 * 2 < 3-1 is false.
	 */
	protected void updateSelectionStatus() {
		int symbolSelectedIndex = symbolList.getList().getSelectedIndex();
		boolean symbolSelected = symbolSelectedIndex != -1;
		boolean sourceSelected = sourceGrid.getList().getSelectedIndex() != -1;
		
		plusButton.setEnabled(sourceSelected);
		minusButton.setEnabled(symbolSelected);
		leftButton.setEnabled(symbolSelected && symbolSelectedIndex != 0);
		rightButton.setEnabled(symbolSelected && symbolSelectedIndex < symbolList.getSymbolCount()-1);
	}

	private void initialize() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		final JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(plusButton);
		toolBar.add(minusButton);
		toolBar.addSeparator();
		toolBar.add(leftButton);
		toolBar.add(rightButton);
		toolBar.addSeparator();
		toolBar.add(bumpFontDownAction);
		toolBar.add(bumpFontUpAction);
		toolBar.addSeparator();
		toolBar.add(new JLabel(" "));
		JLabel fontSizeLabel = new AAJLabel("Size Change:");
		fontSizeLabel.setFont(fontSizeLabel.getFont().deriveFont(fontSizeLabel.getFont().getSize2D()-2));
		toolBar.add(fontSizeLabel);
		toolBar.add(fontBumpLabel);
		
		buttonPanel.add(toolBar);
		JPanel bbar = ButtonBarFactory.buildRightAlignedBar(cancelButton, saveButton);
		// An overlay places the progress bar over the font combo in the same cell; the bar is
		// hidden except during loads.
		OverlayLayout ol = new OverlayLayout(fontProgressPanel);
		fontProgressPanel.setLayout(ol);
		JPanel progressPanel = new JPanel(new BorderLayout());
		progressPanel.setOpaque(false);
		fontProgressBar.setVisible(false);
		progressPanel.setBorder(BorderFactory.createEmptyBorder(3,8,2,8));
		fontProgressBar.setStringPainted(true);
		progressPanel.add(fontProgressBar, BorderLayout.CENTER);
		fontProgressPanel.add(progressPanel);
		fontProgressPanel.add(fontBox);
		
		FormLayout leftLayout = new FormLayout("right:25dlu, 3dlu, fill:130dlu",
				"top:pref, 1dlu, pref, 7dlu, top:pref, 1dlu, pref, 7dlu, top:pref, 1dlu, pref, " +
				"7dlu, top:pref, 1dlu, pref, 7dlu, top:pref, 1dlu, pref, " +
				"7dlu, pref");
		PanelBuilder leftBuilder = new PanelBuilder(leftLayout);
		CellConstraints c = new CellConstraints();
		
		JLabel fieldLabel;
		// Rows advance by 2 from -1, so components land on odd rows 1, 3, 5 and so on. Name is on
		// row 1 with its help text on row 3, and Abbrv is on row 5, while the even rows are the
		// 1dlu and 7dlu gaps in the layout.
		int row = -1;
		row+=2;
		leftBuilder.addLabel("*Name", c.xy(1, row));
		leftBuilder.add(namePanel, c.xy(3, row));
		JComponent helpText = buildHelpText("The <i>Name</i> is used in the legend to identify your stitch, and what you'll see in the Stitch Palette");
		row+=2;
		leftBuilder.add(helpText, c.xy(3, row));
		
		fieldLabel = new AAJLabel("*Abbrv");
		row+=2;
		leftBuilder.add(fieldLabel, c.xy(1, row));
		leftBuilder.add(labelPanel, c.xy(3, row));
		helpText = buildHelpText("The <i>Abbrv</i> is used for your stitch when generating pattern instructions. " +
				"Shorter is better!");
		row+=2;
		leftBuilder.add(helpText, c.xy(3, row));
		row+=2;
		fieldLabel = new AAJLabel("<html><p align='right'>Right Side Instr.</p></html>");
		leftBuilder.add(fieldLabel, c.xy(1, row));
		leftBuilder.add(rsInstructionField, c.xy(3, row));
		helpText = buildHelpText("Used in the legend to tell the knitting how to form this stitch when knitting from the " +
				"right side of the work.");
		row+=2;
		leftBuilder.add(helpText, c.xy(3, row));
		
		fieldLabel = new AAJLabel("<html><p align='right'>Wrong Side Instr.</p></html>");
		row+=2;
		leftBuilder.add(fieldLabel, c.xy(1, row));
		leftBuilder.add(wsInstructionField, c.xy(3, row));
		helpText = buildHelpText("Used in the legend to tell the knitting how to form this stitch when knitting from the " +
				"<i>wrong</i> side of the work.");
		row+=2;
		leftBuilder.add(helpText, c.xy(3, row));
		helpText = buildHelpText(">>Select stitch Symbols by double clicking list to the right. " +
				"Change the colors of your stitch by clicking on the color samples above. (See user manual for more details)");
		row+=2;
		leftBuilder.add(helpText, c.xy(3, row));

		FormLayout rightLayout = new FormLayout("right:pref, 3dlu, fill:100dlu:grow");
		DefaultFormBuilder rightBuilder  = new DefaultFormBuilder(rightLayout);
		fgColor.addColorChangedListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				symbolList.setSymbolForeground((Color) evt.getNewValue());
			}
		});
		bgColor.addColorChangedListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				symbolList.setSymbolBackground((Color) evt.getNewValue());
			}
		});
		JPanel twoColorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2,0));
		twoColorPanel.add(fgColor);
		twoColorPanel.add(new JLabel("    Background"));
		twoColorPanel.add(bgColor);
		rightBuilder.append("Foreground", twoColorPanel);
		rightBuilder.append("Font", fontProgressPanel);
		rightBuilder.append("*Symbols", symbolList);
		rightBuilder.append("", buttonPanel);
		rightBuilder.nextLine();
		rightBuilder.appendRelatedComponentsGapRow();
		rightBuilder.nextLine();
		
		// The source grid goes into a growing row in column 3 so it takes the remaining vertical
		// space; append("") fills the label column.
		int sourceGridRow = rightBuilder.getRow();
		rightBuilder.appendRow(new RowSpec("fill:1dlu:grow"));
		
		rightBuilder.append("");
		rightBuilder.add(sourceGrid, c.xy(3, sourceGridRow));

		rightBuilder.nextLine();
		// The left form sits in column 1 and the growing right form in column 3; the button bar
		// spans all three columns on row 3.
		FormLayout layout = new FormLayout("fill:pref, " +
				"10dlu, fill:10dlu:grow",   // 3 columns, 3 rows
				"fill:10dlu:grow, 5dlu, pref");

		// The preferred viewport size is fixed at 300x300 regardless of content.
		ScrollablePanel scrollablePanel = new ScrollablePanel() {
			Dimension d = new Dimension(300,300);
			public Dimension getPreferredScrollableViewportSize() {
				return d;
			}
		};
		PanelBuilder panelBuilder = new PanelBuilder(layout, scrollablePanel);
		panelBuilder.setDefaultDialogBorder();
		panelBuilder.add(bbar, c.xyw(1,3,3));
		JPanel mainLeftPane = leftBuilder.getPanel();
		
		JPanel mainRightPane = rightBuilder.getPanel();
		panelBuilder.add(mainLeftPane, c.xy(1, 1));
		panelBuilder.add(mainRightPane, c.xy(3, 1));
		
		
	    titledPanel = new JPanel(new BorderLayout());
	    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2));
	    JPanel bluePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
	    bluePanel.setOpaque(true);
	    // The title bar uses a darker shade of the text selection color, with the title drawn in
	    // the selected-text color.
	    Color selectionColor = nameField.getSelectionColor();
	    Color darkerSelectionColor = selectionColor.darker();
	    titleLabel.setForeground(nameField.getSelectedTextColor());
	    bluePanel.setBackground(darkerSelectionColor);
		final JButton showHelpButton = new JButton(KVConstants.helpBlueIcon);
		showHelpButton.setOpaque(false);
		showHelpButton.setBorderPainted(false);
		showHelpButton.setMargin(new Insets(0,0,0,0));
		showHelpButton.setToolTipText("Click to show/hide help text in the window");
		showHelpButton.setRolloverIcon(KVConstants.helpGreenIcon);
	    bluePanel.add(showHelpButton);
		bluePanel.add(titleLabel);
		titledPanel.add(bluePanel, BorderLayout.NORTH);
		titledPanel.add(panelBuilder.getPanel(), BorderLayout.CENTER);
		// All help labels start hidden; each click flips every label's visibility.
		showHelpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (JLabel label : helpTextList) {
					label.setVisible(!label.isVisible());
				}
			}
		});
		// Final setup: refresh the buttons, load the selected font into both grids (which starts a
		// background load), then disable everything until a create or an edit starts.
		updateSelectionStatus();
		setListFonts();
		setEnabled(false);
		Utils.printSizes("full panel", panelBuilder.getPanel());
	}

	private JLabel buildHelpText(String msg) {
		// HTML lets the text wrap inside the column. The label is 2 points smaller than the
		// default, starts hidden and is registered for the help toggle.
		JLabel label = new AAJLabel("<html>" + msg + "</html>");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 2));
		label.setVisible(false);
		helpTextList.add(label);
		return label;
	}

	
	/**
	 * Returns the widget used to display and display the symbol list editor in  the UI
	 *
	 * @return the JComponent used for display and interaction
	 */
	public JComponent getWidget() {
		// Panel built by initialize, including the title bar.
		return titledPanel;
	}
	
	/**
	 * Allows the current symbol editor widget to be used to edit the stitchDefinition provided
	 * Note - this will not cause changes to the library until the user presses 'Update' on the editor
	 *
	 * @param currentStitchBeingEdited the definition to edit - this object is NOT updated when changed
	 */
	public void startEditStitch(StitchDefinition currentStitchBeingEdited) {
		// A stitch whose font differs from one still loading is refused. After that, the user gets
		// a chance to save pending changes, and Cancel aborts the switch.
		if (isLoadingFont(currentStitchBeingEdited.getFontName())) {
			return;
		}
		if (!tryToSaveChanges()) {
			return;
		}
		titleLabel.setText("Edit stitch: " + currentStitchBeingEdited.getName());
		this.currentStitchBeingEdited = currentStitchBeingEdited;
		setEnabled(true);

		nameField.setText(currentStitchBeingEdited.getName());
		labelField.setText(currentStitchBeingEdited.getLabel());
		rsInstructionField.setText(currentStitchBeingEdited.getDescription());
		wsInstructionField.setText(currentStitchBeingEdited.getWsDescription());
		clearSymbolList();
		String foundFontName = currentStitchBeingEdited.getFontName();
		Utils.debug("Searching for font name: " + foundFontName);
		// If the font name and bump already match, both grids are kept as they are and no reload
		// happens; getFontName ignores size, so a sized selectedFont still matches.
		if (selectedFont.getFontName().equals(foundFontName)  && fontBumpAmount == currentStitchBeingEdited.getFontAdjustmentAmount()) {
			//nothing to do
		} else {
			Font baseFont = null;
			// Exact match on the font face name; the matching position is also selected in
			// fontBox.
			for (int i = 0; i < fontList.size(); i++) {
				Utils.debug("Comparing: " + foundFontName + " to " + fontList.get(i).getFontName() + " or " + fontList.get(i).getFamily());
				if (fontList.get(i).getFontName().equals(foundFontName)) {
					fontBox.setSelectedIndex(i);
					baseFont = fontList.get(i);
					break;
				}
			}
			Utils.debug("Unsized font: " + baseFont);
			// Requires the stitch's font name to match an entry in fontList, because baseFont is
			// dereferenced here. Example: with a static size of 12 and an adjustment of 3, the
			// symbol font is 15 points.
			Font finalFont = baseFont.deriveFont(fontStaticSize + currentStitchBeingEdited.getFontAdjustmentAmount());
			Utils.debug("Font we want ot use (resized): " + finalFont);
			// With the same font, both grids are only resized. With a different font, the source
			// grid reloads the base font in the background and the symbol list takes the sized
			// font.
			if (selectedFont.getFontName().equals(foundFontName)) {
				symbolList.adjustCurrentFontTo(finalFont);
				sourceGrid.adjustCurrentFontTo(finalFont);
			} else {
				sourceGrid.setModelFont(baseFont);
				symbolList.setModelFont(finalFont);
			}
			
			symbolList.getList().clearSelection();
			sourceGrid.getList().clearSelection();
			updateSelectionStatus();
			// Stored unsized; the bump is kept separately in fontBumpAmount.
			selectedFont = baseFont;
			fontBumpAmount = currentStitchBeingEdited.getFontAdjustmentAmount();
		}
		fontBumpLabel.setText("" + currentStitchBeingEdited.getFontAdjustmentAmount());
		titledPanel.revalidate();
		
		// Null colors map to the defaults, mirroring the save path, which stores only colors that
		// differ from the defaults.
		Color fg = currentStitchBeingEdited.getForegroundColor();
		if (fg == null) {
			fg = KVConstants.DEFAULT_FOREGROUND_COLOR;
		}
		Color bg = currentStitchBeingEdited.getBackgroundColor();
		if (bg == null) {
			bg = KVConstants.DEFAULT_BACKGROUND_COLOR;
		}
		symbolList.getList().setForeground(fg);
		fgColor.setBackground(fg);
		symbolList.getList().setBackground(bg);
		bgColor.setBackground(bg);
		symbolList.setGylphs(currentStitchBeingEdited.getSymbols());
		// this will now be an UPDATE, since we're modifying a stitch
		saveButton.setText("Update");
		hasChanged = false;
		nameField.requestFocusInWindow();
	}

	private boolean isLoadingFont(String foundFontName) {
		// Loading the same font is allowed; only a switch to a different font while busy is
		// refused with a message.
		synchronized (syncOnMe) {
			if (busyLoadingFont && !selectedFont.getFontName().equals(foundFontName)) {
				JOptionPane.showMessageDialog(null, "Please wait until the currently selected font\n" +
						"is fully loaded before changing it", "Please Wait...", JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			return false;
		}
	}

	/**
	 * Used to prepare the edit widget for a new stitch creation.
	 * However, this method <b>does not create the stitch in the library</b>.  When the user presses 'Create'
	 * the new stitch will be created
	 */
	public void startCreateStitch() {
		// Save starts disabled, and the validation listener enables it once every validated
		// component reports valid.
		if (!tryToSaveChanges()) {
			return;
		}
		titleLabel.setText("Create New Stitch");
		clearAllFields();
		setEnabled(true);
		saveButton.setText("Create");
		saveButton.setEnabled(false);
		hasChanged = false;
		nameField.requestFocusInWindow();
	}

	private void clearAllFields() {
		// Back to create mode. The current font is kept but the bump resets to 0; the source grid
		// is only resized, while the symbol list gets selectedFont.
		currentStitchBeingEdited = null;
		nameField.setText(null);
		labelField.setText(null);
		rsInstructionField.setText(null);
		wsInstructionField.setText(null);
		fgColor.setBackground(KVConstants.DEFAULT_FOREGROUND_COLOR);
		bgColor.setBackground(KVConstants.DEFAULT_BACKGROUND_COLOR);
		symbolList.getList().setForeground(KVConstants.DEFAULT_FOREGROUND_COLOR);
		symbolList.getList().setBackground(KVConstants.DEFAULT_BACKGROUND_COLOR);
		fontBumpAmount = 0;
		fontBumpLabel.setText("0");
		sourceGrid.changeFontSize(fontStaticSize + fontBumpAmount);
		symbolList.setModelFont(selectedFont);
		clearSymbolList();
	}

	/**
	 * Returns false only for Cancel. Yes saves and continues, while No, or closing the dialog
	 * (CLOSED_OPTION), continues without saving.
	 */
	private boolean tryToSaveChanges() {
		Utils.debug("Has stitch changed? " + stitchChanged());
		if (!stitchChanged()) {
			return true;
		}
		int result = JOptionPane.showConfirmDialog(getWidget(), 
				"Current stitch hasn't been saved. Would you like to save the changes?", "Save Chagnes?", JOptionPane.YES_NO_CANCEL_OPTION);
		if (result == JOptionPane.CANCEL_OPTION) {
			return false;
		}
		if (result == JOptionPane.YES_OPTION) {
			doSaveEditedStitch();
			return true;
		}
		return true;
	}

	private boolean stitchChanged() {
		// In create mode any non-empty text, a non-zero bump or any symbol counts as a change;
		// colors and font are not checked in that case.
		StitchDefinition currentToUse = currentStitchBeingEdited;
		Utils.debug("Checking field values against: " + currentToUse);
		if (currentToUse == null) {
			if (!StringUtils.isEmpty(nameField.getText())) {
				return true;
			}
			if (!StringUtils.isEmpty(labelField.getText())) {
				return true;
			}
			if (!StringUtils.isEmpty(rsInstructionField.getText())) {
				return true;
			}
			if (!StringUtils.isEmpty(wsInstructionField.getText())) {
				return true;
			}
			if (fontBumpAmount != 0) {
				return true;
			}
			if (symbolList.getSymbolCount() > 0) {
				return true;
			}
			return false;
		}
		//we have a current to use - so do deep comparison
		if (!StringUtils.equals(currentToUse.getName(), nameField.getText())) {
			return true;
		}
		if (!StringUtils.equals(currentToUse.getLabel(), labelField.getText())) {
			return true;
		}
		if (!StringUtils.equals(currentToUse.getDescription(), rsInstructionField.getText())) {
			return true;
		}
		if (!StringUtils.equals(currentToUse.getWsDescription(), wsInstructionField.getText())) {
			return true;
		}
		Utils.debug("Comparing foreground: " + currentToUse.getNonNullForegroundColor() + " and " + symbolList.getList().getForeground()
				+ " equal? " + ObjectUtils.equals(currentToUse.getNonNullForegroundColor(), symbolList.getList().getForeground()));
		
		Utils.debug("Comparing background: " + currentToUse.getNonNullBackgroundColor() + " and " + symbolList.getList().getBackground()
				+ " equal? " + ObjectUtils.equals(currentToUse.getNonNullBackgroundColor(), symbolList.getList().getBackground()));
		// The non-null getters return the defaults for unset colors, so a default color on screen
		// matches a stitch with no stored color.
		if (!ObjectUtils.equals(currentToUse.getNonNullForegroundColor(), symbolList.getList().getForeground())) {
			return true;
		}
		if (!ObjectUtils.equals(currentToUse.getNonNullBackgroundColor(), symbolList.getList().getBackground())) {
			return true;
		}
		if (currentToUse.getFontAdjustmentAmount() != fontBumpAmount) {
			return true;
		}
		if (!StringUtils.equals(currentToUse.getFontName(), ((Font)fontBox.getSelectedItem()).getFontName())) {
			return true;
		}
		String[] symbols = symbolList.getSymbols();
		if (symbols.length != currentToUse.getSymbolCount()) {
			return true;
		}
		// The grid holds the symbols in reverse of the stored order. Example: grid [c,b,a] against
		// stored [a,b,c] compares c with stored[2], then b with stored[1], then a with stored[0].
		int realIndex = currentToUse.getSymbolCount() -1;
		for (int i = 0; i < symbols.length; i++) {
			if (!symbols[i].equals(currentToUse.getSymbols()[realIndex])) {
				return true;
			}
			realIndex--;
		}
		return false;
	}
		
	private void setListFonts() {
		Utils.debug("setListFonts from SymbolEditor");
		// The combo item is the unsized font. The source grid gets it at the base size and the
		// symbol list at base plus bump, and the chosen symbols and both selections are cleared.
		selectedFont = (Font) fontBox.getSelectedItem();
		Utils.debug("Selected font: " + selectedFont);
		//remove the old font derivations
		sourceGrid.setModelFont(selectedFont.deriveFont(fontStaticSize));
		symbolList.setModelFont(selectedFont.deriveFont(fontStaticSize+fontBumpAmount));
		symbolList.getList().clearSelection();
		sourceGrid.getList().clearSelection();
		clearSymbolList();
		updateSelectionStatus();
	}

	private void clearSymbolList() {
		symbolList.clearList();
	}

	/**
	 * Appends the glyph to the chosen symbols; revalidate lets the panel resize as the grid grows.
	 */
	@SuppressWarnings("unchecked")
	protected void doAddSymbolToSelectedList(Integer symbol) {
		symbolList.addGlyph(symbol);
		updateSelectionStatus();
		titledPanel.revalidate();
	}

	/**
	 * Scans char codes from start up to end. A char counts as valid when the source grid's font
	 * can display it and the glyph code produced by createGlyphVector is greater than 0; valid
	 * chars are posted to glyphModel and the progress bar, and the method stops early when
	 * stopLoadingFont is set.
	 */
	private ArrayList<Integer> buildValidGlyphList(final SymbolGridListModel glyphModel, int start, int end, Font font, FontRenderContext frc) {
		ArrayList<Integer> list = new ArrayList();
		char[] chars = new char[1];
		long tStart = 0, tVector = 0, tCode = 0;
		HashMap<Long, Integer> timeMap = new HashMap();
		HashMap<Long, Integer> timeMap2 = new HashMap();
		long nowMillis = System.currentTimeMillis();
		for (int i = start; i < end; i++) {
			synchronized (syncOnMe) {
				if (stopLoadingFont ) {
					Utils.debug("Stopping processing glyph list");
					return list;
				}
			}
			boolean found = true;
			chars[0]=(char) i;
			if (sourceGrid != null ) {
				found = sourceGrid.getList().getFont().canDisplay(chars[0]);
			} else {
				Utils.debug("HERE: grid is null");
			}
			
			if (found ) {
				tStart = System.currentTimeMillis();
				GlyphVector gv= font.createGlyphVector(frc, chars);
				tVector = System.currentTimeMillis();
				int code = gv.getGlyphCode(0);
				tCode = System.currentTimeMillis();
				found = code>0;
			}
			final int j = i;
			if (found) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fontProgressBar.setValue(j);
						glyphModel.addGlyph(j);
					}
				});
				list.add(i);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fontProgressBar.setValue(j);
					}
				});
			}
			long step1 = tVector-tStart;
			long step2 = tCode-tVector;

			
			// Tallies how many characters took each duration in milliseconds. Example: 500 glyph
			// vectors built in 0 ms give the entry {0=500}.
			if (timeMap.containsKey(step1)) {
				int tally = timeMap.get(step1).intValue();
				tally ++;
				timeMap.put(step1, tally);
			} else {
				timeMap.put(step1, 1);
			}
			if (timeMap2.containsKey(step2)) {
				int tally = timeMap2.get(step2).intValue();
				tally ++;
				timeMap2.put(step2, tally);
			} else {
				timeMap2.put(step2, 1);
			}


		}
		long later = System.currentTimeMillis();
		Date d1 = new Date(nowMillis);
		Date d2 = new Date(later);
		Utils.debug("Start " + format.format(d1) + " END " + format.format(d2));
		long final1 = later - nowMillis;
		Utils.debug("Finished in " + final1 + " ms");
		Utils.debug("Found " + list.size());
		Utils.debug("step1: " + timeMap);
		Utils.debug("step2: " + timeMap2);
		return list;
	}


	protected void doPlusButton() {
		doSelectSymbolFromSource();
	}

	protected void doMinusButton() {
		// Removes the selected glyph and then refreshes the buttons, since the selection and count
		// have changed.
		symbolList.removeSelectedGlyph();
		updateSelectionStatus();
	}

	protected void doLeftButton() {
		// Moves the selected glyph one place to the left; the button is enabled only when the
		// selection is not at index 0.
		symbolList.shiftSelectedGlyph(-1);
		updateSelectionStatus();
	}

	protected void doRightButton() {
		// Moves the selected glyph one place to the right; the button is enabled only when the
		// selection is not the last symbol.
		symbolList.shiftSelectedGlyph(+1);
		updateSelectionStatus();
	}


	private void setEnabled(boolean enabled) {
		// Button states are recomputed only when enabling. While a font is loading fontBox is left
		// alone, and the loader sets it from nameField's state when it finishes.
		componentList.setEnabled(enabled);
		if (enabled) {
			updateSelectionStatus();
		}
		synchronized (syncOnMe) {
			if (!busyLoadingFont) {
				fontBox.setEnabled(enabled);
			}
		}
	}
	public void makeSureNotEditingThisStitch(StitchDefinition stitchDefinition) {
		// When the given stitch matches the one being edited by key, the fields drop to blank
		// create mode without a save prompt and the editor stays enabled.
		if (currentStitchBeingEdited != null &&currentStitchBeingEdited.getKey().equals(stitchDefinition.getKey())) {
			clearAllFields();
		}
	}
	
	
	/**
	 * Valid only when every validated component reports valid; an empty list would count as valid.
	 */
	public boolean isValueValid() {
		for (ValidationI validatable : validatedComponentList) {
			if (!validatable.isValueValid()) {
				return false;
			}
		}
		return true;
	}

	private void updateValidness(PropertyChangeEvent evt) {
		// A null event counts as valid and goes on to the full check. An event reporting invalid
		// disables Save at once; otherwise every component must still pass.
		boolean newVal = evt == null ? true : ((Boolean)evt.getNewValue()).booleanValue();
		if (!newVal) {
			saveButton.setEnabled(false);
			return;
		}
		for (ValidationI validatable : validatedComponentList) {
			if (!validatable.isValueValid()) {
				saveButton.setEnabled(false);
				return;
			}
			
		}
		saveButton.setEnabled(true);
	}
	
	public boolean changesNeedSaving() {
		Utils.debug("Do we need to save? changed? " + stitchChanged() + " valid? " + isValueValid());
		// When there are unsaved valid changes the user is prompted, and the method then returns
		// true whatever was chosen; otherwise it returns false without a prompt.
		if (stitchChanged() && isValueValid()) {
			Utils.debug("CHANGES NEED SAVING");
			tryToSaveChanges();
			return true;
		}
		return false;
		
	}
	
	

}
