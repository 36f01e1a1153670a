/*
 * Drives the Code Coverage activity through its host life cycle on the SWT display: the provider
 * offers it, it gets its analysis feature and answers its setup dialog, and it reacts to CpuInfo
 * updates. The tests also cover line coloring with workspace markers, its toolbar actions, its
 * properties and disabling it. Each test builds the buffer and counting through the support
 * class's addAnalysisFeature and reads them back through the shared lineCoverage and counting
 * fields. Dialog answers are queued with answer before the call that opens the dialog, so the
 * answer is waiting when that dialog's event loop runs.
 */
package com.ti.dvt.codecoverage.af.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.codecoverage.actions.ShowInstructionsCoverageCoverageAction;
import com.ti.dvt.codecoverage.views.CodeCoverageAFPropertiesDialog;
import com.ti.dvt.datamodel.metadata.target.CpuInfo;
import com.ti.util.ui.PartManager;

import java.io.File;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Button;
import org.junit.Test;

public class CodeCoverageActivityTest extends CodeCoverageTestSupport
{
	@Test
	public void providerOffersOneEnabledActivityButNotOn64BitLinux()
	{
		// Under os.name "Linux" the provider is expected to register nothing, so offeredActivity
		// returns null.
		assertNull(offeredActivity(new CodeCoverageActivityProvider(), "Linux"));

		CodeCoverageActivityProvider provider = new CodeCoverageActivityProvider();
		CodeCoverageActivity activity = offeredActivity(provider, "Windows 10");
		// A second offer from the same provider must not register the activity again, so the count
		// stays 1.
		offeredActivity(provider, "Windows 10");
		assertEquals(1, provider.getRegisteredActivities().size());
		assertTrue(activity.isEnabled());
	}

	@Test
	public void addingTheAnalysisFeatureAppliesPropertiesRegistersAndShowsViews() throws Exception
	{
		CodeCoverageActivity activity = offeredActivity(new CodeCoverageActivityProvider(), "Windows 10");
		// Properties set before the feature is added are expected to reach the counting before the
		// setup dialog shows, so the answer sees merge and libraries on but optimized code off.
		activity.setProperty("merge", Boolean.TRUE);
		activity.setProperty("showLibraries", Boolean.TRUE);
		boolean[] stored = new boolean[1];
		answer(CodeCoverageAFPropertiesDialog.class, dialog ->
		{
			stored[0] = counting.isMerge() && counting.isShowTILibrary() && !counting.isOptimizedCode();
			press(dialog, "OK");
		});
		CodeCoverageInfo info = addAnalysisFeature(activity, 10);

		assertTrue(stored[0]);
		// Each view's toolbar must end with the same four actions; counting back from the end they
		// are instruction coverage, show libraries, merge and line coloring.
		for (String viewId : VIEW_IDS)
		{
			IContributionItem[] items = PartManager.getToolBarManager(viewId).getItems();
			assertSame(info.lineColoringAction, action(items, 4));
			assertSame(info.mergeAction, action(items, 3));
			assertSame(info.showLibrariesAction, action(items, 2));
			assertTrue(action(items, 1) instanceof ShowInstructionsCoverageCoverageAction);
		}
		assertTrue(activity.getAnalysisFeature().isStarted());
		// Function Coverage is expected to show by default, and Instruction Coverage only once
		// optimized code is on.
		assertTrue(isViewShown("cc.Function Coverage"));
		assertFalse(isViewShown("cc.Instruction Coverage"));

		// This activity skips the setup dialog, so the answer queued below must find no dialog to
		// press.
		CodeCoverageActivity optimized = activityWithoutSetupDialog();
		optimized.setProperty("optimizedCode", Boolean.TRUE);
		boolean[] opened = new boolean[1];
		answer(CodeCoverageAFPropertiesDialog.class, dialog ->
		{
			opened[0] = true;
			press(dialog, "OK");
		});
		addAnalysisFeature(optimized, 10);
		// Runs every pending event, so the queued answer has had its chance to run before opened
		// is checked.
		while (display.readAndDispatch())
		{
		}
		assertFalse(opened[0]);
		assertTrue(counting.isOptimizedCode());
		assertTrue(isViewShown("cc.Instruction Coverage"));
	}

