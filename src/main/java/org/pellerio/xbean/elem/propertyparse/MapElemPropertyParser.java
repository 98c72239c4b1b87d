/*
 * Reads the child element named after the field, then each of its "entry" children, parsing the
 * entry's "key" and "value" children as the two generic component types. The result is a
 * LinkedHashMap, so entries keep document order.
 */
package org.pellerio.xbean.elem.propertyparse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class MapElemPropertyParser implements ElemPropertyParser{

	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		Xcls[] componentTypes = xfield.getComponentTypes();
		// Needs exactly two component types; otherwise the field gets no value.
		if(componentTypes == null || componentTypes.length != 2)
			return null;
		Element element = elem.getChild(xfield.getName());
		if(element == null) return null;
		List<Element> list = element.getChildren("entry");
		if(list == null || list.size() <= 0) 
			return null;
		Map beanMap = new LinkedHashMap();
		for(Element e:list) {
			Element eKey = e.getChild("key");
			Element eValue = e.getChild("value");
			// An entry missing either its key or its value is skipped rather than stored with a
			// null part.
			if(eKey == null || eValue == null)
				continue;
			// A repeated key overwrites the earlier value while keeping the key's first position.
			beanMap.put(elemBeanParser.parse(eKey, componentTypes[0]), 
					elemBeanParser.parse(eValue, componentTypes[1]));
		}
		return beanMap;
	}
}
