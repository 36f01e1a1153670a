/*
 * Analysis-feature activity for PC-trace code coverage that keeps a shared CodeCoverageInfo in
 * step with the activity's saved properties. The constructor stores defaults.
 * configureAnalysisFeature then builds CodeCoverageInfo, finds the line coverage buffer and the
 * CodeCoveragePCBasedCounting processor, pushes the stored flags into them, may open the settings
 * dialog and registers with CodeCoveragePlugin. postAddAnalysisFeature picks the views from the
 * optimized-code flag and starts the feature, and disable unregisters and drops references. In
 * between, getProperty reads flags back from live objects and setProperty routes changes through
 * the UI actions when they exist.
 */
package com.ti.dvt.codecoverage.af.activity;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.codecoverage.CodeCoverageInfo;
import com.ti.dvt.codecoverage.CodeCoveragePlugin;
import com.ti.dvt.codecoverage.views.CodeCoverageAFPropertiesDialog;
import com.ti.dvt.control.engine.activities.AnalysisFeatureActivity;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.datamodel.analysis.CodeCoveragePCBasedCounting;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.virtualbuffer.VirtualBuffer;
import com.ti.dvt.datamodel.metadata.IMetadata;
import com.ti.dvt.datamodel.metadata.IMetadataUpdateListener;
import com.ti.dvt.datamodel.metadata.target.CpuInfo;
import com.ti.dvt.util.logging.logging.DVTLogger;

import java.io.File;

import org.eclipse.swt.widgets.Display;

public class CodeCoverageActivity extends AnalysisFeatureActivity implements IMetadataUpdateListener
{

	/**
	 * Property keys for the saved settings; getProperty and setProperty map each one to its live
	 * state.
	 */
	private static final String MERGING_PROPERTY = "merge";
	private static final String LINE_COLORING_PROPERTY = "colorLines";
	private static final String SHOW_LIBRAIRIES_PROPERTY = "showLibraries";
	private static final String OPTIMIZED_CODE_PROPERTY = "optimizedCode";
	private static final String CODE_COVERAGE_USE_CASE_DIALOG_SHOWN = "useCaseDialogShown";
	
	private String m_name= "Code Coverage";
	
	//	Input data for code coverage is a virtual buffer
	private VirtualBuffer lineCoverageVirtualBuffer;
	private CodeCoverageInfo codeCoverageInfo;

	/**
	 * Read once when the class loads. Boolean.valueOf gives true only for "true" in any case, so a
	 * missing property means interactive mode, with dialogs, plugin registration and action
	 * routing.
	 */
	private static boolean scripting = Boolean.valueOf(System.getProperty("scripting")); //$NON-NLS-1$
	
	/**
	 * Mirrors the useCaseDialogShown property. setProperty updates it even before configuration,
	 * and a true value skips the settings dialog.
	 */
	private boolean useCaseDialogShown = false; 
	
	private DVTLogger dvtLogger = DVTLogger.getLogger("CodeCoverageActivity");
		
