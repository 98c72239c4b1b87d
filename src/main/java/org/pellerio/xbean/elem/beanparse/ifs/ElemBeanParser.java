package org.pellerio.xbean.elem.beanparse.ifs;

import org.jdom2.Element;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;

/**
 * Entry point that property parsers call back into for nested values.
 */
public interface ElemBeanParser {
	/**
	 * parse an element to other org-end data by the Xcls
	 */
	public Object parse(Element element, Xcls componentType);
	/**
	 * Regiest An ElemPropertyParser for this kind of property
	 */
	public void regiestElemPropertyParser(String key, ElemPropertyParser elemPropertyParser);
}
