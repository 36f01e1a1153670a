// Stand-in for TI's DVT metadata store: tells its listeners of each update the host sends.
package com.ti.dvt.datamodel.metadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataStore
{
	private final List<IMetadataUpdateListener> listeners = new ArrayList<IMetadataUpdateListener>();

	public void addMetadataUpdateListener(IMetadataUpdateListener listener)
	{
		listeners.add(listener);
	}

	public void removeMetadataUpdateListener(IMetadataUpdateListener listener)
	{
		listeners.remove(listener);
	}

	public void update(IMetadata metadata)
	{
		for (IMetadataUpdateListener listener : new ArrayList<IMetadataUpdateListener>(listeners))
		{
			listener.onMetadataUpdate(metadata);
		}
	}
}
