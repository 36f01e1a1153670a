/*
 * Check-box action that flips the show-library setting of the CodeCoveragePCBasedCounting taken
 * from CodeCoverageInfo, which must be set before construction. The box mirrors that setting.
 */
package com.ti.dvt.codecoverage.actions;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.util.logging.logging.DVTLogger;

import org.eclipse.jface.action.Action;

public class ShowLibraryCodeCoverageAction extends Action
{
	private CodeCoveragePCBasedCounting  codeCoveragePCBasedCounting;
	private boolean showTILibrary;
	private DVTLogger dvtLogger = DVTLogger.getLogger("ShowLibraryCodeCoverageAction");
	
	public ShowLibraryCodeCoverageAction(CodeCoverageInfo codeCoverageInfo)
	{
		super("com.ti.dvt.showTILibraryCodeCoverageAction", Action.AS_CHECK_BOX);					
		
		codeCoveragePCBasedCounting = codeCoverageInfo.codeCoveragePCBasedCounting;
		showTILibrary =  codeCoveragePCBasedCounting.isShowTILibrary();
		
		// Set checkbox state
		this.setChecked(showTILibrary);
	}
		
	@Override
	public void run()
	{
		// Reads the live setting first, since CodeCoverageActivity may have toggled it directly.
		showTILibrary =  codeCoveragePCBasedCounting.isShowTILibrary();
		showTILibrary = ! showTILibrary;
		
		// Set checkbox state
		this.setChecked(showTILibrary);
		
		codeCoveragePCBasedCounting.setShowTILibrary(showTILibrary);
	}
	


}
