/*
 * Check-box action that toggles line coloring. It keeps CodeCoverageInfo.lineColoringState and its
 * own checked state in step, and after each change it notifies CodeCoveragePlugin. run serves a
 * click, and set serves a state pushed from outside.
 */
package com.ti.dvt.codecoverage.actions;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.codecoverage.CodeCoveragePlugin;
import com.ti.dvt.util.logging.logging.DVTLogger;

import org.eclipse.jface.action.Action;

public class CodeCoverageLineColoringAction extends Action
{
	private CodeCoverageInfo codeCoverageInfo;
	private DVTLogger dvtLogger = DVTLogger.getLogger("CodeCoverageLineColoringAction");
	
	public CodeCoverageLineColoringAction(CodeCoverageInfo codeCoverageInfo)
	{
		super("com.ti.dvt.CodeCoverageLineColoringAction", Action.AS_CHECK_BOX);
		this.codeCoverageInfo = codeCoverageInfo;					
	}
	
	public boolean isCodeCoverageColoring()
	{
		return isChecked();
	}
		
	@Override
	public void run()
	{
		// Flips the shared flag rather than the check box, so this click toggles from whatever
		// state the activity last stored.
		codeCoverageInfo.lineColoringState = !codeCoverageInfo.lineColoringState;
		
		// Set button state
		setChecked(codeCoverageInfo.lineColoringState);
		
		CodeCoveragePlugin.onCodeCoverageLineColoringAction(codeCoverageInfo);
	}
	
	public void set(boolean colorLinesState)
	{
		// Compares with the check box, so a request matching the shown state returns early and
		// triggers no plugin callback.
		if (colorLinesState==this.isChecked())
		{
			return;
		}
		
		codeCoverageInfo.lineColoringState = colorLinesState;
		
		// Set button state	
		setChecked(colorLinesState);
		
		CodeCoveragePlugin.onCodeCoverageLineColoringAction(codeCoverageInfo);
	}
		
}
