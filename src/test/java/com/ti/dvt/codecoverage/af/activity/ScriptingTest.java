/*
 * Checks the activity in scripting mode. Adding the feature is expected to create no merge action,
 * and each property is expected to set the counting or line coloring directly, while getProperty
 * still reads the value back.
 */
package com.ti.dvt.codecoverage.af.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.dvt.codecoverage.CodeCoverageInfo;

import org.junit.Test;

/**
 * Runs in its own Surefire execution, with the JVM property scripting=true.
 */
public class ScriptingTest extends CodeCoverageTestSupport
{
	@Test
	public void scriptingPropertiesChangeTheCountingDirectly() throws Exception
	{
		CodeCoverageActivity activity = offeredActivity(new CodeCoverageActivityProvider(), "Windows 10");
		CodeCoverageInfo info = addAnalysisFeature(activity, 10);
		assertNull(info.mergeAction);

		activity.setProperty("merge", Boolean.TRUE);
		activity.setProperty("showLibraries", Boolean.TRUE);
		activity.setProperty("optimizedCode", Boolean.TRUE);
		activity.setProperty("colorLines", Boolean.TRUE);
		assertTrue(counting.isMerge() && counting.isShowTILibrary() && counting.isOptimizedCode() && info.lineColoringState);
		assertEquals(Boolean.TRUE, activity.getProperty("merge"));
	}
}
