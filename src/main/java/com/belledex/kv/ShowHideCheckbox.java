package com.belledex.kv;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * A check box that shows its managed component exactly while it is selected. A click shows or
 * hides the component and lays out the container again.
 */
public class ShowHideCheckbox extends JCheckBox {

	private Component managedComponent = null;

	/**
	 * Laid out again after each change; when not set, the managed component's parent is used.
	 */
	private Container container = null;

	public ShowHideCheckbox() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleOpenClose();
			}
		});
	}

	/**
	 * Binds the component and shows or hides it at once to match the selection.
	 */
	public void setManagedComponent(Component managedComponent) {
		this.managedComponent = managedComponent;
		managedComponent.setVisible(isSelected());
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	/**
	 * Shows the managed component when selected and hides it otherwise, then lays out the
	 * container again.
	 */
	public void toggleOpenClose() {
		managedComponent.setVisible(isSelected());

		Container c = (container != null) ? container : managedComponent.getParent();
		if (c != null) {
			c.revalidate();
			c.repaint();
		}
	}
}