	/**
	 * Counts from the end of the toolbar: fromEnd 1 is the last item, and with 6 items fromEnd 4
	 * is index 2; the item there must be an ActionContributionItem or the cast fails.
	 */
	private static Object action(IContributionItem[] items, int fromEnd)
	{
		return ((ActionContributionItem) items[items.length - fromEnd]).getAction();
	}

	@Test
	public void setupDialogCheckBoxesSetTheOptions() throws Exception
	{
		answer(CodeCoverageAFPropertiesDialog.class, dialog ->
		{
			// The option check boxes are the buttons with no text, and one click toggles each; the
			// test expects every option on afterwards.
			find(dialog.getShell(), Button.class).stream().filter(button -> button.getText().isEmpty()).forEach(CodeCoverageTestSupport::click);
			press(dialog, "OK");
		});
		CodeCoverageInfo info = addAnalysisFeature(offeredActivity(new CodeCoverageActivityProvider(), "Windows 10"), 10);

		assertTrue(counting.isMerge());
		assertTrue(info.lineColoringState);
		assertTrue(info.lineColoringAction.isChecked());
		assertTrue(counting.isShowTILibrary());
		assertTrue(counting.isOptimizedCode());
	}

	@Test
	public void cpuInfoSetsSourcePathsAndColumnIndexes() throws Exception
	{
		CodeCoverageInfo info = addAnalysisFeature(activityWithoutSetupDialog(), 10);
		// The buffer's fields are Coverage, File Name, Line Number, so the expected indexes 0, 1
		// and 2 come from the field names; the path list splits at File.pathSeparator into src and
		// lib.
		lineCoverage.getMetadataStore().update(new CpuInfo("src" + File.pathSeparator + "lib"));

		assertArrayEquals(new String[] {"src", "lib"}, info.sourcePaths);
		assertEquals(1, info.fileNameColumnIndex);
		assertEquals(2, info.lineNumberColumnIndex);
		assertEquals(0, info.coverageColumnIndex);
	}

	@Test
	public void lineColoringMarksCoveredLinesOfFilesInTheWorkspace() throws Exception
	{
		File source = writeSource("main.c", "int main()\n{\r\n\treturn 0;\n}\n");
		File outside = folder.newFile("outside.c");
		CodeCoverageInfo info = addAnalysisFeature(activityWithoutSetupDialog(), 10);
		lineCoverage.addRecord("1", "main.c", "1");
		lineCoverage.addRecord("0", "main.c", "2");
		lineCoverage.addRecord("2", "main.c", "3");
		lineCoverage.addRecord("5", "missing.c", "1");
		lineCoverage.addRecord("5", outside.getPath(), "1");
		lineCoverage.getMetadataStore().update(new CpuInfo(source.getParent()));

		info.lineColoringAction.run();
		// Offsets count every character, CR included: "int main()" spans 0-10 and its LF is 10,
		// "{" is 11 with CRLF at 12-13, so "\treturn 0;" spans 14-24.
		assertEquals(List.of("1:0-10", "3:14-24"), markers(source));
		assertEquals(2, info.fileline2MarkerMap.size());

		// A second run toggles coloring off and is expected to delete the markers.
		info.lineColoringAction.run();
		assertEquals(List.of(), markers(source));
	}

	@Test
	public void mergeAndShowLibrariesActionsToggleTheCounting() throws Exception
	{
		CodeCoverageInfo info = addAnalysisFeature(activityWithoutSetupDialog(), 10);
		// Each run flips both the counting option and the action's checked state, so two runs
		// bring both back to off.
		info.mergeAction.run();
		info.showLibrariesAction.run();
		assertTrue(counting.isMerge() && info.mergeAction.isChecked());
		assertTrue(counting.isShowTILibrary() && info.showLibrariesAction.isChecked());

		info.mergeAction.run();
		info.showLibrariesAction.run();
		assertFalse(counting.isMerge() || info.mergeAction.isChecked());
		assertFalse(counting.isShowTILibrary() || info.showLibrariesAction.isChecked());
	}

