package org.pellerio.xbean.xmlformat.propertyformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

/**
 * Fallback: delegates the value to the bean formatter under the field's name, one level deeper.
 */
public class DefaultPropertyXmlFormatter implements PropertyXmlFormatter {

	@Override
	public void format(Xfield xfield, Object o, StringTreeNode clsnameTreeNode,int indentation,	BeanXmlFormatter beanXmlformatter,StringBuffer resultXmlBuffer) {
		beanXmlformatter.format(o, xfield.getName(), clsnameTreeNode, indentation+1,resultXmlBuffer);
	}
}
