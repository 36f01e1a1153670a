// Stand-in for TI's DVT solution: a folder of the user's work.
package com.ti.dvt.datamodel.solution;

public class Solution
{
	private String path;

	public String getPath()
	{
		return path;
	}

	public static String getDefaultPath()
	{
		return System.getProperty("user.home"); //$NON-NLS-1$
	}
}
