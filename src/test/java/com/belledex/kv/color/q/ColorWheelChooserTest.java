package com.belledex.kv.color.q;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.Test;

public class ColorWheelChooserTest {

	/**
	 * A pick puts a colour into the model; the model's colour brought back later restores the
	 * marker (hue and saturation) and the slider; a pick through black keeps the marker.
	 */
	@Test
	public void pickAndUpdateRoundTrip() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ColorWheelChooser panel = new ColorWheelChooser();
				JColorChooser cc = new JColorChooser();
				cc.setChooserPanels(new AbstractColorChooserPanel[] { panel });
				Component wheel = null;
				JSlider slider = null;
				for (Component c : panel.getComponents()) {
					if (c instanceof JSlider)
						slider = (JSlider) c;
					else
						wheel = c;
				}
				wheel.setSize(180, 180);

				// Above the centre: hue a quarter turn from red (chartreuse/green).
				wheel.dispatchEvent(new MouseEvent(wheel, MouseEvent.MOUSE_PRESSED, 0L, 0, 90, 50, 1, false, MouseEvent.BUTTON1));
				Color picked = cc.getColor();
				float[] hsb = Color.RGBtoHSB(picked.getRed(), picked.getGreen(), picked.getBlue(), null);
				assertEquals(0.25f, hsb[0], 0.01f);
				assertEquals(40f / 85f, hsb[1], 0.02f);

				cc.setColor(new Color(picked.getRed() / 2, picked.getGreen() / 2, picked.getBlue() / 2));
				assertEquals(50, slider.getValue(), 1);
				cc.setColor(picked);
				assertEquals(100, slider.getValue());

				slider.setValue(50);
				assertEquals(Color.getHSBColor(hsb[0], hsb[1], 0.5f), cc.getColor());
				slider.setValue(0);
				assertEquals(Color.BLACK, cc.getColor());
				slider.setValue(100);
				assertEquals(Color.getHSBColor(hsb[0], hsb[1], 1f), cc.getColor());
			}
		});
	}
}
