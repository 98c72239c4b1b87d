/*
 * Collects every child named after the field into an ArrayList, parsing each child as the field's
 * single generic component type. Returns null unless there is exactly one component type and at
 * least one matching child.
 */
package org.pellerio.xbean.elem.propertyparse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class ListElemPropertyParser implements ElemPropertyParser{

	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		Xcls[] componentTypes = xfield.getComponentTypes();
		if(componentTypes == null || componentTypes.length != 1)
			return null;
		List<Element> list = elem.getChildren(xfield.getName());
		if(list == null || list.size() <= 0) 
			return null;
		List beanList = new ArrayList();
		for(Element e:list) {
			// Null results, such as blank basic text, are still added, so the list size always
			// equals the number of matching children.
			beanList.add(elemBeanParser.parse(e, componentTypes[0]));
		}
		return beanList;
	}
}
