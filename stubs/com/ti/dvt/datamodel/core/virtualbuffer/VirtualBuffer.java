// Stand-in for TI's DVT virtual buffer: named fields, records added by the host, and a metadata store.
package com.ti.dvt.datamodel.core.virtualbuffer;

import com.ti.dvt.datamodel.core.IBuffer;
import com.ti.dvt.datamodel.core.IChannelDescriptor;
import com.ti.dvt.datamodel.metadata.MetadataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VirtualBuffer implements IBuffer
{
	private final List<String> fieldNames;
	private final List<Object[]> records = new ArrayList<Object[]>();
	private final MetadataStore metadataStore = new MetadataStore();

	public VirtualBuffer(String... fieldNames)
	{
		this.fieldNames = Arrays.asList(fieldNames);
	}

	public void addRecord(Object... values)
	{
		records.add(values);
	}

	public IChannelDescriptor getChannelDescriptor()
	{
		return fieldNames::indexOf;
	}

	public int getSize()
	{
		return records.size();
	}

	public Object getValue(int record, int field)
	{
		return records.get(record)[field];
	}

	public MetadataStore getMetadataStore()
	{
		return metadataStore;
	}
}
