// Stand-in for the Eclipse IDE's workspace: a folder on disk.
package org.eclipse.core.resources;

import java.io.File;

public class IWorkspace
{
	private final File folder;

	IWorkspace(File folder)
	{
		this.folder = folder;
	}

	public IWorkspaceRoot getRoot()
	{
		// A new root each call, unlike Eclipse's single root.
		return new IWorkspaceRoot(folder);
	}
}
