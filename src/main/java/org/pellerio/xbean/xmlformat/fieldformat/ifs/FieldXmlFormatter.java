/*
 * Contract for rendering one field's sample XML from its metadata, delegating nested types to a
 * class formatter and returning the text.
 */
package org.pellerio.xbean.xmlformat.fieldformat.ifs;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;

public interface FieldXmlFormatter {

	public String format(Xfield xfield, StringTreeNode clsnameTreeNode, int indentation, ClsXmlFormatter clsXmlformatter);	
}
