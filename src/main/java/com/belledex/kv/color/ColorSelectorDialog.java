/*
 * Runs a modal dialog that wraps a JColorChooser holding only a color wheel. It also shows a large
 * preview above the chooser, integer R/G/B fields with an apply button below it, and a grid of
 * recent-color chips to its right. Every selection-model change updates the preview and the RGB
 * fields, and both the arrow button and a chip click write back into the chooser. On Ok the color
 * joins a static recent list shared by all dialog instances, and a property change named by the
 * current ColorSelectionProperty is fired with the color as its new value.
 */
package com.belledex.kv.color;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.belledex.kv.color.q.ColorWheelChooser;
import com.belledex.kv.color.q.InteractiveColorPreview;
import com.belledex.kv.color.q.QuaquaColorPreviewPanel;
import com.belledex.kv.utility.CustomFocusManager;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

public class ColorSelectorDialog extends JDialog {
	private JColorChooser colorChooser = new JColorChooser();
	private Color selectedColor = null;

	/**
	 * Caps the recent list and sizes the chip grid: 10 / 2 = 5 rows of recent chips, plus one row
	 * for the fixed white and black chips.
	 */
	private static final int NUM_COLORS_IN_LIST = 10;
	/**
	 * Static, so every dialog instance reads and trims the same oldest-first list;
	 * ColorSelectorPopup keeps its own separate list.
	 */
	private static ArrayList<Color> colorList = new ArrayList<Color>();
	/**
	 * Set each time the dialog is shown through the three-argument setVisible; supplies the title
	 * and the property name fired on Ok.
	 */
	private ColorSelectionProperty selectProperty;

	private JPanel prevColorPanel;
	/**
	 * Holds the recent chips in grid order, without the white and black chips, so chip i shows
	 * colorList entry i.
	 */
	private ArrayList<InteractiveColorPreview> colorPreviewChipList = new ArrayList<InteractiveColorPreview>();
	private final JComponent previewPanel;
	private final Frame frame;
	private JPanel rgbPanel;
	JButton rgbButton;

	/**
	 * These are created with the instance, before the constructor body runs, so setRGBColors can
	 * reach them from the first change event.
	 */
	private JFormattedTextField rValue = new JFormattedTextField();
	private JFormattedTextField gValue = new JFormattedTextField();
	private JFormattedTextField bValue = new JFormattedTextField();

