/*
 * Writes one line of sample XML for a date-typed field: an element named after the field, holding
 * a fixed literal value and ending in a CRLF.
 */
package org.pellerio.xbean.xmlformat.fieldformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.XmlFormatUtil;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class DateFieldXmlFormatter  implements FieldXmlFormatter {

	@Override
	public String format(Xfield xfield, StringTreeNode clsnameTreeNode, int indentation,	ClsXmlFormatter clsXmlformatter) {
		StringBuffer str = new StringBuffer();
		indentation=indentation+1;
		// The element sits one level deeper than the caller's indentation, at four spaces per
		// level, so caller level 1 gives 8 spaces.
		String spacesStr=XmlFormatUtil.getSpacesStr(indentation*4);
		str.append(spacesStr+"<"+xfield.getName()+">" + "2011-1-1");
		str.append("</"+xfield.getName()+">\r\n");	
		return str.toString();
	}

}
