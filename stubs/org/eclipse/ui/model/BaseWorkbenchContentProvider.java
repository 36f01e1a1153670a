// Stand-in for the Eclipse workbench's content provider: the workspace root's projects.
package org.eclipse.ui.model;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public class BaseWorkbenchContentProvider implements IStructuredContentProvider
{
	public Object[] getElements(Object input)
	{
		// Input other than a workspace root throws here; Eclipse uses adapters.
		return ((IWorkspaceRoot) input).getProjects();
	}
}
