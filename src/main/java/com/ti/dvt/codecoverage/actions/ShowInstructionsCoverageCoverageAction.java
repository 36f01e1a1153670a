/*
 * Check-box action that shows or hides the instruction coverage view, asking for confirmation
 * first when the instruction count is large. The view ID is picked from CodeCoverageInfo.viewIDs
 * at construction, and both view changes run synchronously on the UI thread.
 */
package com.ti.dvt.codecoverage.actions;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.util.logging.logging.DVTLogger;
import com.ti.util.ui.PartManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ShowInstructionsCoverageCoverageAction extends Action
{
	private CodeCoveragePCBasedCounting  codeCoveragePCBasedCounting;
	private String instructionsCoverageViewId;
	/**
	 * Starts false, so the box begins unchecked and the first run shows the view.
	 */
	private boolean showInstructionsCoverage;
	private DVTLogger dvtLogger = DVTLogger.getLogger("ShowInstructionsCoverageCoverageAction");
	
	public ShowInstructionsCoverageCoverageAction(CodeCoverageInfo codeCoverageInfo)
	{
		super("com.ti.dvt.ShowInstructionCoverage", Action.AS_CHECK_BOX);					
		
		codeCoveragePCBasedCounting = codeCoverageInfo.codeCoveragePCBasedCounting;
		// The last ID containing "Instruction Coverage" wins, and with no match the ID stays null.
		for (String viewID : codeCoverageInfo.viewIDs)
		{
			if (viewID.contains("Instruction Coverage"))
			{
				instructionsCoverageViewId = viewID;
			}
		}
		
		this.setChecked(showInstructionsCoverage);
	}
		
	@Override
	public void run()
	{
		boolean ok = true;
		// Only showing the view needs confirmation; hiding goes ahead at once.
		if (!showInstructionsCoverage){ // When we are about to show the view
			// Get the number of instructions
			long count = codeCoveragePCBasedCounting.getInsructionCount();
			
			// For example, 2,500,000 instructions opens the dialog, and Cancel leaves ok false, so
			// the state, the view and the check box are all unchanged.
			if (count > 1000000) // Ask for confirmation above this many instructions
			{
				ok = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),"Information", //$NON-NLS-1$
						"Computing coverage for " + count + " instructions\nmay take a long time\n\nAre you sure you want to proceed?"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (ok)
		{
			showInstructionsCoverage = ! showInstructionsCoverage;
			if (showInstructionsCoverage){
				showInstructionCoverageView();
			}else{
				hideInstructionCoverageView();
			}	
			this.setChecked(showInstructionsCoverage);
		}
	}
	
	private void showInstructionCoverageView(){
		// syncExec runs the call on the display thread and waits for it, so run only returns once
		// the view request has been made.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {					
				PartManager.showViewDvt(instructionsCoverageViewId);
			}
		});
		
	}
	
	private void hideInstructionCoverageView(){
		Display.getDefault().syncExec(new Runnable() {
			public void run() {					
				PartManager.hideView(instructionsCoverageViewId);
			}
		});
		
	}
}
