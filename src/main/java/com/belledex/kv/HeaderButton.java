/*
 * Turns a button into a toggle that shows or hides one managed panel, keeping the arrow icon and
 * isContainerOpen_ in step with the panel's visibility. When a Preferences node is given, the open
 * state is stored under the button's text on each toggle and read back when the panel is attached.
 * Buttons with the same label therefore share one stored state.
 */
package com.belledex.kv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class is a nice button that can be clicked
 * to open or close the "page state."
 * 
 */

public class HeaderButton extends JButton {
	
	/**
	 * Mirrors the managed panel's visibility and is changed only through updateIconState.
	 */
	private boolean isContainerOpen_ = true;
	
	private JComponent managedContainer = null;
	
			public static ImageIcon iconWhenClosed = new ImageIcon(
					HeaderButton.class.getClassLoader().getResource(
							"resources/images/arrow_right.gif"));
			public static ImageIcon iconWhenOpen = new ImageIcon(
					HeaderButton.class.getClassLoader().getResource(
							"resources/images/arrow_down.gif"));
	
	/**
	 * Optional preferences instance to restore persistent state
	 */
	private final Preferences prefs;
	
	public HeaderButton(String label) {
		this(label, null);
	}
	
	public HeaderButton(String label, final Preferences prefs) {
		super(label);
		this.prefs = prefs;
		setHorizontalAlignment(SwingConstants.LEFT);
		setRequestFocusEnabled(false);
		setOpaque(true);
		setIcon(iconWhenOpen);
		setMaximumSize(new Dimension(400,23));
		setMinimumSize(new Dimension(400,23));
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleOpenClose();
			}
		});
		
	}
	
	/**
	 * Defaults to being open
	 * @return value
	 */
	public boolean isContainerOpen() {
		return isContainerOpen_;
	}
	
	public void toggleOpenClose() {
		// Without a managed panel, clicks do nothing.
		if (managedContainer == null) return;
		
		// flip open-close
		if (isContainerOpen()) {
			managedContainer.setVisible(false);
		} else {
			managedContainer.setVisible(true);
		}
		managedContainer.revalidate();
		updateIconState(!isContainerOpen());
		
		if (prefs != null) {
			// Stores the state after the change, keyed by the label.
			prefs.putBoolean(getText(), managedContainer.isVisible());
		}
	}
	
	public void updateIconState(boolean isOpen) {
		if (isOpen) {
			setIcon(iconWhenOpen);
		} else {
			setIcon(iconWhenClosed);
		}
		isContainerOpen_ = isOpen;
	}


	public JComponent getManagedContainer() {
		return managedContainer;
	}


	public void setManagedContainer(JPanel managedContainer) {
		this.managedContainer = managedContainer;
		
		// restore persistent state
		boolean isVisible = managedContainer.isVisible();
		if (prefs != null) {
			// Falls back to the panel's current visibility when nothing is stored.
			isVisible = prefs.getBoolean(getText(), managedContainer.isVisible());
		}
		managedContainer.setVisible(isVisible);
		managedContainer.revalidate();
		updateIconState(isVisible);
	}
	
	/**
	 * Forces this section to be open
	 */
	public void forceOpen() {
		// Does nothing when the panel is already open or when no panel is attached.
		if (!isContainerOpen()) {
			toggleOpenClose();
		}
	}
	
}
