package org.mlc.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Map;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Small replacement for org.mlc.swing.layout.ContainerLayout, which no registry serves: a layout
 * with named cells that hands the work to a JGoodies FormLayout. {@code container.add(component,
 * "cellName")} places the component in the named cell; an unknown name fails with a message
 * naming it.
 */
public class ContainerLayout implements LayoutManager2 {

	private final Map<String, String> cells;
	private final FormLayout formLayout;

	ContainerLayout(String columns, String rows, Map<String, String> cells) {
		this.cells = cells;
		this.formLayout = new FormLayout(columns, rows);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		String encoded = cells.get(constraints);
		if (encoded == null) {
			throw new IllegalArgumentException("No cell named '" + constraints + "'");
		}
		formLayout.addLayoutComponent(comp, new CellConstraints(encoded));
	}

	public void addLayoutComponent(String cellName, Component comp) {
		addLayoutComponent(comp, cellName);
	}

	public void removeLayoutComponent(Component comp) {
		formLayout.removeLayoutComponent(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return formLayout.preferredLayoutSize(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return formLayout.minimumLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return formLayout.maximumLayoutSize(target);
	}

	public float getLayoutAlignmentX(Container target) {
		return formLayout.getLayoutAlignmentX(target);
	}

	public float getLayoutAlignmentY(Container target) {
		return formLayout.getLayoutAlignmentY(target);
	}

	public void invalidateLayout(Container target) {
		formLayout.invalidateLayout(target);
	}

	public void layoutContainer(Container parent) {
		formLayout.layoutContainer(parent);
	}
}
