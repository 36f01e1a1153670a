// Stand-in for the Eclipse workbench's list selection dialog: a check box table of the input's elements.
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ListSelectionDialog extends Dialog
{
	private final Object input;
	private final IStructuredContentProvider contentProvider;
	private final ILabelProvider labelProvider;
	private String title;
	private String message;
	private CheckboxTableViewer viewer;
	private Object[] result;

	public ListSelectionDialog(Shell parentShell, Object input, IStructuredContentProvider contentProvider, ILabelProvider labelProvider, String message)
	{
		super(parentShell);
		this.input = input;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.message = message;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public Object[] getResult()
	{
		return result;
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		// Sets the title with no null check; Eclipse's SelectionDialog skips a null title, which
		// SWT rejects.
		shell.setText(title);
	}

	/**
	 * Builds no Select All or Deselect All buttons, which Eclipse's dialog adds under the table.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(message);
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(input);
		return area;
	}

	@Override
	protected void okPressed()
	{
		result = viewer.getCheckedElements();
		super.okPressed();
	}
}
