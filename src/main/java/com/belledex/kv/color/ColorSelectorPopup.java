/*
 * Offers the same wheel chooser, preview and recent-color chips as a popup menu, without RGB
 * fields or property events. After the popup hides, the caller reads isColorAccepted and
 * getSelectedColor. Ok stores the color in a static recent list shared by all popups. Each show
 * rebuilds the chip grid from that list, so chips reflect colors added by any popup.
 */
package com.belledex.kv.color;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.belledex.kv.color.q.ColorWheelChooser;
import com.belledex.kv.color.q.InteractiveColorPreview;
import com.belledex.kv.color.q.QuaquaColorPreviewPanel;
import com.belledex.kv.utility.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorSelectorPopup extends JPopupMenu {

	
	/**
	 * Each popup has its own chooser, so it keeps its chooser and color when another popup is built.
	 */
	JColorChooser cc = new JColorChooser();
	private Color selectedColor = null;
	/**
	 * Changed only by Ok and Cancel; if the popup closes another way, it keeps its previous value.
	 */
	private boolean userAccepted = false;
	
	
	private static final int NUM_COLORS_IN_LIST = 10;
	private static ArrayList<Color> colorList = new ArrayList<Color>();

	
	JPanel prevColorPanel = null;
	
	/** Creates new form ColorSelectorPopup */
	public ColorSelectorPopup(Color defaultColor)  {

		JPanel mainPanel = new JPanel();
		BorderLayout layout = new BorderLayout(5, 10);
		mainPanel.setLayout(layout);

		AbstractColorChooserPanel ccPanels[] = { new ColorWheelChooser() };
		
		cc.setChooserPanels(ccPanels);

		
		/* Setup the color chooser's model, preview panel and panels. */
		final JComponent previewPanel = new QuaquaColorPreviewPanel();
		javax.swing.colorchooser.ColorSelectionModel model = cc.getSelectionModel();
		// The color is set before the listener is added, so the preview is seeded directly further
		// down.
		cc.setColor(defaultColor);
		model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				javax.swing.colorchooser.ColorSelectionModel model = (javax.swing.colorchooser.ColorSelectionModel) e.getSource();
				previewPanel.setForeground(model.getSelectedColor());
				previewPanel.repaint();
				
			}
		});

		mainPanel.add(previewPanel, BorderLayout.NORTH);
		previewPanel.setForeground(defaultColor);
		// An empty panel hides the chooser's built-in preview in favor of previewPanel.
		cc.setPreviewPanel(new JPanel());
		mainPanel.add(cc, BorderLayout.CENTER);

		JButton okButton = new JButton("Ok");

		
		okButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				ColorSelectorPopup.this.setVisible(false);
				userAccepted = true;
				// Written only on Ok, so after Cancel it still holds the previously accepted
				// color.
				selectedColor = cc.getSelectionModel().getSelectedColor();
				
				addColorToList(selectedColor);
				
				ColorSelectorPopup.this.setVisible(false);
			}});
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				userAccepted = false;
				ColorSelectorPopup.this.setVisible(false);
			}
		});

		mainPanel.add(ButtonBarFactory.buildRightAlignedBar(cancelButton, okButton), BorderLayout.SOUTH);
			

		mainPanel.setBorder(Borders.DIALOG_BORDER);
		

		
		mainPanel.add(createPreviousColorPanel(), BorderLayout.EAST);

		add(mainPanel);

	}

	// ///////////////////////////////////////////////////////////////////////////

	public boolean isColorAccepted() {
		return userAccepted;
	}
	
	public Color getSelectedColor() {
		return selectedColor;
	}
	
	/**
	 * Static and does not touch any chips; popups pick the change up in show. Duplicates are kept,
	 * and with 10 entries an 11th append drops index 0.
	 */
	public static void addColorToList(Color color) {
	
		if (color==null)
			return;
		
		if (color.equals(Color.WHITE) || color.equals(Color.BLACK))
			return;
		
		Utils.debug("Adding color to list: " + color);
		
		colorList.add(color);
		
		while (colorList.size()>NUM_COLORS_IN_LIST) { 
			colorList.remove(0);
		}
		
		return;
	}
	
	/**
	 * Rebuilds the 6-by-2 grid: row 0 holds white and black, then one chip per recent-color slot.
	 * removeAll keeps the GridLayout set on first creation.
	 */
	public JPanel createPreviousColorPanel() {
		int numCols = 2;
		int numRows = NUM_COLORS_IN_LIST / numCols + 1; 
		
		if (prevColorPanel != null) {
			prevColorPanel.removeAll();
		} else {		
			prevColorPanel = new JPanel();
			prevColorPanel.setLayout(new GridLayout(numRows, numCols, 6, 6));
		}
		
		ActionListener buttonPanelListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Utils.debug("Action performed in small panel + source: " + e.getSource().hashCode());
				// Setting the chooser's color fires the model listener, so the preview follows the
				// clicked chip.
				cc.setColor(((InteractiveColorPreview)e.getSource()).getForeground());
				
			}};
		
		InteractiveColorPreview p = new InteractiveColorPreview();
		p.setForeground(Color.WHITE);
		prevColorPanel.add(p);
		p.addActionListener(buttonPanelListener);

		p = new InteractiveColorPreview();
		p.setForeground(Color.BLACK);
		prevColorPanel.add(p);
		p.addActionListener(buttonPanelListener);
		
		int i = 0;
		for (int row=1; row<numRows; row++) {			
			for (int col=0; col<numCols; col++) {
				
				p = new InteractiveColorPreview();

				// Slots past the list length get no foreground set here.
				if (i < colorList.size())
					p.setForeground(colorList.get(i));
				
				i++;
		
				prevColorPanel.add(p);
				p.addActionListener(buttonPanelListener);
			
			}
		}
		
		prevColorPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		return prevColorPanel;
	}
	
	@Override
	public void show(Component invoker, int x, int y) {
		// Refreshes the chips from the shared list before the popup appears.
		createPreviousColorPanel();
		super.show(invoker, x, y);
	}
}
