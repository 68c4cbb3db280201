package com.belledex.kv.color.q;

import com.belledex.kv.utility.KVConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooser panel with a hue and saturation wheel and a brightness slider. Hue runs round the
 * wheel counter-clockwise from red on the right; saturation grows from the gray centre to the rim.
 */
public class ColorWheelChooser extends AbstractColorChooserPanel {
	private float hue = 0f;
	private float saturation = 0f;
	private float brightness = 1f;

	private Wheel wheel;
	private JSlider brightnessSlider;
	/**
	 * Set while updateChooser moves the slider, so that move is not taken for a pick.
	 */
	private boolean updating = false;

	@Override
	protected void buildChooser() {
		setLayout(new BorderLayout(5, 0));

		wheel = new Wheel();
		brightnessSlider = new JSlider(JSlider.VERTICAL, 0, 100, Math.round(brightness * 100));
		brightnessSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!updating) {
					brightness = brightnessSlider.getValue() / 100f;
					pick();
				}
			}
		});

		add(wheel, BorderLayout.CENTER);
		add(brightnessSlider, BorderLayout.EAST);
	}

	@Override
	public void updateChooser() {
		Color color = getColorFromModel();

		// The color of the last pick leaves the marker where it is, so a pick at zero brightness
		// or zero saturation does not send it back to the centre.
		if (color.equals(currentColor()))
			return;

		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		hue = hsb[0];
		saturation = hsb[1];
		brightness = hsb[2];

		updating = true;
		brightnessSlider.setValue(Math.round(brightness * 100));
		updating = false;

		wheel.repaint();
	}

	@Override
	public String getDisplayName() {
		return "Color Wheel";
	}

	@Override
	public Icon getSmallDisplayIcon() {
		return KVConstants.colorWheelIcon;
	}

	@Override
	public Icon getLargeDisplayIcon() {
		return KVConstants.colorWheelIcon;
	}

	private Color currentColor() {
		return Color.getHSBColor(hue, saturation, brightness);
	}

	/**
	 * Puts the wheel's hue, saturation and brightness into the chooser's selection model.
	 */
	private void pick() {
		getColorSelectionModel().setSelectedColor(currentColor());
		wheel.repaint();
	}

	/**
	 * The disc, painted at the current brightness, with a small ring as the marker.
	 */
	private class Wheel extends JComponent {
		Wheel() {
			setPreferredSize(new Dimension(180, 180));

			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					pickAt(e.getX(), e.getY());
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					pickAt(e.getX(), e.getY());
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private int radius() {
			return Math.min(getWidth(), getHeight()) / 2 - 5;
		}

		/**
		 * A point outside the disc takes the hue of its direction at full saturation.
		 */
		private void pickAt(int x, int y) {
			int r = radius();
			int dx = x - getWidth() / 2;
			int dy = getHeight() / 2 - y;
			hue = angle(dx, dy);
			saturation = (float) Math.min(1.0, Math.hypot(dx, dy) / r);
			pick();
		}

		/**
		 * Counter-clockwise angle of (dx, dy) as a fraction of a full turn, 0 to 1.
		 */
		private float angle(int dx, int dy) {
			double a = Math.atan2(dy, dx) / (2 * Math.PI);
			return (float) (a < 0 ? a + 1 : a);
		}

		@Override
		protected void paintComponent(Graphics g) {
			int r = radius();
			int cx = getWidth() / 2;
			int cy = getHeight() / 2;

			BufferedImage image = new BufferedImage(2 * r + 1, 2 * r + 1, BufferedImage.TYPE_INT_ARGB);
			for (int y = -r; y <= r; y++) {
				for (int x = -r; x <= r; x++) {
					double d = Math.hypot(x, y);
					if (d <= r)
						image.setRGB(x + r, y + r, Color.HSBtoRGB(angle(x, -y), (float) (d / r), brightness));
				}
			}
			g.drawImage(image, cx - r, cy - r, null);

			double a = hue * 2 * Math.PI;
			int mx = cx + (int) Math.round(Math.cos(a) * saturation * r);
			int my = cy - (int) Math.round(Math.sin(a) * saturation * r);
			g.setColor(brightness > 0.5f ? Color.BLACK : Color.WHITE);
			g.drawOval(mx - 4, my - 4, 8, 8);
		}
	}
}
