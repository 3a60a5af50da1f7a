/*
 * Groups item data by full path string, keeping a list per path in the order items were added.
 */
package com.pelmenex.vaas.platform.vdm.handler.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VDMPathDatas extends HashMap<String, List<ItemData>> {

	public void addData(String vdmFullPath, ItemData data) {
		List<ItemData> datas = null;
		
		if(this.containsKey(vdmFullPath))
			datas = this.get(vdmFullPath);
		else {
			// The first item for a path creates and stores the list; later calls append to it.
			datas = new ArrayList<ItemData>();
			this.put(vdmFullPath, datas);
		}
		
		datas.add(data);
	}
	
}
