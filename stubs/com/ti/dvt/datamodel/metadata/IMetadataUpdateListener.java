// Stand-in for TI's DVT data model: told of each metadata update.
package com.ti.dvt.datamodel.metadata;

public interface IMetadataUpdateListener
{
	void onMetadataUpdate(IMetadata metadata);
}