	@Test
	public void instructionCoverageActionShowsAndHidesItsViewAskingAboveAMillion() throws Exception
	{
		addAnalysisFeature(activityWithoutSetupDialog(), 10);
		ShowInstructionsCoverageCoverageAction action = instructionCoverageAction();
		action.run();
		assertTrue(isViewShown("cc.Instruction Coverage") && action.isChecked());
		action.run();
		assertFalse(isViewShown("cc.Instruction Coverage") || action.isChecked());

		// A feature with 1000001 instructions makes the action ask first: Cancel leaves the view
		// hidden and unchecked, while OK shows it and checks the action.
		addAnalysisFeature(activityWithoutSetupDialog(), 1000001);
		ShowInstructionsCoverageCoverageAction asking = instructionCoverageAction();
		answer(MessageDialog.class, dialog -> press(dialog, "Cancel"));
		asking.run();
		assertFalse(isViewShown("cc.Instruction Coverage") || asking.isChecked());
		answer(MessageDialog.class, dialog -> press(dialog, "OK"));
		asking.run();
		assertTrue(isViewShown("cc.Instruction Coverage") && asking.isChecked());
	}

	private static ShowInstructionsCoverageCoverageAction instructionCoverageAction()
	{
		return (ShowInstructionsCoverageCoverageAction) action(PartManager.getToolBarManager(VIEW_IDS[0]).getItems(), 1);
	}

	@Test
	public void propertiesGoThroughTheActionsAndReadTheLiveState() throws Exception
	{
		File source = writeSource("main.c", "covered\n");
		CodeCoverageActivity activity = activityWithoutSetupDialog();
		CodeCoverageInfo info = addAnalysisFeatureCovering(activity, source);

		activity.setProperty("merge", Boolean.TRUE);
		activity.setProperty("showLibraries", Boolean.TRUE);
		activity.setProperty("optimizedCode", Boolean.TRUE);
		// Each property is expected to act through its action, so the checked states follow.
		// colorLines then marks "covered" at offsets 0-7.
		activity.setProperty("colorLines", Boolean.TRUE);
		assertTrue(info.mergeAction.isChecked() && counting.isMerge());
		assertTrue(info.showLibrariesAction.isChecked() && counting.isShowTILibrary());
		assertTrue(counting.isOptimizedCode());
		assertTrue(info.lineColoringAction.isChecked());
		assertEquals(List.of("1:0-7"), markers(source));

		activity.setProperty("colorLines", Boolean.FALSE);
		assertEquals(List.of(), markers(source));
		// The counting is changed directly, so the read-back shows that getProperty reports the
		// counting's live value, not the value last set.
		counting.setMerge(false);
		assertEquals(Boolean.FALSE, activity.getProperty("merge"));
		assertEquals(Boolean.TRUE, activity.getProperty("useCaseDialogShown"));
	}

	private CodeCoverageInfo addAnalysisFeatureCovering(CodeCoverageActivity activity, File source) throws Exception
	{
		CodeCoverageInfo info = addAnalysisFeature(activity, 10);
		lineCoverage.addRecord("1", source.getName(), "1");
		lineCoverage.getMetadataStore().update(new CpuInfo(source.getParent()));
		return info;
	}

	@Test
	public void disableDeletesMarkersAndReleasesReferences() throws Exception
	{
		File source = writeSource("main.c", "covered\n");
		CodeCoverageActivity activity = activityWithoutSetupDialog();
		CodeCoverageInfo info = addAnalysisFeatureCovering(activity, source);
		activity.setProperty("colorLines", Boolean.TRUE);

		// Disable is expected to remove the markers, hide the views and stop listening for
		// CpuInfo, so a later update leaves sourcePaths as it was; the info drops its counting,
		// buffer and channel descriptor.
		activity.disable();
		assertEquals(List.of(), markers(source));
		assertFalse(isViewShown("cc.Function Coverage"));
		lineCoverage.getMetadataStore().update(new CpuInfo("elsewhere"));
		assertArrayEquals(new String[] {source.getParent()}, info.sourcePaths);
		assertNull(info.codeCoveragePCBasedCounting);
		assertNull(info.lineCoverageBuffer);
		assertNull(info.channelDescriptor);
	}
}
