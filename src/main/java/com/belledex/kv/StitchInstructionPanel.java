package com.belledex.kv;

import com.belledex.kv.LegendPanel.LegendType;
import com.belledex.kv.widgets.AAJTextArea;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The text of one legend entry: the stitch name in bold and, for the full legend type, its
 * right-side instruction below it (and the wrong-side one when bothSides), wrapped at the given
 * width. The simple legend type shows the name only.
 */
public class StitchInstructionPanel extends JPanel {

	private StitchDefinition stitch;
	private int width;
	private boolean bothSides;
	/** The width of the last layout; the text wraps at it once known. */
	private int laidOutWidth = -1;

	private JLabel nameLabel = new JLabel();
	private JTextArea instructionArea = new AAJTextArea();

	/**
	 * @param size the height of the symbol beside this entry; the name line is at least this tall
	 *        so it sits level with the symbol
	 * @param font the text font; the name uses its bold form
	 * @param width the widest the instruction text gets before it wraps, in pixels
	 * @param bothSides when true the instructions read "RS: ..." and "WS: ..."
	 */
	public StitchInstructionPanel(int size, Font font, StitchDefinition stitch, LegendType legendType, int width, boolean bothSides) {
		super(new BorderLayout());
		this.stitch = stitch;
		this.width = width;
		this.bothSides = bothSides;
		setOpaque(false);

		nameLabel.setText(stitch.getName());
		nameLabel.setFont(font.deriveFont(Font.BOLD));
		Dimension d = nameLabel.getPreferredSize();
		nameLabel.setPreferredSize(new Dimension(d.width, Math.max(d.height, size)));

		instructionArea.setFont(font);
		instructionArea.setLineWrap(true);
		instructionArea.setWrapStyleWord(true);
		instructionArea.setEditable(false);
		instructionArea.setOpaque(false);

		add(nameLabel, BorderLayout.NORTH);
		add(instructionArea, BorderLayout.CENTER);
		setLegendType(legendType);
	}

	public void setLegendType(LegendType legendType) {
		if (legendType == LegendType.SIMPLE) {
			instructionArea.setText("");
			instructionArea.setVisible(false);
		} else {
			String text = bothSides
				? "RS: " + stitch.getDescription() + "\nWS: " + stitch.getWsDescription()
				: stitch.getDescription();
			instructionArea.setText(text);
			instructionArea.setVisible(true);
			sizeInstructionArea(laidOutWidth > 0 ? Math.min(width, laidOutWidth) : width);
		}
		revalidate();
	}

	/**
	 * The layout may give less room than width (the legend's text column is narrower), so the
	 * text wraps again at the width given and asks for the height that it then needs.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (w > 0 && w != laidOutWidth && instructionArea.isVisible()) {
			laidOutWidth = w;
			int oldHeight = instructionArea.getPreferredSize().height;
			sizeInstructionArea(Math.min(width, w));
			if (instructionArea.getPreferredSize().height != oldHeight) revalidate();
		}
	}

	/**
	 * Sizes the area to its longest line, at most wrapWidth wide, and as tall as the text wraps at
	 * that width.
	 */
	private void sizeInstructionArea(int wrapWidth) {
		FontMetrics fm = instructionArea.getFontMetrics(instructionArea.getFont());
		int textWidth = 0;
		for (String line : instructionArea.getText().split("\n")) {
			textWidth = Math.max(textWidth, fm.stringWidth(line));
		}
		Insets in = instructionArea.getInsets();
		int w = Math.min(wrapWidth, textWidth + in.left + in.right + 2);
		instructionArea.setPreferredSize(null);
		instructionArea.setSize(w, Short.MAX_VALUE);
		int h = instructionArea.getPreferredSize().height;
		instructionArea.setPreferredSize(new Dimension(w, h));
	}
}
