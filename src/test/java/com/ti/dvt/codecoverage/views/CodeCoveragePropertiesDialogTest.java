/*
 * Drives the Code Coverage properties dialog from an answer queued before open(), which returns
 * only once the dialog closes. OK is pressed with missing or bad input to read each error message.
 * Edit Paths opens a project list whose answer is queued before each click, and the values are
 * read back after a valid OK.
 */
package com.ti.dvt.codecoverage.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.dvt.codecoverage.af.activity.CodeCoverageTestSupport;

import java.io.File;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.junit.Test;

public class CodeCoveragePropertiesDialogTest extends CodeCoverageTestSupport
{
	@Test
	public void okNeedsBothFilesAndANumericOffsetAndEditPathsListsTheProjects()
	{
		for (String project : new String[] {"a", "b", "c"})
		{
			new File(workspace, project).mkdir();
		}
		CodeCoveragePropertiesDialog dialog = new CodeCoveragePropertiesDialog(null);
		answer(CodeCoveragePropertiesDialog.class, open ->
		{
			// The editable fields, in widget order, are the CSV file, the .out file and the code
			// offset.
			List<Text> fields = find(open.getShell(), Text.class).stream().filter(Text::getEditable).toList();
			press(open, "OK");
			assertEquals("You must first specify a CSV file name!", open.getMessage());
			fields.get(0).setText("coverage.csv");
			press(open, "OK");
			assertEquals("You must first specify a .out file name!", open.getMessage());
			fields.get(1).setText("program.out");
			fields.get(2).setText("12z");
			press(open, "OK");
			// An offset that doesn't parse keeps the dialog open with this message.
			assertEquals("The value entered for the Code Offset is not a valid number", open.getMessage());
			assertFalse(open.getShell().isDisposed());

			Button editPaths = find(open.getShell(), Button.class).stream().filter(button -> button.getText().equals("Edit Paths")).findFirst().get();
			answer(ListSelectionDialog.class, projects ->
			{
				TableItem[] items = find(projects.getShell(), org.eclipse.swt.widgets.Table.class).get(0).getItems();
				// The three workspace folders are expected as the three listed projects; checking
				// the first two yields "Project:a;Project:b;".
				assertEquals(3, items.length);
				items[0].setChecked(true);
				items[1].setChecked(true);
				press(projects, "OK");
			});
			click(editPaths);
			// Cancel on the second list is expected to leave the chosen paths unchanged.
			answer(ListSelectionDialog.class, projects -> press(projects, "Cancel"));
			click(editPaths);
			// "0x1F" is read as hex, giving 31, while the second dialog shows that a plain "42" is
			// read as decimal.
			fields.get(2).setText("0x1F");
			press(open, "OK");
		});
		assertEquals(Window.OK, dialog.open());
		assertEquals(31, dialog.getCodeOffset());
		assertEquals("coverage.csv", dialog.getCsvFileName());
		assertEquals("program.out", dialog.getOutFileName());
		assertEquals("Project:a;Project:b;", dialog.getCodePaths());

		CodeCoveragePropertiesDialog decimal = new CodeCoveragePropertiesDialog(null);
		answer(CodeCoveragePropertiesDialog.class, open ->
		{
			List<Text> fields = find(open.getShell(), Text.class).stream().filter(Text::getEditable).toList();
			fields.get(0).setText("coverage.csv");
			fields.get(1).setText("program.out");
			fields.get(2).setText("42");
			press(open, "OK");
		});
		decimal.open();
		assertEquals(42, decimal.getCodeOffset());
	}
}
