/*
 * Shows a fixed-size color swatch. When it is built with a property type, releasing the mouse on
 * it opens a color selector dialog, and the swatch takes on any new Color the dialog reports under
 * that property's key. The mouse release is turned into an ActionEvent and sent through the
 * panel's listener list, and the listener the constructor adds there opens the dialog. Built with
 * only a color, it is a plain swatch with a gray border and no dialog or mouse handling.
 */
package com.belledex.obj;

import com.belledex.kv.color.ColorSelectorDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ColorLabel extends JPanel
{
  /**
   * This one object is returned as the minimum, preferred and maximum size, so layouts hold the
   * swatch at exactly this size, which is 20 by 20 unless changed.
   */
  private Dimension d = new Dimension(20,20);
  private ColorSelectorDialog colorSelectionDialog;
  ColorSelectorDialog.ColorSelectionProperty propertyType;
  private static final Border BLACK_BORDER = createCompoundBorder(Color.BLACK);
  private static final Border GRAY_BORDER  = createCompoundBorder(Color.GRAY);

  public void updateUI()
  {
    super.updateUI();

    // JPanel's constructor calls updateUI before this class's fields are set, so the dialog can
    // still be null here.
    if (colorSelectionDialog != null)
    {
      SwingUtilities.updateComponentTreeUI(colorSelectionDialog);
      colorSelectionDialog.setupColorChooser();
    }
  }

  public ColorLabel(Color color)
  {
    this(null, null, color);
  }
  /**
   * The tooltip, dialog and listeners are set up only when propertyType is given, while the
   * background and gray border are set in every case.
   */
  public ColorLabel(final Frame frame, ColorSelectorDialog.ColorSelectionProperty propertyType, Color color)
  {
    if ( propertyType != null)
    {
      this.propertyType = propertyType;
      setToolTipText(propertyType.getToolTip());
      if (colorSelectionDialog == null)
        colorSelectionDialog = new ColorSelectorDialog(frame, color);
      addActionListener( new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showColorSelectionDialog();
        }
      });

      // Only events for this property's key reach the swatch, and a value that is not a Color
      // leaves the background unchanged.
      colorSelectionDialog.addPropertyChangeListener(propertyType.getKey(), new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          if (e.getNewValue() instanceof Color)
            setBackground((Color)e.getNewValue());
        }
      });
      addMouseListener( new MouseAdapter()
      {
        public void mouseEntered(MouseEvent e)
        {
          if (isEnabled())
            setBorder(BLACK_BORDER);
        }

        public void mouseExited(MouseEvent e)
        {
          if (isEnabled())
            setBorder(GRAY_BORDER);
        }

        public void mouseReleased(MouseEvent e)
        {
          // Becomes an action with the command mouseReleased, which the listener added above turns
          // into opening the dialog.
          if (isEnabled())
            fireActionPerformed(new ActionEvent(ColorLabel.this, ActionEvent.ACTION_PERFORMED, "mouseReleased"));
        }

      });

    }

    setBackground(color);
    setBorder(GRAY_BORDER);
  }

  public void showColorSelectionDialog()
  {
    // Needs the dialog that the constructor creates only when it is given a property type.
    colorSelectionDialog.setVisible(true, propertyType, getBackground());
  }

  public void addColorChangedListener(PropertyChangeListener pcl)
  {
    if (propertyType != null)
      colorSelectionDialog.addPropertyChangeListener(propertyType.getKey(), pcl);
  }

  /**
   * A one-pixel line in the given color outside a one-pixel white line, so the swatch sits inside
   * a two-pixel frame.
   */
  private static Border createCompoundBorder(Color matteColor)
  {
    return BorderFactory.createCompoundBorder(
               BorderFactory.createLineBorder(matteColor, 1),
               BorderFactory.createLineBorder(Color.WHITE, 1));
  }

  public void setColorLabelDimensions(Dimension d)
  {
    // The Dimension is stored as given, not copied, so the three size getters all return this same
    // object.
    this.d = d;
  }

  public Dimension getMaximumSize()
  {
    return d;
  }

  public Dimension getMinimumSize()
  {
    return d;
  }

  public Dimension getPreferredSize()
  {
    return d;
  }

  /**
   * Registers ActionListener to receive events.
   *
   * @param listener The listener to register.
   */
  public void addActionListener(ActionListener listener)
  {
    listenerList.add(ActionListener.class, listener);
  }

  /**
   * Removes an ActionListener.
   *
   * @param listener The listener to remove.
   */
  public void removeActionListener(ActionListener listener)
  {
    listenerList.remove(ActionListener.class, listener);
  }

  /**
   * Returns an array of all the ActionListeners added
   * to this ColorLabel with addActionListener().
   *
   * @return all of the ActionListeners added or an empty
   *         array if no listeners have been added
   */
  public ActionListener[] getActionListeners()
  {
    return listenerList.getListeners(
               ActionListener.class);
  }

  /**
   * Notifies all registered listeners that the user has interacted
   * with this ColorLabel, and that they should
   * take whatever action is appropriate.
   *
   * @param evt an ActionEvent object describing the event source
   *      and the property that has changed.
   */
  protected void fireActionPerformed(ActionEvent evt)
  {
    Object[] listeners = listenerList.getListenerList();
    ActionEvent actionEvent = null;
    // The list holds class and listener pairs side by side, so stepping back by two from the end
    // visits each listener, the last one added first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ActionListener.class)
      {
        // One event is built the first time it is needed and shared by all listeners, with this
        // label as its source; a null command becomes selectionChanged.
        if (actionEvent == null)
        {
          String command = evt.getActionCommand();
          if (command == null)
          {
            command = "selectionChanged";
          }
          actionEvent = new ActionEvent(this,
                                        ActionEvent.ACTION_PERFORMED,
                                        command,
                                        evt.getWhen(),
                                        evt.getModifiers());
        }
        ((ActionListener) listeners[i + 1]).actionPerformed(actionEvent);
      }
    }
  }

}
