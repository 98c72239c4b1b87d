package org.pellerio.xbean.elem.propertyparse.ifs;

import org.jdom2.Element;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.xcls.Xfield;

/**
 * A parser to parse a property of a bean out from an element
 */
public interface ElemPropertyParser {
	/**
	 * return must be the property type
	 */
	public Object parse(Element element, Xfield xfield, ElemBeanParser beanParser);
}
