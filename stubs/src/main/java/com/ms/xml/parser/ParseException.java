/*
 * Stand-in for Microsoft's XML parser for Java: com.ms.xml.parser.ParseException, a document
 * that could not be read. The message says where the JDK's parser stopped.
 */
package com.ms.xml.parser;

public class ParseException extends Exception
{
	public ParseException(String message)
	{
		super(message);
	}
}
