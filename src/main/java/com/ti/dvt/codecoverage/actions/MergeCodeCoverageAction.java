/*
 * Check-box action that flips the merge setting held by the CodeCoveragePCBasedCounting taken from
 * CodeCoverageInfo. That processor must already be set in the info when the constructor runs,
 * since it is read at once.
 */
package com.ti.dvt.codecoverage.actions;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.util.logging.logging.DVTLogger;

import org.eclipse.jface.action.Action;

public class MergeCodeCoverageAction extends Action
{
	private CodeCoveragePCBasedCounting  codeCoveragePCBasedCounting;
	private boolean mergeState;
	private DVTLogger dvtLogger = DVTLogger.getLogger("MergeCodeCoverageAction");
	
	public MergeCodeCoverageAction(CodeCoverageInfo codeCoverageInfo)
	{
		super("com.ti.dvt.MergeCodeCoverageAction", Action.AS_CHECK_BOX);					
		
		codeCoveragePCBasedCounting = codeCoverageInfo.codeCoveragePCBasedCounting;
		mergeState =  codeCoveragePCBasedCounting.isMerge();
		
		// Set checkbox state
		this.setChecked(mergeState);
	}
		
	@Override
	public void run()
	{
		// Rereads the live setting instead of the cached field, because CodeCoverageActivity can
		// toggle merge directly without going through this action.
		mergeState =  codeCoveragePCBasedCounting.isMerge();
		mergeState = !mergeState;
		
		// Set checkbox state
		this.setChecked(mergeState);
		
		codeCoveragePCBasedCounting.setMerge(mergeState);
	}
	


}
