// Stand-in for TI's DVT target CPU metadata: the program's source file paths.
package com.ti.dvt.datamodel.metadata.target;

import com.ti.dvt.datamodel.metadata.IMetadata;

public class CpuInfo implements IMetadata
{
	private final String sourceFilesPaths;

	public CpuInfo(String sourceFilesPaths)
	{
		this.sourceFilesPaths = sourceFilesPaths;
	}

	public String getSourceFilesPaths()
	{
		return sourceFilesPaths;
	}
}
