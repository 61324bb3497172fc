/*
 * Stand-in for the file resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.resources.FileResource): answers GET with a file's bytes. The
 * attribute "file" is the file's path under the working directory (user.dir).
 */
package compaq.http.Server.resources;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.StringAttribute;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

public class FileResource extends FilteredResource
{
	public static int ATTR_FILENAME = -1;

	static
	{
		ATTR_FILENAME = AttributeRegistry.registerAttribute(FileResource.class,
			new StringAttribute("file", null, 2));
	}

	/**
	 * The file, or null when none is set.
	 */
	public File getFile()
	{
		String name = getString(ATTR_FILENAME, null);
		return (name == null) ? null : new File(System.getProperty("user.dir"), name);
	}

	/**
	 * The file with the resource's content type, or with the type its name suggests; 404
	 * when the file is gone.
	 */
	public Reply get(Request request)
		throws HTTPException
	{
		File file = getFile();
		try
		{
			if (file == null || !file.isFile())
			{
				throw new IOException("no file");
			}
			Reply reply = createDefaultReply(request, 200);
			if (getValue(ATTR_CONTENT_TYPE, null) == null)
			{
				String type = URLConnection.guessContentTypeFromName(file.getName());
				if (type != null)
				{
					int slash = type.indexOf('/');
					reply.setContentType(new compaq.http.www.mime.MimeType(type.substring(0, slash),
						type.substring(slash + 1)));
				}
			}
			reply.setStream(new FileInputStream(file));
			return reply;
		}
		catch (IOException e)
		{
			Reply error = request.makeReply(404);
			error.setContent("<html><body><h1>Not Found</h1></body></html>");
			throw new HTTPException(error);
		}
	}
}
