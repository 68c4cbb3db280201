/*
 * Drives the color selector dialog and popup on the event thread. A ColorLabel opens the dialog,
 * and synthetic presses pick from the wheel or a chip. The checks compare the JColorChooser's
 * color with the preview, the label and the PropertyChangeListener. Components are found by
 * walking the tree with find, button and wheelOf, and the shown dialog by polling the open
 * windows.
 */
package com.belledex.kv.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belledex.kv.color.q.ColorWheelChooser;
import com.belledex.kv.color.q.InteractiveColorPreview;
import com.belledex.kv.color.q.QuaquaColorPreviewPanel;
import com.belledex.obj.ColorLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ColorSelectorDialogColorTest {

	/** Job: the toolbar swatch opens the dialog, a pick on the wheel and OK reach the listener. */
	@Test
	public void wheelPickAndOkReachListenerAndSwatch() throws Exception {
		// One-element arrays let the anonymous Runnables on the event thread hand values back to
		// the test thread.
		final ColorLabel[] label = new ColorLabel[1];
		final List<Object> received = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				label[0] = new ColorLabel(null, ColorSelectorDialog.ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY, Color.RED);
				label[0].addColorChangedListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						received.add(e.getNewValue());
					}
				});
			}
		});
		// The dialog opens through invokeLater so the test thread stays free to poll for it with
		// waitForDialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				label[0].showColorSelectionDialog();
			}
		});
		final ColorSelectorDialog dialog = waitForDialog();

		final Color[] picked = new Color[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals("Select Foreground Color", dialog.getTitle());
				Component wheel = wheelOf(find(dialog, ColorWheelChooser.class));
				// Left of the centre: cyan, at some saturation.
				press(wheel, MouseEvent.MOUSE_PRESSED, wheel.getWidth() / 2 - 40, wheel.getHeight() / 2);
				picked[0] = find(dialog, JColorChooser.class).getColor();
				assertEquals(picked[0], find(dialog, QuaquaColorPreviewPanel.class).getForeground());
				button(dialog, "Ok").doClick();
			}
		});

		float[] hsb = Color.RGBtoHSB(picked[0].getRed(), picked[0].getGreen(), picked[0].getBlue(), null);
		// A hue of 0.5 is the check for cyan, with 0.02 of slack.
		assertEquals(0.5f, hsb[0], 0.02f);
		// Ok sends exactly one change, which carries the picked color, and the label takes the
		// same color as its background.
		assertEquals(1, received.size());
		assertEquals(picked[0], received.get(0));
		assertEquals(picked[0], label[0].getBackground());
	}

	/** A click on a colour chip loads its colour into the chooser and the preview. */
	@Test
	public void chipClickSetsChooserColor() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ColorSelectorDialog dialog = new ColorSelectorDialog(null, Color.RED);
				// The chip's parent holds the chips in order, and child 1 is the one this test
				// expects to be black.
				InteractiveColorPreview blackChip = (InteractiveColorPreview) find(dialog, InteractiveColorPreview.class).getParent().getComponent(1);
				// The dialog is never shown or laid out, so the chip is given a size by hand, and
				// the press at (5, 5) lands inside it.
				blackChip.setSize(20, 20);
				press(blackChip, MouseEvent.MOUSE_PRESSED, 5, 5);
				press(blackChip, MouseEvent.MOUSE_RELEASED, 5, 5);
				assertEquals(Color.BLACK, find(dialog, JColorChooser.class).getColor());
				assertEquals(Color.BLACK, find(dialog, QuaquaColorPreviewPanel.class).getForeground());
				dialog.dispose();
			}
		});
	}

	/** A popup built earlier keeps its own chooser and color after another popup is built. */
	@Test
	public void earlierPopupKeepsItsChooserAfterAnotherIsBuilt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ColorSelectorPopup first = new ColorSelectorPopup(Color.RED);
				// The second popup is built only to check that the first one keeps its own chooser
				// and color.
				new ColorSelectorPopup(Color.BLUE);
				assertNotNull(find(first, JColorChooser.class));
				button(first, "Ok").doClick();
				assertEquals(Color.RED, first.getSelectedColor());
			}
		});
	}

	static void press(Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The wheel is the chooser panel's child that is not the brightness slider. */
	static Component wheelOf(Container panel) {
		for (Component c : panel.getComponents()) {
			// Returns the first child that is not a JSlider, or null if every child is one.
			if (!(c instanceof JSlider))
				return c;
		}
		return null;
	}

	private static ColorSelectorDialog waitForDialog() throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof ColorSelectorDialog && w.isShowing())
					return (ColorSelectorDialog) w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("dialog did not open");
	}

	/**
	 * Searches depth first and returns the first JButton with exactly this text, or null when none
	 * matches.
	 */
	private static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return (T) child;
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
