// Stand-in for TI's UI part manager: each view is a shell titled with its id, holding that view's toolbar.
package com.ti.util.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PartManager
{
	private static final Map<String, ToolBarManager> toolBarManagers = new HashMap<String, ToolBarManager>();
	private static final Map<String, Shell> views = new HashMap<String, Shell>();

	public static void showViewDvt(String viewId)
	{
		Shell view = views.get(viewId);
		if (view == null || view.isDisposed())
		{
			view = new Shell(Display.getDefault());
			view.setText(viewId);
			view.setLayout(new FillLayout());
			((ToolBarManager) getToolBarManager(viewId)).createControl(view);
			view.pack();
			views.put(viewId, view);
		}
		view.open();
	}

	public static void hideView(String viewId)
	{
		Shell view = views.remove(viewId);
		if (view != null)
		{
			view.dispose();
		}
	}

	public static IToolBarManager getToolBarManager(String viewId)
	{
		return toolBarManagers.computeIfAbsent(viewId, id -> new ToolBarManager(SWT.FLAT));
	}
}
