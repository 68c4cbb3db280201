/*
 * Prints one Swing component, scaled and split over as many pages as its height needs. print shows
 * the printer dialog and starts the job, and the print system then calls the Printable method for
 * page indexes until it returns NO_SUCH_PAGE. The page format is a single static shared by every
 * instance, created on first use and replaced by pageFormatDialog.
 */
package com.belledex.kv.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public class PrintUtilities implements Printable
{
	private Component componentToBePrinted;
	private double scale = 1.0;
	/**
	 * Shared by all print jobs, so a format chosen in pageFormatDialog applies to later prints.
	 */
	private static PageFormat myPageFormat = null;

	public static void printComponent(Component c, double scale)
	{
		new PrintUtilities(c, scale).print();
	}

	public PrintUtilities(Component componentToBePrinted, double scale)
	{
		this.scale = scale;
		this.componentToBePrinted = componentToBePrinted;
	}

	public void print()
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this,getMyPageFormat());
		// Printing happens only if the user confirms the dialog; cancelling does nothing.
		if (printJob.printDialog())
		{
			try
			{
				Utils.debug("Calling PrintJob.print()");
				Utils.debug("Page Format\theight= " + getMyPageFormat().getHeight() + "\twidth= " + getMyPageFormat().getWidth());
				Utils.debug("           \tIheight= " + getMyPageFormat().getImageableHeight() + "\tIwidth= " + getMyPageFormat().getImageableWidth());
				Utils.debug("           \tx= " + getMyPageFormat().getImageableX() + "\ty= " + getMyPageFormat().getImageableY());
				printJob.print();
				Utils.debug("End PrintJob.print()");
			}
			catch (PrinterException pe)
			{
				// Print failures are written to stderr and shown to the user.
				System.err.println("Error printing: " + pe);
				JOptionPane.showMessageDialog(componentToBePrinted, "Error printing: " + pe.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		Utils.debug(pageIndex + ": PRINTING");
		int retval = NO_SUCH_PAGE;

		Graphics2D g2d = (Graphics2D) g;
		Dimension d = componentToBePrinted.getSize(); // get size of document
		double panelWidth = d.width; // width in pixels
		double panelHeight = d.height; // height in pixels

		Utils.debug("\tComponent w=" + panelWidth + " h=" + panelHeight);
		double pageHeight = pageFormat.getImageableHeight(); // height of printer page
		double pageWidth = pageFormat.getImageableWidth(); // width of printer page

		// A scale of 1.0 means fit to width: a 1000-pixel-wide component on a 500-point imageable
		// width gives 0.5. Scales above 1 are cut to 1, so nothing is enlarged, and the result is
		// stored for later page calls.
		if (this.scale == 1.0) this.scale = pageWidth / panelWidth;
		if (this.scale > 1.0) this.scale = 1.0;

		Utils.debug("\tScaling to: " + this.scale);

		// and number of pages required
		int totalNumPages = (int) Math.ceil(this.scale * panelHeight / pageHeight);

		if (pageIndex >= totalNumPages)
		{
			Utils.debug("\tNO SUCH PAGE");
			retval = NO_SUCH_PAGE;
		}
		else
		{
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			// The shift comes before scaling, so it is in page units: page 2 moves the drawing up
			// 1400 points to show that slice of the scaled component.
			g2d.translate(0f, -pageIndex * pageHeight);
			g2d.scale(this.scale, this.scale);

			componentToBePrinted.paint(g2d); // repaint the page for printing
			retval = PAGE_EXISTS;
			Utils.debug("\tPAGE EXISTS");
		}
		return retval;
	}

	public static void pageFormatDialog()
	{

		// The dialog starts from the current shared format, and its result becomes the new shared
		// format.
		PageFormat newPage = PrinterJob.getPrinterJob().pageDialog(getMyPageFormat());
		setMyPageFormat(newPage);
	}

	public static PageFormat getMyPageFormat()
	{
		if (myPageFormat == null)
			myPageFormat = new PageFormat();

		return myPageFormat;
	}

	public static void setMyPageFormat(PageFormat myPageFormat)
	{
		PrintUtilities.myPageFormat = myPageFormat;
	}
}
