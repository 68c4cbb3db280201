/*
 * Overlays a validation marker on a wrapped component inside a layered pane. The component sits on
 * layer 1 and fills the panel, while a single marker label sits on a higher layer at the
 * component's bottom-right corner. The marker is an orange asterisk when invalid, a dimmed
 * asterisk when invalid and disabled, and a green check when valid. Validity is cached from the
 * ValidationI model and refreshed by the model's validation-changed events. Each refresh, each
 * enable change and the first showing change replaces the marker, and listener registration is
 * passed through to the model.
 */
package com.belledex.kv.widgets;

import com.belledex.kv.utility.Utils;
import com.belledex.kv.utility.widgetlist.EnableObjectInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class FeedbackPanel extends JLayeredPane implements EnableObjectInterface, ValidationI
{
	/**
	 * Markers are found by this layer when they are removed.
	 */
	private static final Integer FEEDBACK_LAYER = Integer.valueOf(2); //higher number is on top
	ValidationI model;
	JComponent component;
	/**
	 * Cached validity, written only by the constructor and ValidationChangeHandler.
	 */
	boolean isValid = false;

    private JLabel xlabel = new JLabel(com.belledex.kv.utility.KVConstants.asterikOrangeIcon);
    private JLabel xdlabel = new JLabel(com.belledex.kv.utility.KVConstants.asterikOrangeIconD);
    private JLabel acceptLabel = new JLabel(com.belledex.kv.utility.KVConstants.greenRoundCheckIcon);

	public FeedbackPanel(ValidationI model, JComponent component)
	{
		super();
		this.model = model;
		this.component = component;
		// Seeded before the listener and the first marker, so updateFeedbackComponents sees the
		// current state.
		isValid = isValueValid();
        model.addPropertyChangeListener(ValidationI.VALIDATION_CHANGED_PROP_KEY, new ValidationChangeHandler());
        setLayout(new SimpleLayout());
        add(component, 1);
        // SimpleLayout never sizes the markers, so each gets its preferred size once here.
        // getPoint relies on xlabel's width and height.
        xlabel.setSize(xlabel.getPreferredSize());
        xdlabel.setSize(xdlabel.getPreferredSize());
        acceptLabel.setSize(acceptLabel.getPreferredSize());

        updateFeedbackComponents();

        // When the component's showing state first changes, the listener removes itself and
        // re-places the marker from the component's bounds at that moment.
        component.addHierarchyListener(new HierarchyListener() {
		    public void hierarchyChanged(HierarchyEvent e)
		    {
		      long flags = e.getChangeFlags();
		        if ( (flags & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED) {
		            ((Component) (e.getSource())).removeHierarchyListener(this);
		            Utils.debug("In Hierarchy Listener");

		            updateFeedbackComponents();

		        }
		    }
		});
	}

	public void updateFeedbackComponents()
	{
		// Starts as xlabel and is swapped for the dimmed or accept label.
		JLabel marker = xlabel;
		// Clearing first keeps at most one marker on the feedback layer.
		removeAllFeedbackComponents();
		if (!isValid)
		{
			if (!isEnabled())
			{
				marker = xdlabel;
			}
		}
		else
		{
			// A valid value shows the check whether or not the panel is enabled.
			marker = acceptLabel;
		}
		Point point = getPoint();
		add(marker, FEEDBACK_LAYER);
		marker.setLocation(point);
		repaint();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		component.setEnabled(enabled);
		// The marker choice depends on isEnabled, so it is refreshed after both enabled states are
		// set.
		updateFeedbackComponents();
	}

	private Point getPoint()
	{
		// Takes the component's right and bottom edges, minus one pixel and the xlabel size. For
		// example, a component at 0,0 sized 200x24 with a 16x16 label gives 183,7. Every marker
		// uses xlabel's size.
		int x = component.getX()+component.getWidth()-1-xlabel.getWidth();
		int y = component.getY()+component.getHeight()-1-xlabel.getHeight();
		return new Point(x,y);
	}

	private void removeAllFeedbackComponents()
	{
		// Walks from the highest index down, so removing an entry does not shift indices still to
		// be visited.
		for (int i = getComponentCount() - 1; i >= 0; i--)
	    {
	    	if (getLayer(getComponent(i)) == FEEDBACK_LAYER)
	    	{
	    		remove(i);
	    	}
	    }
	}

    /**
     * Listener calls go to the model, so callers receive the model's events, including
     * VALIDATION_CHANGED_PROP_KEY.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        this.model.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener listener)
    {
        this.model.addPropertyChangeListener(name, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        this.model.removePropertyChangeListener(listener);
    }

	public boolean isValueValid() {
        return model.isValueValid();
    }

	public Component getComponent() {
		return component;
	}


    private final class ValidationChangeHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // The event's new value is cast to Boolean, so it must be one.
            isValid = ((Boolean) evt.getNewValue()).booleanValue();
            updateFeedbackComponents();
        }
    }


    private final class SimpleLayout implements LayoutManager
	{
	    public void addLayoutComponent(String name, Component comp)
	    {
	    }

	    public void removeLayoutComponent(Component comp)
	    {
	    }

	    /**
	     * Sizes come from the wrapped component alone, so markers never enlarge the panel.
	     */
	    public Dimension preferredLayoutSize(Container parent)
	    {
	        return component.getPreferredSize();
	    }

	    public Dimension minimumLayoutSize(Container parent)
	    {
	        return component.getMinimumSize();
	    }

	    public void layoutContainer(Container parent)
	    {
	        Dimension size = parent.getSize();
	        // Only the wrapped component is placed here. Markers keep the location set in
	        // updateFeedbackComponents.
	        component.setBounds(0,0,size.width,size.height);
	    }
	}
}
