package com.belledex.kv;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A check box that shows its managed component exactly while it is selected. Any change of the
 * selection, a click or setSelected, shows or hides the component and lays out the container
 * again.
 */
public class ShowHideCheckbox extends JCheckBox {

	private Component managedComponent = null;

	/**
	 * Laid out again after each change; when not set, the managed component's parent is used.
	 */
	private Container container = null;

	public ShowHideCheckbox() {
		super();
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				toggleOpenClose();
			}
		});
	}

	/**
	 * Binds the component and shows or hides it at once to match the selection.
	 */
	public void setManagedComponent(Component managedComponent) {
		this.managedComponent = managedComponent;
		if (managedComponent != null) {
			managedComponent.setVisible(isSelected());
		}
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	/**
	 * Shows the managed component when selected and hides it otherwise, then lays out the
	 * container again. Does nothing before setManagedComponent.
	 */
	public void toggleOpenClose() {
		if (managedComponent == null) return;

		managedComponent.setVisible(isSelected());

		Container c = (container != null) ? container : managedComponent.getParent();
		if (c == null) return;
		if (c instanceof JComponent) {
			((JComponent) c).revalidate();
		} else {
			c.validate();
		}
		c.repaint();
	}
}
