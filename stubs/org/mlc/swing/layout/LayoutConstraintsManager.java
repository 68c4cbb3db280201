package org.mlc.swing.layout;

import java.awt.Container;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Small replacement for org.mlc.swing.layout.LayoutConstraintsManager, which no registry serves.
 * It reads named form layouts from XML:
 * <pre>
 * &lt;layout&gt;
 *   &lt;container name="panel" columns="pref, 4dlu, pref:grow" rows="pref, 3dlu, pref"&gt;
 *     &lt;cell name="mainStatement" constraints="1, 1, 3, 1"/&gt;
 *   &lt;/container&gt;
 * &lt;/layout&gt;
 * </pre>
 * columns and rows are JGoodies FormLayout encoded specs, constraints a CellConstraints encoded
 * string.
 */
public class LayoutConstraintsManager {

	private final Map<String, Element> containers = new HashMap<String, Element>();

	public static LayoutConstraintsManager getLayoutConstraintsManager(InputStream stream) {
		LayoutConstraintsManager lcm = new LayoutConstraintsManager();
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
					.getElementsByTagName("container");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				lcm.containers.put(e.getAttribute("name"), e);
			}
			stream.close();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read layout XML: " + e.getMessage(), e);
		}
		return lcm;
	}

	/**
	 * Returns the layout of the named container; the caller installs it on the container.
	 */
	public ContainerLayout createLayout(String containerName, Container container) {
		Element e = containers.get(containerName);
		Map<String, String> cells = new LinkedHashMap<String, String>();
		NodeList list = e.getElementsByTagName("cell");
		for (int i = 0; i < list.getLength(); i++) {
			Element cell = (Element) list.item(i);
			cells.put(cell.getAttribute("name"), cell.getAttribute("constraints"));
		}
		return new ContainerLayout(e.getAttribute("columns"), e.getAttribute("rows"), cells);
	}
}
