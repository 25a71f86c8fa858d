import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML element: its tags are written as the element's attributes and its sub-nodes as child
 * elements, in the order they were added.
 */
class XMLNode {
	private String name;
	/**
	 * Duplicate names are kept and all written, but getTagByName sees only the first.
	 */
	private Vector tags = new Vector();
	private Vector subNodes = new Vector();
	
	public XMLNode(String name) {
		this.name = name;
	}
	
	public void addTag(String name, String value) {
		addTag(new XMLTag(name, value));
	}
	
	public void addTag(XMLTag tag) {
		tags.addElement(tag);
	}
	
	public void addNode(XMLNode node) {
		subNodes.addElement(node);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * This is the node's own vector, so changes to it change the node.
	 */
	public Vector getSubNodes() {
		return subNodes;
	}
	
	// The value of the first tag with this name, or null when there is none
	public String getTagByName(String tagName) {
		for (int i=0; i<tags.size(); i++)
			if (((XMLTag)tags.elementAt(i)).name.compareTo(tagName)==0)
				return ((XMLTag)tags.elementAt(i)).value;
		return null;
	}
	
	public String getXML() {
		StringBuffer out = new StringBuffer("<?xml version=\"1.0\"?>\n");
		appendXML(out, "");
		return out.toString();
	}
	
	private void appendXML(StringBuffer out, String indent) {
		out.append(indent).append('<').append(name);
		for (int i=0; i<tags.size(); i++) {
			XMLTag tag = (XMLTag)tags.elementAt(i);
			// Only values go through escape, so a tag name must already be a valid XML name.
			out.append(' ').append(tag.name).append("=\"").append(escape(tag.value)).append('"');
		}
		// A node without sub-nodes is written self-closed, as <name a="1"/>.
		if (subNodes.size()==0) {
			out.append("/>\n");
			return;
		}
		out.append(">\n");
		for (int i=0; i<subNodes.size(); i++)
			((XMLNode)subNodes.elementAt(i)).appendXML(out, indent + "  ");
		out.append(indent).append("</").append(name).append(">\n");
	}
	
	// Line breaks and tabs are written as character references, as a parser turns them to spaces
	// in an attribute.
	private static String escape(String value) {
		StringBuffer out = new StringBuffer();
		for (int i=0; i<value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\n': out.append("&#10;"); break;
				case '\r': out.append("&#13;"); break;
				case '\t': out.append("&#9;"); break;
				// Apostrophes are left as they are, since values are always written inside double
				// quotes.
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Parses a document with the JDK's parser; returns its root node, or null when the text does
	 * not parse.
	 */
	public static XMLNode setXML(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DefaultHandler ignores warnings and errors and throws on fatal errors; without a
			// handler the parser prints them to stderr.
			builder.setErrorHandler(new DefaultHandler());
			return fromElement(builder.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		} catch (Exception e) {
			return null;
		}
	}
	
	private static XMLNode fromElement(Element element) {
		XMLNode node = new XMLNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i=0; i<attributes.getLength(); i++)
			node.addTag(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		NodeList children = element.getChildNodes();
		for (int i=0; i<children.getLength(); i++)
			if (children.item(i).getNodeType()==Node.ELEMENT_NODE)
				node.addNode(fromElement((Element)children.item(i)));
		return node;
	}
}
