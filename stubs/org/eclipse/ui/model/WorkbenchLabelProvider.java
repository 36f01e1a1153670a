// Stand-in for the Eclipse workbench's label provider: a project's name.
package org.eclipse.ui.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;

public class WorkbenchLabelProvider extends LabelProvider
{
	@Override
	public String getText(Object element)
	{
		// Non-project elements throw here; Eclipse's version returns text through adapters.
		return ((IProject) element).getName();
	}
}
