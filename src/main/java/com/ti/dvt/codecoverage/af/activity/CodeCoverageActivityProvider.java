/*
 * Supplies the code coverage activity. The first init call on a platform other than 64-bit Linux
 * creates one CodeCoverageActivity, enables it and adds it through addActivity. getActivities runs
 * init on every call and returns a set this class never adds to.
 */
package com.ti.dvt.codecoverage.af.activity;

import com.ti.dvt.control.engine.activities.ActivityProvider;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.util.logging.logging.DVTLogger;

import java.util.TreeSet;

@SuppressWarnings("nls")
public class CodeCoverageActivityProvider extends ActivityProvider
{
	private TreeSet<IActivity> m_emptyActivities = new TreeSet <IActivity>();
	private boolean m_bInitialized = false;
	
	private DVTLogger dvtLogger = DVTLogger.getLogger("CodeCoverageActivityProvider");
	
	public synchronized void init() 
	{
		String os = System.getProperty("os.name");
		String model = System.getProperty("sun.arch.data.model");	
		// For example, os.name "Linux" with data model "64" returns at once, so no activity is
		// created.
		boolean is_linux64 = (os.toLowerCase().contains("linux") && model.equals("64"));
	
		if(is_linux64)
			return;
		
		// The flag together with synchronized means repeated or concurrent calls create only one
		// activity.
		if( !m_bInitialized )
		{
			IActivity codeCoverageAF = new CodeCoverageActivity();
			codeCoverageAF.enable();
			this.addActivity(codeCoverageAF);
			m_bInitialized =true;
		}  
	}
	
	@Override
	public TreeSet<IActivity> getActivities()
	{
        init();
		return m_emptyActivities;
	}

	@Override
	public TreeSet<IActivity> getUseCaseActivities()
	{
		return null;
	}


}
