/*
 * Produces sample XML for a set field. The first component type from the field's metadata is
 * rendered twice by the class formatter under the field's name, one indentation level deeper,
 * which gives two example items.
 */
package org.pellerio.xbean.xmlformat.fieldformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class SetFieldXmlFormatter implements FieldXmlFormatter {

	@Override
	public String format(Xfield xfield,StringTreeNode clsnameTreeNode,	int indentation,ClsXmlFormatter clsXmlformatter) {
		StringBuffer  str=new StringBuffer();
		// The component-type array must hold at least one type, or index 0 throws
		// ArrayIndexOutOfBoundsException.
		Xcls  componentType =xfield.getComponentTypes()[0];
		str.append(clsXmlformatter.format(componentType, xfield.getName(), clsnameTreeNode, indentation+1));
		str.append(clsXmlformatter.format(componentType, xfield.getName(), clsnameTreeNode, indentation+1));
		return str.toString();
	}

}
