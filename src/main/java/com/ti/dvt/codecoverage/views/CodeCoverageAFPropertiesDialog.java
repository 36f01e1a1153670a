/*
 * Shows a modal, resizable dialog with four check boxes for coverage options. Each box's listener
 * copies its state into a boolean field as the user clicks. okPressed then writes all four fields
 * into the CodeCoverageInfo given to the constructor, so Cancel leaves that object unchanged.
 * create() relies on createDialogArea having stored the parent composite first.
 */
package com.ti.dvt.codecoverage.views;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.datamodel.ui.RtaPlugin;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public class CodeCoverageAFPropertiesDialog extends TitleAreaDialog {

	private static final String INITIAL_MESSAGE = "Set the properties and then click OK"; //$NON-NLS-1$
	private static final String MERGE_LABEL_TEXT = "Merge coverage statistics over multiple data collections"; //$NON-NLS-1$
	private static final String MERGE_LABEL_TOOLTIP = "Merge coverage statistics over multiple data collections"; //$NON-NLS-1$
	private static final String SOURCE_CODE_COLORING_LABEL_TEXT = "Highlight covered lines in source files"; //$NON-NLS-1$
	private static final String SOURCE_CODE_COLORING_LABEL_TOOLTIP = "Highlight covered lines in source files"; //$NON-NLS-1$
	private static final String SHOW_TI_LIBRARIES_LABEL_TEXT = "Show TI Libraries"; //$NON-NLS-1$
	private static final String SHOW_TI_LIBRARIES_LABEL_TOOLTIP = "Show TI Libraries"; //$NON-NLS-1$
	private static final String SHOW_INSTRUCTION_COVERAGE_LABEL_TEXT = "Show Instruction Coverage View (may increase processing time significantly)"; //$NON-NLS-1$
	private static final String SHOW_INSTRUCTION_COVERAGE_LABEL_TOOLTIP = "Show Instruction Coverage View (may increase processing time significantly)"; //$NON-NLS-1$

	final String SOURCE_CODE_PATHS_KEY = "SourceCodePaths"; //$NON-NLS-1$
	private Composite parent;
    /**
     * Each flag starts false to match its new, unchecked box. okPressed writes all four flags, so
     * an option the user never clicks is stored as false rather than keeping the
     * CodeCoverageInfo's earlier value.
     */
    private boolean merge = false;
    private boolean sourceCodeColoring = false;
    private boolean showTILibraries = false;
    private boolean showInstructionView = false;
    
    private CodeCoverageInfo codeCoverageInfo;
    
			
	public CodeCoverageAFPropertiesDialog(Shell parentShell, CodeCoverageInfo codeCoverageInfo) {
		super(parentShell);
		// Allow user to resize the Dialog
		setShellStyle(SWT.TITLE | SWT.RESIZE | SWT.PRIMARY_MODAL);
		// Kept by reference and written only in okPressed.
		this.codeCoverageInfo = codeCoverageInfo;
	}
	
	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	public void create() {
		// super.create() builds the dialog contents and calls createDialogArea, which assigns
		// parent; the layout call below depends on that having happened.
		super.create();
		setTitle("Code Coverage Setup"); //$NON-NLS-1$
		setMessage(INITIAL_MESSAGE, IMessageProvider.INFORMATION);
		Bundle bundle = RtaPlugin.getDefault().getBundle();
		ImageDescriptor exportImageDesciptor = ImageDescriptor.createFromURL(
			FileLocator.find(bundle, new Path("icons/codecoverage48by48.png"), null)); //$NON-NLS-1$
		if (exportImageDesciptor != null) { 
			exportImageDesciptor.createImage();
		}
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
		// Two columns: each row holds a check box followed by its label, in the order of the four
		// calls below.
		GridLayout topCompositeLayout = new GridLayout(2, false);
		topComposite.setLayout(topCompositeLayout);
		
		createMergeButtonNLabel(topComposite);
		createSourceCodeColoringButtonNLabel(topComposite);
		createShowTiLibrariesButtonNLabel(topComposite);
		createShowInstructionViewButtonNLabel(topComposite);
		
		return topComposite;
			
	}

	private void createMergeButtonNLabel(Composite topComposite) {
		final Button checkBox = new Button(topComposite, SWT.CHECK);
		final Label label = new Label(topComposite, SWT.NONE);

		label.setText(MERGE_LABEL_TEXT);
		label.setToolTipText(MERGE_LABEL_TOOLTIP);
		
		// The listener copies the box's current selection into merge on every toggle; nothing
		// reads it until okPressed.
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					merge = checkBox.getSelection();
		}
		});
	}
	
	private void createSourceCodeColoringButtonNLabel(Composite topComposite) {
		final Button checkBox = new Button(topComposite, SWT.CHECK);
		final Label label = new Label(topComposite, SWT.NONE);

		label.setText(SOURCE_CODE_COLORING_LABEL_TEXT);
		label.setToolTipText(SOURCE_CODE_COLORING_LABEL_TOOLTIP);
		
		// Same pattern as the merge box, feeding sourceCodeColoring.
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					sourceCodeColoring = checkBox.getSelection();
		}
		});
	}
	
	private void createShowTiLibrariesButtonNLabel(Composite topComposite) {
		final Button checkBox = new Button(topComposite, SWT.CHECK);
		final Label label = new Label(topComposite, SWT.NONE);

		label.setText(SHOW_TI_LIBRARIES_LABEL_TEXT);
		label.setToolTipText(SHOW_TI_LIBRARIES_LABEL_TOOLTIP);
		
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					showTILibraries = checkBox.getSelection();
		}
		});
	}
	
	private void createShowInstructionViewButtonNLabel(Composite topComposite) {
		final Button checkBox = new Button(topComposite, SWT.CHECK);
		final Label label = new Label(topComposite, SWT.NONE);

		label.setText(SHOW_INSTRUCTION_COVERAGE_LABEL_TEXT);
		label.setToolTipText(SHOW_INSTRUCTION_COVERAGE_LABEL_TOOLTIP);
		
		// The instruction-view box feeds showInstructionView, which okPressed passes to
		// setOptimizedCode.
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					showInstructionView = checkBox.getSelection();
		}
		});
	}
		
	@Override
	protected void okPressed() {
		// Three options go through setters on codeCoveragePCBasedCounting, while line coloring is
		// assigned directly as a field.
		codeCoverageInfo.codeCoveragePCBasedCounting.setMerge(merge);
		codeCoverageInfo.lineColoringState = sourceCodeColoring;
		codeCoverageInfo.codeCoveragePCBasedCounting.setShowTILibrary(showTILibraries);
		codeCoverageInfo.codeCoveragePCBasedCounting.setOptimizedCode(showInstructionView);

		// Closing comes last, so every option is stored before the dialog returns OK.
		super.okPressed();

	}

}
