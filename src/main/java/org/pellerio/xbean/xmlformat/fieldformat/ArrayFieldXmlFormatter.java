/*
 * Produces sample XML for an array-typed field: it takes the first component type from the field's
 * metadata and asks the class formatter to render it twice under the field's name, one indentation
 * level deeper, so the output shows a repeated element.
 */
package org.pellerio.xbean.xmlformat.fieldformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class ArrayFieldXmlFormatter implements FieldXmlFormatter {

	@Override
	public String format(Xfield xfield, StringTreeNode clsnameTreeNode, int indentation, ClsXmlFormatter clsXmlformatter) {
		StringBuffer str=new StringBuffer();
		// The component-type array must have at least one element; if it is empty, index 0 throws
		// ArrayIndexOutOfBoundsException.
		Xcls  componentType=xfield.getComponentTypes()[0];
		str.append(clsXmlformatter.format(componentType, xfield.getName(), clsnameTreeNode, indentation+1));
		str.append(clsXmlformatter.format(componentType, xfield.getName(), clsnameTreeNode, indentation+1));
		return str.toString();
	}

}
