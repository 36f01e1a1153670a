// Stand-in for TI's DVT solution manager: no solution is active until the host opens one.
package com.ti.dvt.datamodel.solution;

public class SolutionManager
{
	private static final SolutionManager manager = new SolutionManager();
	private Solution activeSolution;

	public static SolutionManager getDefault()
	{
		return manager;
	}

	public Solution getActiveSolution()
	{
		return activeSolution;
	}
}
