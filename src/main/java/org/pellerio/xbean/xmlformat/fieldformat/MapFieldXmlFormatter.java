/*
 * Builds sample XML for a map field as a wrapper element named after the field. Inside it is a
 * single entry element, whose key and value children the class formatter renders from the first
 * and second component types.
 */
package org.pellerio.xbean.xmlformat.fieldformat;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.XmlFormatUtil;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class MapFieldXmlFormatter  implements FieldXmlFormatter {

	@Override
	public String format(Xfield xfield, StringTreeNode clsnameTreeNode, int indentation, ClsXmlFormatter clsXmlformatter) {
		// Index 0 is read as the key type and index 1 as the value type, so this array needs at
		// least two elements.
		Xcls[] fieldOfMapActualType=xfield.getComponentTypes();
		StringBuffer str=new StringBuffer();
		// Each layer nests one level deeper: the wrapper is at indentation+1, the entry at +2, and
		// key and value at +3. With indentation 0 that gives 4, 8 and 12 spaces.
		str.append(XmlFormatUtil.getSpacesStr((indentation+1)*4)+"<"+xfield.getName()+">\r\n");
		str.append(XmlFormatUtil.getSpacesStr((indentation+2)*4)+"<entry>\r\n");
		str.append(clsXmlformatter.format(fieldOfMapActualType[0], "key", clsnameTreeNode, indentation+3));
		str.append(clsXmlformatter.format(fieldOfMapActualType[1], "value", clsnameTreeNode, indentation+3));
		str.append(XmlFormatUtil.getSpacesStr((indentation+2)*4)+"</entry>\r\n");
		// Shifting left by 2 multiplies by four, so this matches the opening tag's spacing.
		str.append(XmlFormatUtil.getSpacesStr((indentation+1)<<2)+"</"+xfield.getName()+">\r\n");
		return str.toString();
	}

}
