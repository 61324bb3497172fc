/*
 * Stand-in for Microsoft's XML parser for Java: com.ms.xml.om.Document, a parsed XML document,
 * handing the parsing on to the JDK's DOM parser (javax.xml.parsers). Its children are read
 * with ElementEnumeration.
 */
package com.ms.xml.om;

import com.ms.xml.parser.ParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Document extends Element
{
	private boolean loadExternal = true;

	public Document()
	{
		super(null, false);
	}

	/**
	 * With true, tag names are given in upper case, so that they compare alike however they were
	 * written.
	 */
	public void setCaseInsensitive(boolean caseInsensitive)
	{
		this.caseInsensitive = caseInsensitive;
	}

	/**
	 * With false, no external DTD or entity is fetched while loading.
	 */
	public void setLoadExternal(boolean loadExternal)
	{
		this.loadExternal = loadExternal;
	}

	/**
	 * Reads the whole stream. The Microsoft parser took the XML declaration in any case
	 * (<?XML VERSION="1.0" ...?>, as UIConstruction writes it); the JDK's takes it only in lower
	 * case, so a leading declaration is lower-cased first.
	 */
	public void load(InputStream in) throws ParseException
	{
		try
		{
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				all.write(buf, 0, n);
			byte[] text = all.toByteArray();
			if (text.length > 5 && new String(text, 0, 5, "ISO-8859-1").equalsIgnoreCase("<?xml"))
			{
				for (int i = 2; i < text.length && text[i] != '>'; i++)
					if (text[i] >= 'A' && text[i] <= 'Z')
						text[i] += 'a' - 'A';
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", loadExternal);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", loadExternal);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", loadExternal);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler()
			{
				public void warning(SAXParseException e)
				{
				}

				public void error(SAXParseException e) throws SAXException
				{
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException
				{
					throw e;
				}
			});
			node = builder.parse(new ByteArrayInputStream(text));
		}
		catch (SAXParseException e)
		{
			throw new ParseException("line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage());
		}
		catch (SAXException e)
		{
			throw new ParseException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new ParseException(e.toString());
		}
		catch (ParserConfigurationException e)
		{
			throw new ParseException(e.toString());
		}
	}

	public void reportError(ParseException e, PrintStream out)
	{
		out.println("XML parse error, " + e.getMessage());
	}
}
