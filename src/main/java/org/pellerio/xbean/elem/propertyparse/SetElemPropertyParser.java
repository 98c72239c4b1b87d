/*
 * Builds a set field the same way as a list: every child named after the field is parsed as the
 * single component type. The result goes into a LinkedHashSet, which keeps first-seen order and
 * drops equal elements.
 */
package org.pellerio.xbean.elem.propertyparse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom2.Element;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class SetElemPropertyParser implements ElemPropertyParser{

	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		Xcls[] componentTypes = xfield.getComponentTypes();
		if(componentTypes == null || componentTypes.length != 1)
			return null;
		
		List<Element> list = elem.getChildren(xfield.getName());
		if(list == null || list.size() <= 0) 
			return null;
		Set beanSet = new LinkedHashSet();
		for(Element e:list) {
			// Children that parse to equal values, including several null results from blank text,
			// collapse to one element, so the set can be smaller than the child count.
			beanSet.add(elemBeanParser.parse(e, componentTypes[0]));
		}
		return beanSet;
	}
}
