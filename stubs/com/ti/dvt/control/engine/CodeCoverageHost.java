// Example that plays the DVT control engine's part: it loads the Code Coverage analysis feature on a CSV of line coverage.
package com.ti.dvt.control.engine;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.codecoverage.af.activity.CodeCoverageActivityProvider;
import com.ti.dvt.codecoverage.views.CodeCoveragePropertiesDialog;
import com.ti.dvt.control.engine.activities.AnalysisFeatureActivity;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.virtualbuffer.VirtualBuffer;
import com.ti.dvt.datamodel.metadata.target.CpuInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("nls")
public class CodeCoverageHost
{
	public static void main(String[] args) throws Exception
	{
		Display display = Display.getDefault();
		CodeCoveragePropertiesDialog propertiesDialog = new CodeCoveragePropertiesDialog(null);
		if (propertiesDialog.open() != Window.OK)
		{
			return;
		}
		System.out.println("Program: " + propertiesDialog.getOutFileName() + ", code offset: " + propertiesDialog.getCodeOffset());

		CodeCoverageActivityProvider provider = new CodeCoverageActivityProvider();
		provider.getActivities();
		if (provider.getRegisteredActivities().isEmpty())
		{
			System.out.println("No Code Coverage activity is offered on " + System.getProperty("os.name"));
			return;
		}
		AnalysisFeatureActivity activity = (AnalysisFeatureActivity) provider.getRegisteredActivities().get(0);

		List<String> lines = Files.readAllLines(Paths.get(propertiesDialog.getCsvFileName()));
		VirtualBuffer lineCoverage = new VirtualBuffer(lines.get(0).split(","));
		for (String line : lines.subList(1, lines.size()))
		{
			lineCoverage.addRecord((Object[]) line.split(","));
		}
		String[] viewIds = ((String) activity.getProperty("dvt.views")).split(",");
		for (int i = 0; i < viewIds.length; i++)
		{
			viewIds[i] = "com.ti.dvt.CodeCoverage." + viewIds[i];
		}
		Map<String, IDataProcessor> dataProcessors = Map.of("Line Coverage", lineCoverage,
			"CodeCoveragePCBasedCounting", new CodeCoveragePCBasedCounting(lines.size() - 1));
		activity.addAnalysisFeature(new AnalysisFeature(viewIds, dataProcessors));

		String sourcePaths = "";
		for (String codePath : propertiesDialog.getCodePaths().split(";"))
		{
			if (codePath.startsWith("Project:"))
			{
				sourcePaths += new File(System.getProperty("osgi.instance.area", "."), codePath.substring(8)) + File.pathSeparator;
			}
		}
		lineCoverage.getMetadataStore().update(new CpuInfo(sourcePaths));

		while (display.getShells().length > 0)
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		for (String property : new String[] {"merge", "colorLines", "showLibraries", "optimizedCode"})
		{
			System.out.println(property + " = " + activity.getProperty(property));
		}
		activity.disable();
	}
}
