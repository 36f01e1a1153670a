// Stand-in for the Eclipse IDE's workspace root: each sub-folder of the workspace is a project.
package org.eclipse.core.resources;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import org.eclipse.core.runtime.IPath;

public class IWorkspaceRoot
{
	private final File folder;

	IWorkspaceRoot(File folder)
	{
		this.folder = folder;
	}

	/**
	 * Treats every sub-folder as a project; Eclipse lists only projects registered in the
	 * workspace.
	 */
	public IProject[] getProjects()
	{
		File[] folders = folder.listFiles((FileFilter) File::isDirectory);
		if (folders == null)
		{
			return new IProject[0];
		}
		Arrays.sort(folders);
		return Arrays.stream(folders).map(IProject::new).toArray(IProject[]::new);
	}

	public IFile getFileForLocation(IPath location)
	{
		File file = location.toFile().getAbsoluteFile();
		for (IProject project : getProjects())
		{
			if (file.toPath().normalize().startsWith(project.folder.getAbsoluteFile().toPath().normalize()))
			{
				return new IFile(file);
			}
		}
		return null;
	}
}
