package com.belledex.kv.utility;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes images of components to files and to the system clipboard.
 */
public class FilesystemUtilities {

	/**
	 * Puts an image of the component on the system clipboard.
	 *
	 * @param hiRes when true the image is drawn factor times larger in each direction
	 */
	public static void exportComponentToClipboard(Component component, boolean hiRes, int factor) {
		final BufferedImage image = createComponentImage(component, hiRes, factor);
		Transferable transferable = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
				return image;
			}
		};
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
	}

	/**
	 * Writes an image of the component to the file as PNG; a failure is only reported on stderr.
	 *
	 * @param hiRes when true the image is drawn factor times larger in each direction
	 */
	public static void exportComponentToFile(File file, Component component, boolean hiRes, int factor) {
		try {
			ImageIO.write(createComponentImage(component, hiRes, factor), "png", file);
		}
		catch (IOException e) {
			System.err.println("Error writing image " + file + ": " + e);
		}
	}

	/**
	 * Paints the component at its current size on an image, scaled by factor when hiRes.
	 */
	private static BufferedImage createComponentImage(Component component, boolean hiRes, int factor) {
		int scale = hiRes ? factor : 1;
		int width = component.getWidth() * scale;
		int height = component.getHeight() * scale;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.scale(scale, scale);
		component.paint(g);
		g.dispose();
		return image;
	}
}
