/*
 * Builds an array field from every child element named after the field, parsing each child as the
 * field's first component type and storing it through the array type's helper. Returns null when
 * the component type is null or no child has the field's name.
 */
package org.pellerio.xbean.elem.propertyparse;

import java.util.List;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.jdom2.Element;
import org.pellerio.xbean.beansmart.IArraySmart;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class ArrayElemPropertyParser implements ElemPropertyParser{
	private static Log log = LogFactory.getLog(ArrayElemPropertyParser.class);
	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		Xcls componentType = xfield.getComponentTypes()[0];
		if(componentType == null) return null;
		List<Element> list = elem.getChildren(xfield.getName());
		if(list == null || list.size() <= 0) 
			return null;
		IArraySmart arraysmart = xfield.getType().getArraysmart();
		// The array is sized to the child count, so the array's index i matches the i-th child.
		Object arrdata = arraysmart.newInstance(list.size());
		for(int i = 0; i < list.size(); i++) {
			Object objectElementVal = elemBeanParser.parse(list.get(i), componentType);
			// Slots whose child parses to null are not written and keep the value they were
			// created with.
			if(objectElementVal != null)
				try{
					arraysmart.set(arrdata, i, objectElementVal);
				}catch(RuntimeException e){
					log.debug("ArraySmart Set Exceptin,ArraySmart may be you need:"+arraysmart);
					throw e;
				}
		}
		return arrdata;
	}
}
