/*
 * Takes the first child named after the field and hands it back to the bean parser as the field's
 * own type, so basic values and nested beans both recurse; a missing child gives null.
 */
package org.pellerio.xbean.elem.propertyparse;

import org.jdom2.Element;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xfield;

public class DefaultElemPropertyParser implements ElemPropertyParser{
	
	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		Element childElem = elem.getChild(xfield.getName());
		if(childElem != null)
			return elemBeanParser.parse(childElem, xfield.getType());
		return null;
	}

}