	/** Creates new form ColorSelectorDialog */
	public ColorSelectorDialog(Frame frame, Color defaultColor) {
		// The second argument makes the dialog modal, so showing it blocks the caller until it is
		// hidden.
		super(frame, true);

		this.frame = frame;

		setResizable(false);

		Utils.setupEscapeClosesDialog(this);

		JPanel mainPanel = new JPanel();
		BorderLayout layout = new BorderLayout(5, 10);
		mainPanel.setLayout(layout);

		/* Setup the color chooser's model, preview panel and panels. */
		previewPanel = new QuaquaColorPreviewPanel();
		// Panels go in before the first setColor. The listener is added after it, so the initial
		// color fires nothing, and previewPanel.setForeground below and getRGBPanel seed the preview
		// and RGB fields by hand.
		setupColorChooser();
		javax.swing.colorchooser.ColorSelectionModel model = colorChooser
				.getSelectionModel();
		colorChooser.setColor(defaultColor);
		model.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				javax.swing.colorchooser.ColorSelectionModel model = (javax.swing.colorchooser.ColorSelectionModel) e
						.getSource();
				// The preview follows every model change, including those caused by chip clicks
				// and the RGB arrow button.
				previewPanel.setForeground(model.getSelectedColor());
				

				setRGBColors();
				
				previewPanel.repaint();

			}
		});

		mainPanel.add(previewPanel, BorderLayout.NORTH);
		// The change listener missed the initial color, so the preview is seeded directly.
		previewPanel.setForeground(defaultColor);
		// An empty panel replaces the chooser's built-in preview; previewPanel in the north slot
		// stands in for it.
		colorChooser.setPreviewPanel(new JPanel());
		mainPanel.add(colorChooser, BorderLayout.CENTER);

		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ColorSelectorDialog.this.setVisible(false);
				selectedColor = colorChooser.getSelectionModel()
						.getSelectedColor();
				// addColorToList skips null, white and black, so those picks leave the recent
				// chips unchanged.
				addColorToList(selectedColor);

				// Passing null as the old value makes the event fire even when the same color is
				// chosen twice in a row.
				ColorSelectorDialog.this.firePropertyChange(selectProperty
						.getKey(), null, selectedColor);

			}
		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the dialog: selectedColor, the recent list and listeners are
				// left untouched.
				ColorSelectorDialog.this.setVisible(false);
			}
		});

		JPanel bp = ButtonBarFactory.buildRightAlignedBar(cancelButton,
				okButton);

		JPanel panelSouth = new JPanel(new BorderLayout());

		panelSouth.add(bp, BorderLayout.EAST);

		panelSouth.add(getRGBPanel(), BorderLayout.WEST);

		mainPanel.add(panelSouth, BorderLayout.SOUTH);

		mainPanel.setBorder(Borders.DIALOG_BORDER);

		mainPanel.add(createPreviousColorPanel(), BorderLayout.EAST);

		add(mainPanel);
		pack();

		setLocationRelativeTo(frame);
		
		// On platforms other than macOS, the packed height is grown by 8 pixels.
		if (!KVConstants.isMacOS)
			setSize(getWidth(), getHeight()+8);

	}

	// ///////////////////////////////////////////////////////////////////////////

	public void setupColorChooser() {
		// Replaces the chooser's default panels with the single color wheel.
		AbstractColorChooserPanel ccPanels[] = { new ColorWheelChooser() };

		colorChooser.setChooserPanels(ccPanels);

		return;
	}

	/**
	 * Duplicates are kept, so picking one color twice fills two chips. With 10 entries, an 11th
	 * append removes index 0 and the list stays at 10. Only this dialog's chips are refreshed
	 * here; other instances catch up when they are next shown.
	 */
	public void addColorToList(Color color) {

		if (color == null)
			return;

		//ignore black and white
		if (color.equals(Color.WHITE) || color.equals(Color.BLACK))
			return;

		colorList.add(color);

		while (colorList.size() > NUM_COLORS_IN_LIST) {
			colorList.remove(0);
		}

		updateChipDisplay();

		return;
	}

	/**
	 * Copies colorList[i] onto chip i for i below the smaller of the two sizes; chips beyond the
	 * list length keep whatever color they had.
	 */
	private void updateChipDisplay() {
		for (int i = 0; i < colorList.size()
				&& i < colorPreviewChipList.size(); i++) {
			colorPreviewChipList.get(i).setForeground(colorList.get(i));
		}
	}

	public JPanel createPreviousColorPanel() {
		int numCols = 2;
		// 10 / 2 + 1 = 6 rows of 2 chips: white and black first, then 10 recent chips.
		int numRows = NUM_COLORS_IN_LIST / numCols + 1;

		if (prevColorPanel != null) {
			prevColorPanel.removeAll();
		} else {
			prevColorPanel = new JPanel();
			prevColorPanel.setLayout(new GridLayout(numRows, numCols, 6, 6));
		}

		prevColorPanel.setLayout(new GridLayout(numRows, numCols, 6, 6));

		// One listener serves every chip: setting the chooser's color fires the model listener,
		// which updates the preview and the RGB fields.
		ActionListener buttonPanelListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Utils.debug("Action performed in small panel + source: "
						+ e.getSource().hashCode());
				colorChooser.setColor(((InteractiveColorPreview) e.getSource())
						.getForeground());

			}

		};

		InteractiveColorPreview p = new InteractiveColorPreview();
		p.setForeground(Color.WHITE);
		prevColorPanel.add(p);
		p.addActionListener(buttonPanelListener);

		p = new InteractiveColorPreview();
		p.setForeground(Color.BLACK);
		prevColorPanel.add(p);
		p.addActionListener(buttonPanelListener);

		int i = 0;
		// Starts at row 1 because row 0 already holds the white and black chips.
		for (int row = 1; row < numRows; row++) {
			for (int col = 0; col < numCols; col++) {

				p = new InteractiveColorPreview();

				colorPreviewChipList.add(p);

				// Chips past the current list length get no foreground set here.
				if (i < colorList.size()) {
					p.setForeground(colorList.get(i));
				}

				i++;

				prevColorPanel.add(p);
				p.addActionListener(buttonPanelListener);

			}
		}


		prevColorPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		return prevColorPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing with one argument means the background property and no new color, so the chooser
		// keeps its current color.
		if (visible) {
			setVisible(visible,
					ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY, null);
		} else {
			super.setVisible(visible);
		}
	}

	// Show the dialog. If called with visible = true, then initialize the chooser
	// with the given color and use the given property for title and notification.
	public void setVisible(boolean visible, ColorSelectionProperty property,
			Color defaultColor) {
		if (visible) {
			if (defaultColor != null) {
				// A null color leaves the previous selection in place; a non-null one fires the
				// model listener, which updates the preview and fields.
				colorChooser.getSelectionModel().setSelectedColor(defaultColor);
			}

			selectProperty = property;

			setTitle(property.getTitle());

			// Another dialog instance may have added to the shared list since this one was last
			// shown.
			updateChipDisplay();
		}
		super.setVisible(visible);

		return;
	}

	private JPanel getRGBPanel() {
		
		if (rgbPanel == null) {
			

			Utils.debug("Setting autoselect on focus transfer");
			CustomFocusManager.setAutoselectOnFocusTransfer(rValue);
			CustomFocusManager.setAutoselectOnFocusTransfer(gValue);
			CustomFocusManager.setAutoselectOnFocusTransfer(bValue);

			JFormattedTextField fields[] = { rValue, gValue, bValue };

			NumberFormat f = NumberFormat.getIntegerInstance();
			NumberFormatter formatter = new NumberFormatter(f);
			// Restricts committed values to Integer in the range 0..255, so pushRGBColors can cast
			// getValue directly; text that fails the format or the bounds is not committed.
			formatter.setValueClass(Integer.class);
			formatter.setMinimum(Integer.valueOf(0));
			formatter.setMaximum(Integer.valueOf(255));

			Font previousFont = null;
			for (JFormattedTextField field : fields) {
				field.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
						formatter));

				field.setColumns(2);
				// The font is derived from the first field's size minus 2, then that same Font is
				// reused for the other two, so all three match.
				previousFont = modifyFont(field, -2, previousFont);
			}

			// Seeds the fields from the chooser's initial color, which fired no change event.
			setRGBColors();

			rgbButton = new JButton(KVConstants.arrowUpIcon);
			
			rgbButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					pushRGBColors();
					
				}
			});
			
			if (!KVConstants.isMacOS)
				rgbButton.setMargin(new Insets(0,0,0,0));
			
			// The arrow button's font is 4 points smaller than its default.
			modifyFont(rgbButton, -4, null);

		
			rgbPanel = new JPanel(); 
			rgbPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
			
			rgbPanel.add(rValue);
			rgbPanel.add(gValue);
			rgbPanel.add(bValue);
			rgbPanel.add(rgbButton);

		}
		
		return rgbPanel;
	}
	
	/**
	 * When font is null, derives a new Font from c's current size plus sizeDifference; otherwise
	 * applies the given font unchanged. Returns the applied Font so callers can reuse it.
	 */
	private Font modifyFont(JComponent c, int sizeDifference, Font font) {
		if (font == null) {
			Font f = c.getFont();
			font = f.deriveFont(f.getSize2D() + sizeDifference);
		}
		
		c.setFont(font);
		
		return font;
	}
	
	private void pushRGBColors() {
		Utils.debug("PUSHING COLORS");
		// Reads each field's last committed Integer value rather than its raw text.
		int r = ((Integer)rValue.getValue()).intValue();
		int g = ((Integer)gValue.getValue()).intValue();
		int b = ((Integer)bValue.getValue()).intValue();
		
		Utils.debug("COLORS: " + r + "," + g + "," + b);
		
		// Goes through the selection model, so the change listener updates the preview and
		// rewrites the fields with the same values.
		colorChooser.setColor(r,g,b);
	}

	private void setRGBColors() {
		Color color = colorChooser.getSelectionModel().getSelectedColor();
		
		
		// Skips the update while the model holds no color.
		if (colorChooser.getSelectionModel().getSelectedColor() != null) {
			if (rValue != null) {
				rValue.setValue(Integer.valueOf(color.getRed()));
				gValue.setValue(Integer.valueOf(color.getGreen()));
				bValue.setValue(Integer.valueOf(color.getBlue()));
			}
		}
	}
	
	// //////////////////////////////////////////////////////

	public static enum ColorSelectionProperty {
		/**
		 * title becomes the dialog title; getKey returns the constant name, so listeners must
		 * register for names such as FG_COLOR_SELECTED_PROPERTY. tooltip is only exposed through
		 * getToolTip.
		 */
		BG_COLOR_SELECTED_PROPERTY("Select Background Color", "Select Background Color"), FG_COLOR_SELECTED_PROPERTY("Select Foreground Color", "Select Symbol Color"), BORDER_COLOR_SELECTED_PROPERTY(
				"Select Border Color", "Select Border Color");

		final String title;
		final String tooltip;

		ColorSelectionProperty(final String title, final String tooltip) {
			this.title = title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return title;
		}

		public String getKey() {
			return this.name();
		}

		public String getToolTip() {
			return tooltip;
		}
	}
}
