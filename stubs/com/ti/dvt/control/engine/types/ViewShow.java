// Stand-in for TI's DVT control engine view-show command: shows the analysis feature's views that are named.
package com.ti.dvt.control.engine.types;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.util.ui.PartManager;

public class ViewShow
{
	private IActivity activity;
	private AnalysisFeature analysisFeature;
	private String views;

	public void setActivity(IActivity activity)
	{
		this.activity = activity;
	}

	public void setAnalysisFeature(AnalysisFeature analysisFeature)
	{
		this.analysisFeature = analysisFeature;
	}

	public void setView(String views)
	{
		this.views = views;
	}

	public void execute()
	{
		for (String view : views.split(",")) //$NON-NLS-1$
		{
			for (String viewId : analysisFeature.getViewIds())
			{
				if (viewId.endsWith(view.trim()))
				{
					PartManager.showViewDvt(viewId);
				}
			}
		}
	}
}
