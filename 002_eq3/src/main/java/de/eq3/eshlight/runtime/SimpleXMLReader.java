/*
 * Static helpers over DOM. read parses a class path resource, while children, child and text walk
 * only direct child elements by tag name. The walking helpers pass a null parent through as an
 * empty result, so lookups can chain over optional elements.
 */
package de.eq3.eshlight.runtime;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the type description files shipped on the class path.
 */
class SimpleXMLReader {

	/**
	 * The root element of the resource, or null when there is none.
	 */
	static Element read(String resource) {
		// getResourceAsStream gives null for a missing resource, and this method then returns null
		// instead of throwing; a parse failure is wrapped in IllegalStateException.
		try (InputStream in = SimpleXMLReader.class.getResourceAsStream(resource)) {
			if (in == null) {
				return null;
			}
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return document.getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + resource, e);
		}
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		if (parent == null) {
			return result;
		}
		NodeList nodes = parent.getChildNodes();
		// Only direct children are scanned, so nested elements with the same tag are not found.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	static Element child(Element parent, String tag) {
		List<Element> children = children(parent, tag);
		return children.isEmpty() ? null : children.get(0);
	}

	static String text(Element parent, String tag) {
		Element child = child(parent, tag);
		// Example: a label element containing "  Lamp " gives "Lamp"; a missing element gives
		// null.
		return child == null ? null : child.getTextContent().trim();
	}
}
