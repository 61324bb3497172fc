/*
 * Stand-in for Microsoft's XML parser for Java: com.ms.xml.util.Name, the name of an element,
 * read back through toString.
 */
package com.ms.xml.util;

public class Name
{
	private String name;

	public Name(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
