/*
 * Stand-in for Microsoft's XML parser for Java: com.ms.xml.om.Element, one node of a parsed
 * document, over a node of the JDK's DOM. getType gives 0 for an element, 1 for text (CDATA
 * included) and 2 for anything else (the document, its DOCTYPE, comments, processing
 * instructions).
 */
package com.ms.xml.om;

import com.ms.xml.util.Name;

import org.w3c.dom.Node;

public class Element
{
	Node node;
	boolean caseInsensitive;

	Element(Node node, boolean caseInsensitive)
	{
		this.node = node;
		this.caseInsensitive = caseInsensitive;
	}

	public int getType()
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE:
				return 0;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				return 1;
			default:
				return 2;
		}
	}

	/**
	 * The tag of an element, in upper case when the document was read case-insensitive; null for
	 * other nodes.
	 */
	public Name getTagName()
	{
		if (node.getNodeType() != Node.ELEMENT_NODE)
			return null;
		String name = node.getNodeName();
		return new Name(caseInsensitive ? name.toUpperCase() : name);
	}

	/**
	 * The text of a text node, or all the text inside an element.
	 */
	public String getText()
	{
		return node.getTextContent();
	}
}
