/*
 * Collects the inputs for a coverage run in a modal, resizable dialog: a CSV file, an .out file, a
 * numeric code offset and a list of code paths. Callers read them through getters after OK. The
 * Browse buttons open SWT file dialogs and record the chosen folder in a static lastPath.
 * getFilePath starts later dialogs from lastPath, or else from the active solution's path or the
 * default solution path. Edit Paths fills the code paths field from projects chosen in the
 * workspace. okPressed rejects empty file names or an unparsable offset with an error message and
 * keeps the dialog open; otherwise it closes.
 */
package com.ti.dvt.codecoverage.views;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;
import com.ti.dvt.datamodel.ui.RtaPlugin;
import com.ti.util.ui.dialogs.SetPathsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class CodeCoveragePropertiesDialog extends TitleAreaDialog {

	private static final String INITIAL_MESSAGE = "Set the Object file '.out' and the '.CSV' file and the click OK"; //$NON-NLS-1$
	/**
	 * Static, so a folder picked in one dialog becomes the starting folder for every later
	 * instance; it stays null until a browse succeeds.
	 */
	private static String lastPath = null;
	private static final String csvExtension = ".csv"; //$NON-NLS-1$
	private static final String outExtension = ".out"; //$NON-NLS-1$
	final String SOURCE_CODE_PATHS_KEY = "SourceCodePaths"; //$NON-NLS-1$
	private Composite parent;
	private String csvFileName;
	private String outFileName;
	/**
	 * Assigned only in okPressed, after both file names pass their checks.
	 */
	private long codeOffset;
	private String codePaths;
	private static String[] csvFilters = {"*.csv"}; //$NON-NLS-1$
	private static String[] outFilters = {"*.out"}; //$NON-NLS-1$
	private Text csvFileNameTextField;
	private Text outFileNameTextField;
	private Text codeOffsetTextField;
	private Text codePathsTextField;
			
	public CodeCoveragePropertiesDialog(Shell parentShell) {
		super(parentShell);
		// Allow user to resize the Dialog
		setShellStyle(SWT.TITLE | SWT.RESIZE | SWT.PRIMARY_MODAL);
	}
	
	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	public void create() {
		super.create();
		setTitle("Code Coverage Setup"); //$NON-NLS-1$
		setMessage(INITIAL_MESSAGE, IMessageProvider.INFORMATION);
		
		Bundle bundle = RtaPlugin.getDefault().getBundle();
		ImageDescriptor exportImageDesciptor = ImageDescriptor.createFromURL(
			FileLocator.find(bundle, new Path("icons/codecoverage48by48.png"), null)); //$NON-NLS-1$
		if (exportImageDesciptor != null) { 
			exportImageDesciptor.createImage();
		}
		// parent was set by createDialogArea while super.create() ran.
		parent.layout(true, true);
	
	}
	
	/**
	 * Remembers the parent, resizes the shell and returns no control.
	 */
	protected Control createDialogArea2(Composite parent) {
		this.parent = parent;
		Composite mainComposite = null;
		
		super.getShell().setBounds(100, 100, 700, 500);
	
		return mainComposite; 

	}
	
	protected Control createDialogArea(Composite parent) {
		this.parent = parent;
				
		Composite topComposite = new Composite(parent,SWT.BORDER);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Three columns per row: a label, a text field, then a button or a filler.
		GridLayout topCompositeLayout = new GridLayout(3, false);
		topComposite.setLayout(topCompositeLayout);
		
		Label csvFileNameLabel = new Label(topComposite, SWT.NONE);
		csvFileNameLabel.setText("CSV File Name:  "); //$NON-NLS-1$
		csvFileNameTextField = new Text(topComposite, SWT.BORDER);
		GridData fileNameTextFieldGriddata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		csvFileNameTextField.setLayoutData(fileNameTextFieldGriddata);
		
		// Add the Browse Button for the CSV Filename
		final Button csvBrowseFileButton = new Button(topComposite, SWT.NONE);
		csvBrowseFileButton.setLayoutData(new GridData(95, 30));
		csvBrowseFileButton.setText("Browse"); //$NON-NLS-1$
		csvBrowseFileButton.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) { 
				// SAVE style lets the user type a file name that does not exist yet.
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setFilterExtensions(csvFilters);
				dialog.setFilterPath(getFilePath());
				dialog.open();
				// On cancel the name is empty, so neither the fallback nor the block below runs
				// and the fields stay as they were.
				String filename = dialog.getFileName();
				if (filename.length() == 0 && dialog.getFileNames().length > 0) {
					filename = dialog.getFileNames()[0];
				}
				if (!filename.equalsIgnoreCase("")) { //$NON-NLS-1$
					
					// The suffix check is case-sensitive: "run.CSV" triggers the message and
					// nothing is stored.
					if(filename.endsWith( ".csv" ) ) //$NON-NLS-1$
					{
						filename = filename.substring( 0, filename.lastIndexOf( ".csv" ) ); //$NON-NLS-1$
						filename = filename + ".csv"; //$NON-NLS-1$
					}
					else
					{
						MessageDialog.openInformation(getShell(), "Code Coverage", "File must end with .csv" ); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}

					// Save the directory path to the last selected file
					lastPath = dialog.getFilterPath();
					
					// Set the CSV Parameters to Use
					csvFileName = lastPath + File.separator + filename;
					// Folder plus separator plus name gives the full path, e.g. "/home/u/data" and
					// "run.csv" give "/home/u/data/run.csv". okPressed reads the text field, so a
					// later manual edit overrides this value.
					csvFileNameTextField.setText(csvFileName);						
				}
		}
		});  
		
		
		Label outFileNameLabel = new Label(topComposite, SWT.NONE);
		outFileNameLabel.setText("Out File Name:  "); //$NON-NLS-1$
		outFileNameTextField = new Text(topComposite, SWT.BORDER);
		outFileNameTextField.setLayoutData(fileNameTextFieldGriddata);
		
		// Add the Browse Button for the Out Filename
		final Button outFileBrowseButton = new Button(topComposite, SWT.NONE);
		outFileBrowseButton.setLayoutData(new GridData(95, 30));
		outFileBrowseButton.setText("Browse"); //$NON-NLS-1$
		outFileBrowseButton.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) { 
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setFilterExtensions(outFilters);
				dialog.setFilterPath(getFilePath());
				dialog.open();
				String filename = dialog.getFileName();
				if (filename.length() == 0 && dialog.getFileNames().length > 0) {
					filename = dialog.getFileNames()[0];
				}
				if (!filename.equalsIgnoreCase("")) { //$NON-NLS-1$
					
					// Same rules as the CSV button: a case-sensitive ".out" suffix, and the folder
					// goes into the shared lastPath.
					if(filename.endsWith( ".out" ) ) //$NON-NLS-1$
					{
						filename = filename.substring( 0, filename.lastIndexOf( ".out" ) ); //$NON-NLS-1$
						filename = filename + ".out"; //$NON-NLS-1$
					}
					else
					{
						MessageDialog.openInformation(getShell(), "Code Coverage", "File must end with .out" ); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
					
					// Save the directory path to the last selected file
					lastPath = dialog.getFilterPath();
					
					// Set the Out file Parameters to Use
					outFileName = lastPath + File.separator + filename;
					outFileNameTextField.setText(outFileName);
				}
		}
		});  

		
		Label codeOffsetLabel = new Label(topComposite, SWT.NONE);
		codeOffsetLabel.setText("Code Offset:  "); //$NON-NLS-1$
		codeOffsetTextField = new Text(topComposite, SWT.BORDER);
		// Defaults to "0", which okPressed parses as decimal zero.
		codeOffsetTextField.setText("0");	 //$NON-NLS-1$
		GridData codeOffsetTextFieldGriddata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		codeOffsetTextFieldGriddata.horizontalSpan = 1;
		codeOffsetTextField.setLayoutData(codeOffsetTextFieldGriddata);
		
		// The offset row has no button, so this blank label fills the third cell and keeps the
		// next row aligned.
		Label fakeLabel = new Label(topComposite, SWT.NONE);
		fakeLabel.setText(" "); //$NON-NLS-1$
		
		Label setCodePathsLabel = new Label(topComposite, SWT.NONE);
		setCodePathsLabel.setText("Code Paths:  "); //$NON-NLS-1$
		codePathsTextField = new Text(topComposite, SWT.BORDER);
		codePathsTextField.setText(""); //$NON-NLS-1$
		GridData codePathsTextFieldGriddata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		codePathsTextFieldGriddata.horizontalSpan = 1;
		codePathsTextField.setLayoutData(codePathsTextFieldGriddata);
		
		// Add the Edit Paths Button for the code paths
		final Button setSourcePathButton = new Button(topComposite, SWT.NONE);
		setSourcePathButton.setLayoutData(new GridData(95, 30));
		setSourcePathButton.setText("Edit Paths"); //$NON-NLS-1$
		setSourcePathButton.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) { 
				String existingPaths = codePathsTextField.getText();
				List <String> projects = new ArrayList<String>();
				String projectSourcePaths = ""; //$NON-NLS-1$
				
				// Offers the children of the workspace root for selection.
				ListSelectionDialog dialog = new ListSelectionDialog (
						getShell(), ResourcesPlugin.getWorkspace().getRoot(), new BaseWorkbenchContentProvider(),
						new WorkbenchLabelProvider(), "Select the Project:");   //$NON-NLS-1$
					
				String dialogTitle = "Project Selection"; //$NON-NLS-1$
				String dialogMessage = "Please Select the projects containing the source code"; //$NON-NLS-1$
				 
				dialog.setTitle(dialogTitle);
				dialog.setMessage(dialogMessage);
				
				dialog.open();
				Object [] results = dialog.getResult();
				// No result when the selection was cancelled
				if (results == null)
				{
					return;
				}
				for (Object result : results)
				{
					// Only IProject entries count; each one adds "Project:<name>;", so picking A
					// and B gives "Project:A;Project:B;".
					if (result instanceof IProject)
					{
						String projectPath = "Project:" + ((IProject)result).getName();//$NON-NLS-1$
						projects.add(projectPath);
						projectSourcePaths += projectPath + ";";	 //$NON-NLS-1$
					}
				}

				// The new list replaces the field's text rather than adding to it; confirming with
				// no project selected clears the field.
				codePathsTextField.setText(projectSourcePaths);
			  
			
						
				
		}
		});
		
		return topComposite;
			
	}

	@Override
	protected void okPressed() {
		
		// These are copied before validation, so the fields hold the typed text even when a check
		// below rejects OK.
		csvFileName = csvFileNameTextField.getText();
		outFileName = outFileNameTextField.getText();
		codePaths = codePathsTextField.getText();
		
		
		// Every error path returns before super.okPressed(), so the dialog stays open with the
		// message shown in its title area.
		if( csvFileName == null || csvFileName.length() == 0 )
		{
			setMessage( "You must first specify a CSV file name!", IMessageProvider.ERROR );
			return;
		}
		
		if( outFileName == null || outFileName.length() == 0 )
		{
			setMessage( "You must first specify a .out file name!", IMessageProvider.ERROR );
			return;
		}

		String codeOffsetString = codeOffsetTextField.getText();
		if( codeOffsetString == null || codeOffsetString.length() == 0 )
		{
			codeOffset = 0;
		}
		else
		{
			// A 0x or 0X prefix selects hex: "0x1A" drops the prefix and parses "1A" as 26. A bare
			// "0x" leaves an empty string, which fails like any other bad input.
			if( codeOffsetString.startsWith("0x") || codeOffsetString.startsWith("0X") ) //$NON-NLS-1$ //$NON-NLS-2$
			{
				try{
					codeOffset = Long.parseLong(codeOffsetString.substring(2, codeOffsetString.length()), 16);
				}catch(NumberFormatException e){
					setMessage("The value entered for the Code Offset is not a valid number",IMessageProvider.ERROR); //$NON-NLS-1$
					return;
				}
			}
			else
			{
				try{
					// Decimal otherwise, and a sign is accepted: "-16" gives -16. Digits beyond
					// the long range also fail to parse.
					codeOffset = Long.parseLong(codeOffsetString);
				}catch(NumberFormatException e){
					setMessage("The value entered for the Code Offset is not a valid number", IMessageProvider.ERROR); //$NON-NLS-1$
					return;
				}
			}	
		}
		
		super.okPressed();

	}

	/**
	 * Before a successful OK, the file names and paths are null and the offset is 0.
	 */
	public String getCsvFileName(){
		return csvFileName;
	}
	
	public String getOutFileName(){
		return outFileName;
	}
	
	public long getCodeOffset()
	{
		return codeOffset;
	}

	public String getCodePaths()
	{
		return codePaths;
	}
	
	private void getSourceCodePaths1()
	{
		// Puts the current field text into a new in-memory PreferenceStore under
		// SOURCE_CODE_PATHS_KEY and opens SetPathsDialog on it, blocking. On OK the key's value is
		// copied back into the field; otherwise the field keeps its text.
		String sourcePaths = codePathsTextField.getText();
		PreferenceStore preferencsStore = new PreferenceStore();
		preferencsStore.putValue(SOURCE_CODE_PATHS_KEY, sourcePaths);
		
		SetPathsDialog setSourcePathsDialog = new SetPathsDialog(preferencsStore, SOURCE_CODE_PATHS_KEY);
	       setSourcePathsDialog.setBlockOnOpen(true);
		       
	    // Open the set source paths dialog
	    if (setSourcePathsDialog.open() == Window.OK)
	    {
	        codePathsTextField.setText(preferencsStore.getString(SOURCE_CODE_PATHS_KEY));
	    }
	}
	
	/**
	 * return the lastPath if it exists, if not, then make a deep effort to find a solution
	 * so it can make a decent guess on the default solution path
	 */
    private static String getFilePath() {
        // Fallback order: lastPath, then the active solution's path, skipping null or empty
        // values; the default path is returned as is.
        String path = lastPath;
        
        if (path != null && path.length() > 0) {
        	return path;
        }
        
        Solution sol = SolutionManager.getDefault().getActiveSolution();
        if(sol != null) {
          path = sol.getPath();
          if (path != null && path.length() > 0) {
            return path;
          }
        }
        path = Solution.getDefaultPath();
        
        return path;
     }
  

}
