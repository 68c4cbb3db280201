/*
 * Builds and shows a fixed-size modal About box with the logo at the top, three centred text lines
 * in the middle and a centred Ok bar at the bottom. Ok, Enter and Escape all end in doClose, which
 * ignores the action it is given and disposes the dialog.
 */
package com.belledex.kv;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The Help > About box: the logo, then the title, version and copyright from the resource
 * bundle. The constructor shows the modal dialog and returns once it is closed.
 */
public class AboutDialog extends JDialog implements IKVDialog {

	public AboutDialog(Frame owner) {
		super(owner, "About " + Utils.getTitle(), true);
		initialize();
		setResizable(false);
		// pack runs before setLocationRelativeTo so that the centring uses the packed size;
		// setVisible comes last because a modal dialog blocks there until it is closed.
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void initialize() {
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(Borders.DIALOG_BORDER);

		// KVConstants.LOGO_FILE is looked up on the classpath through the class loader that loaded
		// Utils.
		JLabel logo = new JLabel(new ImageIcon(Utils.class.getClassLoader().getResource(
				KVConstants.LOGO_FILE)));
		logo.setBorder(BorderFactory.createEtchedBorder());
		panel.add(logo, BorderLayout.NORTH);

		// Zero rows with one column makes one row per label added, with a 2 pixel gap between
		// rows.
		JPanel textPanel = new JPanel(new GridLayout(0, 1, 0, 2));
		JLabel title = new JLabel(Utils.getTitle(), SwingConstants.CENTER);
		// The title is the label font in bold and 4 points larger, so a 12 point default becomes
		// 16 points.
		title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() + 4));
		textPanel.add(title);
		textPanel.add(new JLabel("Version " + KVConstants.APPLICATION_VERSION, SwingConstants.CENTER));
		textPanel.add(new JLabel(KVConstants.APPLICATION_COPYRIGHT, SwingConstants.CENTER));
		panel.add(textPanel, BorderLayout.CENTER);

		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose(DialogAction.OK);
			}
		});
		panel.add(ButtonBarFactory.buildCenteredBar(okButton), BorderLayout.SOUTH);
		// Makes Enter press Ok.
		getRootPane().setDefaultButton(okButton);

		setContentPane(panel);
		Utils.setupEscapeClosesDialog(this);
	}

	/**
	 * Every way out (Ok, Escape, closing the window) disposes the dialog.
	 */
	public void doClose(DialogAction action) {
		setVisible(false);
		dispose();
	}
}
