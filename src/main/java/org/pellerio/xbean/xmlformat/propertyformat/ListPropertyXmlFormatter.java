/*
 * Writes each element of a list property as its own element named after the field. It calls the
 * bean formatter, one level deeper, for each item in the list's iteration order, appending to the
 * shared buffer.
 */
package org.pellerio.xbean.xmlformat.propertyformat;

import java.util.List;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public class ListPropertyXmlFormatter implements PropertyXmlFormatter {

	@Override
	public void format(Xfield xfield, Object o, StringTreeNode clsnameTreeNode,int indentation,	BeanXmlFormatter beanXmlformatter,StringBuffer resultXmlBuffer) {
		StringBuffer str=resultXmlBuffer;
		// The value must be a non-null List; an empty list writes nothing, because no wrapper
		// element is emitted.
		List<?> ls=(List<?>)o;
		for(Object v : ls){
			beanXmlformatter.format(v, xfield.getName(), clsnameTreeNode, indentation+1,str);
		}
	}
}