	public CodeCoverageActivity()
	{	

		//trace the entrance into this object constructor.
		dvtLogger.trace(this.getClass().getName(), "CodeCoverageActivity", null,"Entering");
		
		dvt_activity_name = "Graph/"+m_name; //$NON-NLS-1$
		dvt_activity_description = "Collect code execution information and execute code coverage analysis"; //$NON-NLS-1$
		dvt_activity_icon = "platform:/plugin/com.ti.dvt.ui/icons/views/discrete.gif"; //$NON-NLS-1$
		analysisFeatureName = "CodeCoverage"; //$NON-NLS-1$

		// These calls reach the overridden setProperty while codeCoverageInfo is still null, so
		// only the stored values change. The use-case key also resets useCaseDialogShown to false.
		setProperty("dvt.data.type", "PCTrace"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("dvt.views", "Line Coverage,Function Coverage,File Coverage,Instruction Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("dvt.views.show", "Function Coverage,Line Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty("requiredFields", "Program Address,Load Address,Cycle,Trace Status,Disassembly"); //$NON-NLS-1$ //$NON-NLS-2$
		setProperty(MERGING_PROPERTY, Boolean.FALSE );
		setProperty(LINE_COLORING_PROPERTY, Boolean.FALSE );
		setProperty(SHOW_LIBRAIRIES_PROPERTY, Boolean.FALSE );
		setProperty(OPTIMIZED_CODE_PROPERTY, Boolean.FALSE );
		setProperty(CODE_COVERAGE_USE_CASE_DIALOG_SHOWN, Boolean.FALSE);
		create();		
		
		//trace the exit from this object constructor.
		dvtLogger.trace(this.getClass().getName(), "CodeCoverageActivity", null,"Exiting");

	}
		

	@Override
	protected void configureAnalysisFeature() throws Exception 
	{		
		//trace into configureAnalysisFeature
		dvtLogger.trace(this.getClass().getName(), "configureAnalysisFeature", null,"Entering");

		// A new CodeCoverageInfo is built on every configuration, so nothing from an earlier info
		// object carries over.
		codeCoverageInfo = new CodeCoverageInfo();
		
		AnalysisFeature codeCoverageAF = getAnalysisFeature();

		// Look for LineCoverage virtual buffer and CodeCoveragePCBasedCounting
		// and keep them in plugin info

		IDataProcessor dp = codeCoverageAF.getDataProcessor("Line Coverage");
		// The buffer is kept on the activity returned by getActivity. That activity also listens
		// for metadata, so onMetadataUpdate can fill sourcePaths.
		if (dp!=null && (dp instanceof VirtualBuffer))
		{
			((CodeCoverageActivity)getActivity()).lineCoverageVirtualBuffer = (VirtualBuffer)dp;
   		 
			((CodeCoverageActivity)getActivity()).lineCoverageVirtualBuffer.getMetadataStore().addMetadataUpdateListener((CodeCoverageActivity)getActivity());
			
			// Update plugin data with virtual buffer
			codeCoverageInfo.lineCoverageBuffer = ((CodeCoverageActivity)getActivity()).lineCoverageVirtualBuffer;
		}
	
	 	dp = codeCoverageAF.getDataProcessor("CodeCoveragePCBasedCounting");
	 	if (dp!=null && (dp instanceof CodeCoveragePCBasedCounting))
	 	{
	 		// Stored properties, either defaults or values set before configuration, are pushed
	 		// into the processor. Each must hold a Boolean or the cast throws.
	 		codeCoverageInfo.codeCoveragePCBasedCounting = (CodeCoveragePCBasedCounting)dp;
	 		
	 		//initialize the CodeCoveragePCBasedCounting
	 		codeCoverageInfo.codeCoveragePCBasedCounting.setOptimizedCode(((Boolean) super.getProperty(OPTIMIZED_CODE_PROPERTY)).booleanValue());
	 		codeCoverageInfo.codeCoveragePCBasedCounting.setMerge(((Boolean) super.getProperty(MERGING_PROPERTY)).booleanValue());
	 		codeCoverageInfo.codeCoveragePCBasedCounting.setShowTILibrary(((Boolean) super.getProperty(SHOW_LIBRAIRIES_PROPERTY)).booleanValue());
	 		// Line coloring is held only in CodeCoverageInfo, not in the processor.
	 		codeCoverageInfo.lineColoringState = ((Boolean) super.getProperty(LINE_COLORING_PROPERTY)).booleanValue();
		}
	 	codeCoverageInfo.viewIDs = ((CodeCoverageActivity)getActivity()).getAnalysisFeature().getViewIds();
			
		// In scripting mode neither the dialog nor plugin registration happens.
		if(!scripting)
		{
			if (!useCaseDialogShown)
			{
				// The dialog blocks and is opened through syncExec, so configuration waits until
				// the user closes it.
				Display.getDefault().syncExec( new Runnable()
				{
					public void run()
					{
						// Open up configuration dialog.
						CodeCoverageAFPropertiesDialog dialog = new CodeCoverageAFPropertiesDialog(Display.getDefault().getActiveShell(), codeCoverageInfo);
						dialog.setBlockOnOpen(true);
						dialog.open();
					}
				});
			}

			CodeCoveragePlugin.registerCodeCoverageClient(codeCoverageInfo);
		}
		//exiting configureAnalysisFeature method
		dvtLogger.trace(this.getClass().getName(), "configureAnalysisFeature", null, "Exiting");
	}

	@Override
	protected void autoconfig() 
	{
		// No variables to autoconfig for this activity.
	}
	

	@Override
	protected void postAddAnalysisFeature() throws Exception 
	{		
		// Requires configureAnalysisFeature to have found the counting processor. Optimized code
		// adds the instruction coverage view; otherwise that view is dropped from both the view
		// list and the views shown.
		if (codeCoverageInfo.codeCoveragePCBasedCounting.isOptimizedCode()){
			// Optimized code: show function and instruction coverage
			setProperty("dvt.views.show", "Function Coverage,Instruction Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
			setProperty("dvt.views", "Line Coverage,Function Coverage,File Coverage,Instruction Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
		}else{  // Non optimized code
			setProperty("dvt.views.show", "Function Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
			setProperty("dvt.views", "Line Coverage,Function Coverage,File Coverage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		AnalysisPlugin.getDefault().startAnalysisFeature(getAnalysisFeature(), null);

		// Opens the views named in dvt.views.show, which was set just above.
		ViewShow viewShow = new ViewShow();
		viewShow.setActivity(getActivity());
		viewShow.setAnalysisFeature(getAnalysisFeature());
		viewShow.setView((String) getActivity().getProperty("dvt.views.show")); //$NON-NLS-1$
		viewShow.execute();
	}
	

	
	@Override
	public void disable() 
	
	{
		// The listener is removed before the references are dropped, while the buffer is still
		// reachable.
		super.disable();
		if (lineCoverageVirtualBuffer!=null)
		{
			lineCoverageVirtualBuffer.getMetadataStore().removeMetadataUpdateListener(this);
		}
		
		// The plugin is told the feature ended only in interactive mode, the only mode in which
		// configureAnalysisFeature registered it.
		if(!scripting)
		{
			CodeCoveragePlugin.onCodeCoverageAFEnd(codeCoverageInfo);
		}
		// Release references
		codeCoverageInfo.codeCoveragePCBasedCounting = null;
		codeCoverageInfo.channelDescriptor = null;
		codeCoverageInfo.lineCoverageBuffer = null;
		// With codeCoverageInfo null, getProperty and setProperty fall back to the stored values
		// only.
		codeCoverageInfo = null;
	}
	
	@Override
	public void onMetadataUpdate(IMetadata metadata) 
	{
		//set program information
		dvtLogger.trace(this.getClass().getName(), "onMetadataUpdate()", null, "onMetadataUpdate() invoked");
		if (metadata instanceof CpuInfo) 
		{
			CpuInfo cpuInfo = (CpuInfo)metadata;
			if (cpuInfo.getSourceFilesPaths()!=null)
			{
				// Source file paths come as a single path-separator delimited string
				String sourcePathsString = cpuInfo.getSourceFilesPaths();
				// For example, where File.pathSeparator is ";", "C:\a;C:\b" becomes two paths. The
				// plugin then recomputes column indexes from the updated info.
				codeCoverageInfo.sourcePaths = sourcePathsString.split(File.pathSeparator);
				CodeCoveragePlugin.computeColumnIndexes(codeCoverageInfo);
			}
		}
		//exiting onMetadataUpdate()
		dvtLogger.trace(this.getClass().getName(), "onMetadataUpdate()", null, "onMetadataUpdate() Exiting");
	}
	
	@Override
	public Object getProperty(String name) 
	{
		// Before returning, the stored value is refreshed from live state, so a saved
		// configuration reflects toggles made through the actions. Before configuration or after
		// disable, the stored value is returned unchanged.
		if (codeCoverageInfo!=null)
		{
			if (name.equals(MERGING_PROPERTY))
			{
				boolean mergeState = isMergeState(codeCoverageInfo);
				super.setProperty(MERGING_PROPERTY, Boolean.valueOf( mergeState));
			}
			else if (name.equals(LINE_COLORING_PROPERTY))
			{
				boolean colorLinesState = codeCoverageInfo.lineColoringState;
				super.setProperty(LINE_COLORING_PROPERTY, Boolean.valueOf(colorLinesState));
			}
			else if (name.equals(SHOW_LIBRAIRIES_PROPERTY))
			{
				boolean showLibraries = isShowLibraryState();
				super.setProperty(SHOW_LIBRAIRIES_PROPERTY, Boolean.valueOf(showLibraries));
			}
			else if (name.equals(OPTIMIZED_CODE_PROPERTY))
			{
				boolean optimizedCode = isOptimizedCode(codeCoverageInfo);
				super.setProperty(OPTIMIZED_CODE_PROPERTY, Boolean.valueOf(optimizedCode));
			}
			else if (name.equals(CODE_COVERAGE_USE_CASE_DIALOG_SHOWN))
			{
				super.setProperty(CODE_COVERAGE_USE_CASE_DIALOG_SHOWN, Boolean.valueOf(useCaseDialogShown));
			}
		}
		return super.getProperty(name);
	}
	
	
	@Override
	public void setProperty(String name, Object value) 
	{
		//set program properties
		super.setProperty(name, value);
	
		// Handled before the null check, so the flag can be set from the constructor. A null value
		// skips the field update and falls through without matching any other key.
		if (CODE_COVERAGE_USE_CASE_DIALOG_SHOWN.equals(name) && value != null)
		{
			useCaseDialogShown = ((Boolean)value).booleanValue();
			return;
		}
		// codeCoverageInfo could be null if this is called before AF is configured
		if (codeCoverageInfo!=null)
		{   
			// Each branch acts only when the new value differs from the live state, so repeating a
			// value does nothing. A non-Boolean value fails the cast.
			if (name.equals(MERGING_PROPERTY))
			{
				boolean newMergState = ((Boolean) value).booleanValue();
				boolean currentMergeState = isMergeState(codeCoverageInfo);
				if (newMergState!=currentMergeState)
				{
					if(!scripting)
					{
						if (codeCoverageInfo.mergeAction!=null)
						{
							// Running the action flips the merge state and its check box together.
							// Because run toggles, this gives the wanted value only because the
							// states were just found to differ.
							codeCoverageInfo.mergeAction.run();
						}
						else
						{
							// Merge action not avail (perhaps AF not created yet), assume action performed
							toggleMergeState();
						}

					}
					else
					{
						toggleMergeState();
					}
				}
			}
			else if (name.equals(LINE_COLORING_PROPERTY))
			{
				// Compares with the shared flag. set on the action updates the flag and the check
				// box, and notifies CodeCoveragePlugin.
				boolean newLineColoringState = ((Boolean) value).booleanValue();
				if (codeCoverageInfo.lineColoringState!=newLineColoringState)
				{
					if (codeCoverageInfo.lineColoringAction!=null)
					{
						codeCoverageInfo.lineColoringAction.set(newLineColoringState);					
					}					
					else
					{
						// Line coloring action not avail (perhaps AF not created yet), assume action performed
						codeCoverageInfo.lineColoringState = newLineColoringState;
					}
				}
			}
			
			else if (name.equals(SHOW_LIBRAIRIES_PROPERTY))
			{
				boolean newShowLibrariesState = ((Boolean) value).booleanValue();
				boolean currentShowLibrariesState = isShowLibraryState();
				if (newShowLibrariesState!=currentShowLibrariesState)
				{
					// Same routing as merge: the action keeps its check box in step, and the
					// fallback toggles the processor directly.
					if(!scripting)
					{
						if (codeCoverageInfo.showLibrariesAction!=null)
						{
							codeCoverageInfo.showLibrariesAction.run();					
						}
						else
						{
							// Show libraries action not avail (perhaps AF not created yet), assume action performed
							toggleShowLibrariesState(); 
						}
					}
					else
					{
						toggleShowLibrariesState(); 
					}
				}
				
			}
			else if (name.equals(OPTIMIZED_CODE_PROPERTY))
			{
				// No action exists for this flag, so the processor is toggled directly in both
				// modes. The view set chosen in postAddAnalysisFeature is not recomputed here.
				boolean newOptimizedCodeState = ((Boolean) value).booleanValue();
				boolean currentOptimizedCodeState = isOptimizedCode(codeCoverageInfo);
				if (newOptimizedCodeState!=currentOptimizedCodeState )
				{
					{
						// Optimized Code Coverage
						toggleCodeOptimizedState(); 
					}
				}
			}
		}
	}

	private void toggleShowLibrariesState()
	{
		codeCoverageInfo.codeCoveragePCBasedCounting.setShowTILibrary(!codeCoverageInfo.codeCoveragePCBasedCounting.isShowTILibrary());
	}
	
	private void toggleCodeOptimizedState()
	{
		codeCoverageInfo.codeCoveragePCBasedCounting.setOptimizedCode(!codeCoverageInfo.codeCoveragePCBasedCounting.isOptimizedCode());
	}

	private void toggleMergeState() 
	{		
		// Toggles rather than sets, so callers must first check that the current state differs
		// from the wanted one.
		boolean newMergeState = !isMergeState(codeCoverageInfo);
		codeCoverageInfo.codeCoveragePCBasedCounting.setMerge(newMergeState);
	}

	private static boolean isMergeState(CodeCoverageInfo codeCoverageInfo) 
	{
		return codeCoverageInfo.codeCoveragePCBasedCounting.isMerge();
	}
	
	private  boolean isShowLibraryState() 
	{
		return codeCoverageInfo.codeCoveragePCBasedCounting.isShowTILibrary();
	}
	
	private static  boolean isOptimizedCode(CodeCoverageInfo codeCoverageInfo) 
	{
		return codeCoverageInfo.codeCoveragePCBasedCounting.isOptimizedCode();
	}
	
	protected CodeCoverageInfo getCodeCoverageInfo()
	{
		// Lazily creates the info on the activity from getActivity, which must be a
		// CodeCoverageActivity for the cast to succeed.
		if (((CodeCoverageActivity)getActivity()).codeCoverageInfo==null)
		{
			((CodeCoverageActivity)getActivity()).codeCoverageInfo = new CodeCoverageInfo();
		}
		
		return ((CodeCoverageActivity)getActivity()).codeCoverageInfo;
	}

	
}
