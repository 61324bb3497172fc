package compaq.MamIntegration;

import java.io.File;
import java.io.FilenameFilter;

// Package-private class utilized to describe the filename extension to accept in the
// install/uninstall directories
class AnyExtensionFilter implements FilenameFilter
{
	private String AnyExtension;

	AnyExtensionFilter (String ext)
	{
		// Matching is a case-sensitive suffix test: with "ini", "Foo.ini" is accepted but
		// "Foo.INI" is not.
		AnyExtension = "." + ext;
    }

	public boolean accept(File dir, String name)
    {
		return (name.endsWith(AnyExtension));
    }

} // End of class AnyExtensionFilter
