package com.belledex.kv.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.belledex.kv.HeaderButton;
import com.belledex.kv.MemoryStatusWidget;

/**
 * The program starts only if the shipped bundle keys, fonts, cursors and images are there:
 * Utils and KVConstants read them while they initialise, and a missing one fails that.
 */
public class ShippedResourcesTest {

	@Test
	public void constantsAndUtilsInitialiseFromShippedResources() throws Exception {
		// initialising KVConstants reads the bundle keys, every cursor and most icons
		assertNotNull(KVConstants.dropperCursor);
		for (String key : KVConstants.previewStringKeys) {
			assertFalse(key, Utils.getPreviewString(key).isEmpty());
		}
		assertFalse(Utils.getTitle().isEmpty());
		assertFalse(Utils.getMsg("import.dialog.title").isEmpty());
		String statement = MessageFormat.format(Utils.getMsg("import.dialog.importstatement"), 12, 34);
		assertTrue(statement, statement.contains("12") && statement.contains("34"));

		// the symbol font loaded by Utils is the family the bundle names
		assertEquals(KVConstants.SYMBOL_FONT_NAME, Utils.getSymbolFont().getFamily());
		for (String fontFile : KVConstants.SYMBOL_FONT_ARRAY) {
			InputStream in = Utils.class.getClassLoader().getResourceAsStream(fontFile);
			assertNotNull(fontFile, in);
			Font.createFont(Font.TRUETYPE_FONT, in);
			in.close();
		}

		// icons loaded by other classes, and the splash logo whose layout subtracts 111 px
		new HeaderButton("x");
		new MemoryStatusWidget();
		BufferedImage logo = ImageIO.read(Utils.class.getClassLoader().getResource(KVConstants.LOGO_FILE));
		assertTrue(logo.getWidth() > 111);
		assertNotNull(ImageIO.read(Utils.class.getClassLoader().getResource("resources/images/icon16full_COLOR.png")));
	}
}
