// Stand-in for the Eclipse IDE's marker: attributes on a place in a file, as an editor's ruler would show.
package org.eclipse.core.resources;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public class IMarker
{
	public static final String LINE_NUMBER = "lineNumber"; //$NON-NLS-1$
	public static final String CHAR_START = "charStart"; //$NON-NLS-1$
	public static final String CHAR_END = "charEnd"; //$NON-NLS-1$
	final String type;
	private final File file;
	private final Map<String, Integer> attributes = new HashMap<String, Integer>();

	IMarker(File file, String type)
	{
		this.file = file;
		this.type = type;
	}

	public void setAttribute(String name, int value) throws CoreException
	{
		attributes.put(name, value);
		System.out.println("Marker on " + file + ": " + name + " = " + value); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public int getAttribute(String name, int defaultValue)
	{
		return attributes.getOrDefault(name, defaultValue);
	}

	public void delete() throws CoreException
	{
		IFile.markers.get(file).remove(this);
		System.out.println("Marker deleted from " + file + " at line " + getAttribute(LINE_NUMBER, -1)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
