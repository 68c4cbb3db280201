package com.belledex.kv;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Undecorated window shown while the main frame is built: the image above the given panel,
 * centred on the screen.
 */
public class SplashWindow extends JWindow {

	public SplashWindow(BufferedImage image, JPanel panel) {
		super();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Hides and disposes the splash.
	 */
	public void remove() {
		setVisible(false);
		dispose();
	}
}
