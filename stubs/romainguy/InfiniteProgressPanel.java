package romainguy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Small replacement for Romain Guy's InfiniteProgressPanel, which no registry serves: a glass
 * pane that shows a ring of bars around a given point, the darkest bar turning round, from
 * start() until interrupt().
 */
public class InfiniteProgressPanel extends JComponent {

	private final int bars;
	private double xCenterPointAlignment = 0.5;
	private double yCenterPointAlignment = 0.5;
	private double centerCircleDiameter = 20;
	private int barLength = 10;
	private int barWidth = 4;
	private Color darkColor = Color.DARK_GRAY;
	private Color lightColor = Color.LIGHT_GRAY;
	private int step;
	private final Timer timer;

	public InfiniteProgressPanel(String text, int bars, float shield) {
		this.bars = bars;
		setOpaque(false);
		setVisible(false);
		timer = new Timer(1000 / bars, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step = (step + 1) % InfiniteProgressPanel.this.bars;
				repaint();
			}
		});
	}

	public void setXCenterPointAlignment(double x) {
		xCenterPointAlignment = x;
	}

	public void setYCenterPointAlignment(double y) {
		yCenterPointAlignment = y;
	}

	public void setCenterCircleDiameter(double diameter) {
		centerCircleDiameter = diameter;
	}

	public void setBarLength(int length) {
		barLength = length;
	}

	public void setBarWidth(int width) {
		barWidth = width;
	}

	public void setDarkColor(Color color) {
		darkColor = color;
	}

	public void setLightColor(Color color) {
		lightColor = color;
	}

	/** Shows the panel and starts turning the ring. */
	public void start() {
		setVisible(true);
		timer.start();
	}

	/** Stops the ring and hides the panel. */
	public void interrupt() {
		timer.stop();
		setVisible(false);
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double cx = getWidth() * xCenterPointAlignment;
		double cy = getHeight() * yCenterPointAlignment;
		double inner = centerCircleDiameter / 2;
		g2.setStroke(new BasicStroke(barWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int i = 0; i < bars; i++) {
			// bars behind the leading one fade from the dark colour to the light one
			float f = ((step - i + bars) % bars) / (float) bars;
			g2.setColor(blend(f));
			double a = 2 * Math.PI * i / bars;
			double cos = Math.cos(a), sin = Math.sin(a);
			g2.draw(new Line2D.Double(cx + inner * cos, cy + inner * sin,
					cx + (inner + barLength) * cos, cy + (inner + barLength) * sin));
		}
		g2.dispose();
	}

	private Color blend(float f) {
		return new Color(
				(int) (darkColor.getRed() + (lightColor.getRed() - darkColor.getRed()) * f),
				(int) (darkColor.getGreen() + (lightColor.getGreen() - darkColor.getGreen()) * f),
				(int) (darkColor.getBlue() + (lightColor.getBlue() - darkColor.getBlue()) * f));
	}
}
