// Stand-in for the Eclipse IDE's project: a sub-folder of the workspace.
package org.eclipse.core.resources;

import java.io.File;

public class IProject
{
	final File folder;

	IProject(File folder)
	{
		this.folder = folder;
	}

	public String getName()
	{
		return folder.getName();
	}
}
