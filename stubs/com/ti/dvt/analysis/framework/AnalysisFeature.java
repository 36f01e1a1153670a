// Stand-in for TI's DVT analysis feature: the views and named data processors that the host built.
package com.ti.dvt.analysis.framework;

import com.ti.dvt.datamodel.core.IDataProcessor;

import java.util.Map;

public class AnalysisFeature
{
	private final String[] viewIds;
	private final Map<String, IDataProcessor> dataProcessors;
	boolean started;

	public AnalysisFeature(String[] viewIds, Map<String, IDataProcessor> dataProcessors)
	{
		this.viewIds = viewIds;
		this.dataProcessors = dataProcessors;
	}

	public IDataProcessor getDataProcessor(String name)
	{
		return dataProcessors.get(name);
	}

	public String[] getViewIds()
	{
		return viewIds;
	}

	public boolean isStarted()
	{
		return started;
	}
}
