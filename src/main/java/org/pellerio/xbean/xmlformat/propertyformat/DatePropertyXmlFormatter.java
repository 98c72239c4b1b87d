/*
 * Formats a date property. A non-null value is turned into text with DateTimeUtils, and the result
 * goes to the bean formatter under the field's name, one level deeper, appending to the shared
 * buffer.
 */
package org.pellerio.xbean.xmlformat.propertyformat;

import java.util.Date;

import org.pellerio.common.util.DateTimeUtils;
import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public class DatePropertyXmlFormatter implements PropertyXmlFormatter {

	@Override
	public void format(Xfield xfield, Object o, StringTreeNode clsnameTreeNode,int indentation,BeanXmlFormatter beanXmlformatter,StringBuffer resultXmlBuffer) {
		// Null is passed through unchanged; any other value must be a Date, or the cast throws
		// ClassCastException.
		if(o != null){
			o=DateTimeUtils.format((Date)o);
		}
		beanXmlformatter.format(o, xfield.getName(), clsnameTreeNode, indentation+1,resultXmlBuffer);
	}
}
