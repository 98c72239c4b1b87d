/*
 * Default sample-XML formatter for a field. It looks up the field's declared type and passes it to
 * the class formatter one indentation level deeper, with the field name as the element name, then
 * returns that text unchanged.
 */
package org.pellerio.xbean.xmlformat.fieldformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class DefaultFieldXmlFormatter implements FieldXmlFormatter {
	
	
	public DefaultFieldXmlFormatter() {
		super();
	}

	@Override
	public String format(Xfield xfield, StringTreeNode clsnameTreeNode, int indentation, ClsXmlFormatter clsXmlformatter) {
		StringBuffer  str=new StringBuffer();
		Xcls xtype=xfield.getType();
		str.append(clsXmlformatter.format(xtype, xfield.getName(), clsnameTreeNode, indentation+1));
		return str.toString();
	}
}
