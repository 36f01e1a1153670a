// Stand-in for TI's DVT data model: a buffer of records.
package com.ti.dvt.datamodel.core;

public interface IBuffer extends IDataProcessor
{
	IChannelDescriptor getChannelDescriptor();

	int getSize();

	Object getValue(int record, int field);
}
