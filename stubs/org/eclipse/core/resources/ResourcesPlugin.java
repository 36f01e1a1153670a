// Stand-in for the Eclipse IDE's resources plug-in: the workspace is the folder named by osgi.instance.area.
package org.eclipse.core.resources;

import java.io.File;

public class ResourcesPlugin
{
	public static IWorkspace getWorkspace()
	{
		// Unlike Eclipse's single shared workspace, this gives a new one per call.
		return new IWorkspace(new File(System.getProperty("osgi.instance.area", ".").replaceFirst("^file:", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
