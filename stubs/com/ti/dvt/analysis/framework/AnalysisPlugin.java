// Stand-in for TI's DVT analysis framework plug-in: starts analysis features.
package com.ti.dvt.analysis.framework;

import org.eclipse.core.runtime.IProgressMonitor;

public class AnalysisPlugin
{
	private static final AnalysisPlugin plugin = new AnalysisPlugin();

	public static AnalysisPlugin getDefault()
	{
		return plugin;
	}

	public void startAnalysisFeature(AnalysisFeature analysisFeature, IProgressMonitor monitor)
	{
		analysisFeature.started = true;
	}
}
