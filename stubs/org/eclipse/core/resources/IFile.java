// Stand-in for the Eclipse IDE's workspace file: its markers live in memory.
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public class IFile
{
	static final Map<File, List<IMarker>> markers = new HashMap<File, List<IMarker>>();
	private final File file;

	IFile(File file)
	{
		this.file = file;
	}

	/**
	 * Adds a marker even when the file is missing; Eclipse throws CoreException then.
	 */
	public IMarker createMarker(String type) throws CoreException
	{
		IMarker marker = new IMarker(file, type);
		markers.computeIfAbsent(file, f -> new ArrayList<IMarker>()).add(marker);
		return marker;
	}

	public IMarker[] findMarkers(String type)
	{
		return markers.getOrDefault(file, List.of()).stream().filter(marker -> marker.type.equals(type)).toArray(IMarker[]::new);
	}
}
