// Stand-in for TI's UI set-paths dialog: a window over a preference store's paths key.
package com.ti.util.ui.dialogs;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class SetPathsDialog extends Window
{
	public SetPathsDialog(PreferenceStore preferenceStore, String key)
	{
		super((Shell) null);
	}
}
