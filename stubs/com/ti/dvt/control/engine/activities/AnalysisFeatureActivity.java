// Stand-in for TI's DVT control engine analysis feature activity: properties, enabling, and adding an analysis feature.
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.util.ui.PartManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalysisFeatureActivity implements IActivity
{
	protected String dvt_activity_name;
	protected String dvt_activity_description;
	protected String dvt_activity_icon;
	protected String analysisFeatureName;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private AnalysisFeature analysisFeature;
	private boolean enabled;

	protected void create()
	{
		// The stand-in host keeps no registry of created activities.
	}

	public void enable()
	{
		enabled = true;
	}

	public void disable()
	{
		enabled = false;
		if (analysisFeature != null)
		{
			for (String viewId : analysisFeature.getViewIds())
			{
				PartManager.hideView(viewId);
			}
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	protected IActivity getActivity()
	{
		return this;
	}

	public AnalysisFeature getAnalysisFeature()
	{
		return analysisFeature;
	}

	public void addAnalysisFeature(AnalysisFeature analysisFeature) throws Exception
	{
		this.analysisFeature = analysisFeature;
		configureAnalysisFeature();
		postAddAnalysisFeature();
	}

	protected abstract void configureAnalysisFeature() throws Exception;

	protected abstract void autoconfig();

	protected abstract void postAddAnalysisFeature() throws Exception;
}
