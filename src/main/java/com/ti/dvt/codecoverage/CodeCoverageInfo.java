package com.ti.dvt.codecoverage;

import com.ti.dvt.codecoverage.actions.CodeCoverageLineColoringAction;
import com.ti.dvt.codecoverage.actions.MergeCodeCoverageAction;
import com.ti.dvt.codecoverage.actions.ShowLibraryCodeCoverageAction;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.datamodel.core.IBuffer;
import com.ti.dvt.datamodel.core.IChannelDescriptor;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IMarker;

/**
 * Shared state passed between the activity, the check-box actions and the plugin. Fields are
 * public and unsynchronized; each is written by the owner named in its comment.
 */
@SuppressWarnings("nls")
public class CodeCoverageInfo
{	
	/**
	 * Input: indication if line coloring is On or Off. 
	 *        Updated by coloring action and AF (when coloring state is set from outside).
	 */	
	public boolean lineColoringState = false;
	
	/**
	 * Input: array of views ID's.  
	 *        Updated by AF when AF is configured. 
	 */
	public String[] viewIDs;

	/**
	 * Input: code source paths (from metadata)  
	 *        Updated by AF onMetadataUpdate callback. 
	 */
	public String[] sourcePaths;

	/**
	 * Input/Output: the coloring action   
	 *               Provided to AF to enable line coloring feature - updated by AF. 
	 */
	public CodeCoverageLineColoringAction  lineColoringAction;

	/**
	 * Input: the original lineCoverageBuffer  
	 *        Updated by AF. 
	 */
	public IBuffer lineCoverageBuffer;
	
	/**
	 * Input: the merge action
	 */
	public MergeCodeCoverageAction mergeAction;

	/**
	 * Input: the show libraries action
	 */
	public ShowLibraryCodeCoverageAction showLibrariesAction;
	
	/**
	 * Input: the original codeCoveragePCBasedCounting  
	 *        Updated by AF. 
	 */
	public CodeCoveragePCBasedCounting codeCoveragePCBasedCounting;
	
	/**
	 * Input: data channel descriptor for disassembly table info
	 */
	public IChannelDescriptor channelDescriptor;

	/**
	 * Internal: columns indexes (in raw data)
	 */
	public int fileNameColumnIndex = -1;
	/**
	 * All three start at -1, before any column has been located in the raw data.
	 */
	public int lineNumberColumnIndex = -1;
	public int coverageColumnIndex = -1;

	/**
	 * Internal: file:line -> marker map
	 */
	public HashMap<String,IMarker> fileline2MarkerMap = new HashMap<String, IMarker>(); 

	/**
	 * Internal: file -> character ranges (in line) map
	 */
	public HashMap<String, ArrayList<LineCharRange>> file2LineCharRangeMap = new HashMap<String, ArrayList<LineCharRange>>();

}
