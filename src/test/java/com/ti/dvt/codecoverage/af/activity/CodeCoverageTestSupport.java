/*
 * Base class for the activity and dialog tests. It points the Eclipse instance area at a temporary
 * folder and swaps os.name while a provider offers its activity. It also builds the Line Coverage
 * buffer and counting handed to the activity, and drives dialogs by queuing runnables on the
 * default display that find a window's shell and click its buttons. The lineCoverage and counting
 * fields hold what the latest addAnalysisFeature made, so tests that add twice see the second
 * pair. Every shell is disposed after each test, so views and dialogs left open don't count in the
 * next test's checks.
 */
package com.ti.dvt.codecoverage.af.activity;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.codecoverage.CodeCoveragePlugin;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.datamodel.core.virtualbuffer.VirtualBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Plays the host: offers the activity, adds its analysis feature and answers its dialogs on the display.
 */
public abstract class CodeCoverageTestSupport
{
	protected static final String[] VIEW_IDS = {"cc.Line Coverage", "cc.Function Coverage", "cc.File Coverage", "cc.Instruction Coverage"};
	protected final Display display = Display.getDefault();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File workspace;
	protected VirtualBuffer lineCoverage;
	protected CodeCoveragePCBasedCounting counting;

	@Before
	public void setUpWorkspace() throws Exception
	{
		workspace = folder.newFolder("workspace");
		// The temporary workspace folder is where writeSource and the dialog test put their
		// project folders.
		System.setProperty("osgi.instance.area", workspace.getPath());
	}

	@After
	public void closeShells()
	{
		for (Shell shell : display.getShells())
		{
			shell.dispose();
		}
	}

	protected static CodeCoverageActivity offeredActivity(CodeCoverageActivityProvider provider, String osName)
	{
		// os.name is restored in finally, so later code sees the real value even if getActivities
		// throws.
		String realOsName = System.getProperty("os.name");
		System.setProperty("os.name", osName);
		try
		{
			provider.getActivities();
			// Only the first registered activity is returned, or null when the provider registered
			// none.
			return provider.getRegisteredActivities().isEmpty() ? null : (CodeCoverageActivity) provider.getRegisteredActivities().get(0);
		}
		finally
		{
			System.setProperty("os.name", realOsName);
		}
	}

	/** Adds the analysis feature, its Line Coverage fields in another order than the plug-in names them. */
	protected CodeCoverageInfo addAnalysisFeature(CodeCoverageActivity activity, long instructionCount) throws Exception
	{
		// Each call makes new objects; the map keys are the names under which the activity is
		// expected to find its data processors.
		lineCoverage = new VirtualBuffer("Coverage", "File Name", "Line Number");
		counting = new CodeCoveragePCBasedCounting(instructionCount);
		activity.addAnalysisFeature(new AnalysisFeature(VIEW_IDS, Map.of("Line Coverage", lineCoverage, "CodeCoveragePCBasedCounting", counting)));
		return activity.getCodeCoverageInfo();
	}

	protected CodeCoverageActivity activityWithoutSetupDialog() throws Exception
	{
		CodeCoverageActivity activity = offeredActivity(new CodeCoverageActivityProvider(), "Windows 10");
		// Marking the use case dialog as shown keeps addAnalysisFeature from opening the setup
		// dialog, as the first activity test checks.
		activity.setProperty("useCaseDialogShown", Boolean.TRUE);
		return activity;
	}

	/** Answers the first open window of that type once its event loop runs. */
	protected <T extends Window> void answer(Class<T> type, Consumer<T> answer)
	{
		display.asyncExec(() ->
		{
			for (Shell shell : display.getShells())
			{
				// JFace windows keep themselves as their shell's data, which is how a shell is
				// matched to the window type. Only the first match is answered; if none is open
				// when the runnable runs, it does nothing and is not retried.
				if (type.isInstance(shell.getData()))
				{
					answer.accept(type.cast(shell.getData()));
					return;
				}
			}
		});
	}

	protected boolean isViewShown(String viewId)
	{
		for (Shell shell : display.getShells())
		{
			// A view counts as shown when a visible shell's title equals its id.
			if (shell.isVisible() && shell.getText().equals(viewId))
			{
				return true;
			}
		}
		return false;
	}

	protected static <T extends Control> List<T> find(Composite composite, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Searches depth first in child order, so a child is listed before its own descendants;
		// tests rely on this order to pick text fields by index.
		for (Control child : composite.getChildren())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Composite)
			{
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	protected static void click(Button button)
	{
		// notifyListeners doesn't change the selection, so a check box is toggled first, as a real
		// click would.
		if ((button.getStyle() & SWT.CHECK) != 0)
		{
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	protected static void press(Window window, String label)
	{
		for (Button button : find(window.getShell(), Button.class))
		{
			// Mnemonic ampersands are dropped, so "&OK" matches "OK"; the first match is clicked,
			// and having no match fails the test.
			if (button.getText().replace("&", "").equals(label))
			{
				click(button);
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Writes a source file in the workspace's project "demo". */
	protected File writeSource(String name, String text) throws Exception
	{
		File file = new File(new File(workspace, "demo"), name);
		file.getParentFile().mkdirs();
		java.nio.file.Files.writeString(file.toPath(), text);
		return file;
	}

	/** The line, start and end of each marker that the plug-in made on the file. */
	protected static List<String> markers(File file)
	{
		List<String> markers = new ArrayList<String>();
		// getFileForLocation maps the path into the workspace, so only files under it, such as
		// those from writeSource, can be looked up.
		for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file.getPath())).findMarkers(CodeCoveragePlugin.MARKER_TYPE))
		{
			// Each marker becomes "line:start-end", e.g. "1:0-10"; a missing attribute shows as
			// -1.
			markers.add(marker.getAttribute(IMarker.LINE_NUMBER, -1) + ":" + marker.getAttribute(IMarker.CHAR_START, -1) + "-" + marker.getAttribute(IMarker.CHAR_END, -1));
		}
		return markers;
	}
}
